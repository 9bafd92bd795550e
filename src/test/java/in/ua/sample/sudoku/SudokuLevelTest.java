/*
 * Robolectric tests for the level picker SudokuLevel. The picker is opened through Main's Start
 * button, and the tests check that each of its three buttons starts PlayingSudoku with "dif" 1, 2
 * or 3 and finishes the picker. They also check that Back returns to Main, and that with
 * Const.restarted set, both the picker and the game screen redirect to Main.
 */
package in.ua.sample.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sudoku.lys.ole.paid.R;

@RunWith(RobolectricTestRunner.class)
public class SudokuLevelTest {

    /** The picker as Main's Start opens it. */
    SudokuLevel open() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.btnStart).performClick();
        // Building the picker from the intent Main actually started also means Main has already
        // cleared Const.restarted, so the picker does not redirect.
        return Robolectric.buildActivity(SudokuLevel.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void eachButtonStartsAGameAtItsLevel() {
        // The button at index level - 1 starts the game at that level.
        int[] buttons = {R.id.showads, R.id.Mbtn2, R.id.btnMoreGames};
        for (int level = 1; level <= 3; level++) {
            SudokuLevel picker = open();
            assertNotNull(((ImageView) picker.findViewById(R.id.diff)).getDrawable());
            picker.findViewById(buttons[level - 1]).performClick();
            Intent game = shadowOf(picker).getNextStartedActivity();
            assertEquals(PlayingSudoku.class.getName(), game.getComponent().getClassName());
            assertEquals(level, game.getIntExtra("dif", 0));
            assertTrue(picker.isFinishing());
        }
    }

    @Test
    public void backOpensMain() {
        SudokuLevel picker = open();
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
        assertEquals(Main.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFreshProcessStartsMainFirst() {
        // Setting the flag treats this as a fresh process, so the picker, built without Main, must
        // start Main.
        Const.restarted = true;
        SudokuLevel picker = Robolectric.buildActivity(SudokuLevel.class).setup().get();
        assertEquals(Main.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // Set again so that the game-screen check does not depend on whether the picker cleared
        // the flag.
        Const.restarted = true;
        PlayingSudoku game = Robolectric.buildActivity(PlayingSudoku.class).setup().get();
        assertEquals(Main.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}

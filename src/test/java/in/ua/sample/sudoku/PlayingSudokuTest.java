/*
 * Robolectric tests for the game screen PlayingSudoku. They read and write its static grids
 * directly: RandomSudoku holds the clues, CurrentSudoku the clues plus entries, and numberColor
 * the colour of each entry. Every array is indexed by cell 1 to 81, and index 0 is unused. Games
 * are opened either as a new game with a "dif" level or through Main's Resume after a grid has
 * been saved to the "Data" preferences. Because the grids are static, their values outlive the
 * activity, which lets the tests check them after pausing or finishing. Entries are made by
 * tapping a cell and then pressing a number, colour, delete or restart button.
 */
package in.ua.sample.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sudoku.lys.ole.paid.R;

@RunWith(RobolectricTestRunner.class)
public class PlayingSudokuTest {

    /**
     * Indexed by digit, so NUMBERS[n] is the button for n. The 0 at index 0 only fills the slot.
     */
    static final int[] NUMBERS = {0, R.id.NumSel1, R.id.NumSel2, R.id.NumSel3, R.id.NumSel4,
            R.id.NumSel5, R.id.NumSel6, R.id.NumSel7, R.id.NumSel8, R.id.NumSel9};

    Context context;
    SharedPreferences data;
    PlayingSudoku game;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        data = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
        // Cleared so PlayingSudoku opens as a game. With the flag set, it starts Main instead, as
        // SudokuLevelTest shows.
        Const.restarted = false;
    }

    ActivityController<PlayingSudoku> open(Intent intent) {
        ActivityController<PlayingSudoku> controller =
                Robolectric.buildActivity(PlayingSudoku.class, intent).setup();
        game = controller.get();
        return controller;
    }

    /** A new game as the level picker starts it. */
    ActivityController<PlayingSudoku> start(int level) {
        return open(new Intent(context, PlayingSudoku.class).putExtra("dif", level));
    }

    void tap(int cell) {
        // Field holds the static cell views with the same 1-based numbering as the grids.
        PlayingSudoku.Field[cell].performClick();
    }

    void press(int id) {
        game.findViewById(id).performClick();
    }

    static int firstEmptyCell() {
        // Scans from cell 1 for the first cell that is neither a clue nor filled. On a full grid
        // it runs past index 81 and throws.
        int cell = 1;
        while (PlayingSudoku.CurrentSudoku[cell] != 0) {
            cell++;
        }
        return cell;
    }

    /** A number that repeats nothing in the cell's row, column and block. */
    static int fittingNumber(int cell) {
        // Tries 1, 2, 3 and so on in the cell, keeping the first number for which CheckWrong
        // reports no repeat. The cell is put back to 0 after every trial.
        for (int number = 1; ; number++) {
            PlayingSudoku.CurrentSudoku[cell] = number;
            boolean fits = PlayingSudoku.CheckWrong();
            PlayingSudoku.CurrentSudoku[cell] = 0;
            if (fits) {
                // Called once more after the cell is restored, with its result ignored, so that
                // the last check run matches the empty cell rather than the trial number.
                PlayingSudoku.CheckWrong();
                return number;
            }
        }
    }

    /** With no cell selected, then on a clue, the button only shows its toast. */
    void assertRefusedWithoutAnEntryCell(int button) {
        press(button);
        assertEquals(game.getString(R.string.firstcell), ShadowToast.getTextOfLatestToast());
        int clue = 1;
        // Finds the lowest-numbered clue. Tapping it selects a cell the button must refuse to
        // change, and the check that follows confirms the clue kept its value.
        while (PlayingSudoku.RandomSudoku[clue] == 0) {
            clue++;
        }
        tap(clue);
        press(button);
        assertEquals(game.getString(R.string.cant_change_generated_cell),
                ShadowToast.getTextOfLatestToast());
        assertEquals(PlayingSudoku.RandomSudoku[clue], PlayingSudoku.CurrentSudoku[clue]);
    }

    int textColor(int cell) {
        return PlayingSudoku.Field[cell].getCurrentTextColor();
    }

    static int clues() {
        int count = 0;
        // Counts the given cells over indices 1 to 81, leaving out the unused index 0.
        for (int i = 1; i < 82; i++) {
            if (PlayingSudoku.RandomSudoku[i] > 0) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void newGamesHaveTheCluesOfTheirLevel() {
        start(1);
        assertNotNull(((ImageView) game.findViewById(R.id.field)).getDrawable());
        // A level 1 game has 46 clues, starts with CurrentSudoku equal to the clues, and shows a
        // "0" or a digit in every cell.
        assertEquals(46, clues());
        assertArrayEquals(PlayingSudoku.RandomSudoku, PlayingSudoku.CurrentSudoku);
        assertTrue(PlayingSudoku.CheckWrong());
        for (int i = 1; i < 82; i++) {
            assertEquals(String.valueOf(PlayingSudoku.CurrentSudoku[i]),
                    PlayingSudoku.Field[i].getText().toString());
        }

        start(2);
        assertTrue(clues() >= 36);
        assertTrue(PlayingSudoku.CheckWrong());

        start(3);
        assertTrue(clues() <= 56);
        assertTrue(PlayingSudoku.CheckWrong());

        // MinimumSudoku is given a full valid grid and must remove clues until fewer than 36
        // remain, while canSolveSudoku still accepts the result.
        PlayingSudoku.RandomSudoku = solvedGrid();
        game.MinimumSudoku();
        assertTrue(clues() < 36);
        assertTrue(game.canSolveSudoku(PlayingSudoku.RandomSudoku));
    }

    @Test
    public void firstFocusMakesCellsSquareAndShowsTheField() {
        ActivityController<PlayingSudoku> controller = start(1);
        View field = game.findViewById(R.id.Field);
        assertEquals(View.INVISIBLE, field.getVisibility());
        controller.windowFocusChanged(true);
        // The field stays hidden until the window gets focus. The main looper is advanced 200 ms
        // so that the work that sizes the cells and shows the field has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, field.getVisibility());
        TextView cell = PlayingSudoku.Field[1];
        assertTrue(cell.getWidth() > 0);
        assertEquals(cell.getWidth(), cell.getHeight());
    }

    @Test
    public void numbersAreWrittenClearedAndRefused() {
        start(1);
        assertRefusedWithoutAnEntryCell(R.id.NumSel5);
        int cell = firstEmptyCell();
        int number = fittingNumber(cell);
        tap(cell);
        press(NUMBERS[number]);
        assertEquals(number, PlayingSudoku.CurrentSudoku[cell]);
        assertEquals(String.valueOf(number), PlayingSudoku.Field[cell].getText().toString());
        assertEquals(game.getColor(R.color.CenterColor), textColor(cell));
        // Pressing the number already in the selected cell clears it back to 0 rather than writing
        // it again.
        press(NUMBERS[number]);
        assertEquals(0, PlayingSudoku.CurrentSudoku[cell]);
        assertEquals("0", PlayingSudoku.Field[cell].getText().toString());
    }

    @Test
    public void aColourRecoloursTheSelectedEntryAndIsSaved() {
        ActivityController<PlayingSudoku> controller = start(1);
        int cell = firstEmptyCell();
        tap(cell);
        press(R.id.NumSel3);
        press(R.id.LeftColor);
        assertEquals(game.getColor(R.color.LeftColor), textColor(cell));
        // The left colour is stored as 1 in numberColor. Pausing writes the selected colour to
        // "Color".
        assertEquals(1, PlayingSudoku.numberColor[cell]);
        controller.pause();
        assertEquals(1, data.getInt("Color", 0));
    }

    @Test
    public void deleteClearsTheSelectedEntryOnly() {
        start(1);
        assertRefusedWithoutAnEntryCell(R.id.imageButtonDelete);
        int cell = firstEmptyCell();
        tap(cell);
        press(R.id.NumSel7);
        press(R.id.imageButtonDelete);
        assertEquals(0, PlayingSudoku.CurrentSudoku[cell]);
        assertEquals("0", PlayingSudoku.Field[cell].getText().toString());
    }

    @Test
    public void repeatsInARowColumnOrBlockShowAsWrong() {
        saveAlmostSolvedGame();
        resume();
        int wrong = game.getColor(R.color.WrongNumberColor);
        // Cell 81 is the only open cell in the saved game. Its peers checked here are 80 in its
        // row, 72 in its column and 61 in its block.
        tap(81);
        // Cell 81's row, column and block peers.
        for (int peer : new int[] {80, 72, 61}) {
            // Writing a peer's digit into cell 81 repeats that digit, so cell 81 and the peer both
            // turn to the wrong colour. Delete then returns the peer to black before the next peer
            // is tried.
            press(NUMBERS[PlayingSudoku.RandomSudoku[peer]]);
            assertEquals(wrong, textColor(81));
            assertEquals(wrong, textColor(peer));
            press(R.id.imageButtonDelete);
            assertEquals(game.getColor(R.color.Black), textColor(peer));
        }
    }

    /** A full valid grid, cell 1 at index 1. */
    static int[] solvedGrid() {
        int[] grid = new int[82];
        for (int i = 0; i < 81; i++) {
            // Index i has row i / 9 and column i % 9. Each row shifts the row above by three, and
            // each band of three rows shifts by one more, so every row, column and block holds 1
            // to 9. For example, i = 0 gives 1, i = 9 gives (3 + 0 + 0) % 9 + 1 = 4, and i = 27
            // gives (9 + 1 + 0) % 9 + 1 = 2.
            grid[i + 1] = (i / 9 * 3 + i / 27 + i % 9) % 9 + 1;
        }
        return grid;
    }

    /** Saves a solved grid with one cell left open, as a paused game would. */
    static int saveAlmostSolvedGame() {
        int[] solved = solvedGrid();
        StringBuilder grid = new StringBuilder();
        for (int i = 1; i < 82; i++) {
            grid.append(solved[i]);
        }
        // Character 80 is cell 81. With the formula above, (24 + 2 + 8) % 9 + 1 = 8, so this digit
        // is 8, and it is returned before the cell is zeroed.
        int last = grid.charAt(80) - '0';
        grid.setCharAt(80, '0');
        char[] zeros = new char[81];
        Arrays.fill(zeros, '0');
        // The same string is saved as both the clues and the current grid, so cell 81 is the only
        // cell that can be changed. The level saved is 2, which the solved-game test expects to
        // carry into the next game.
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE)
                .edit().putBoolean("canResume", true).putInt("DificultyLevel", 2)
                .putString("CurrentSudoku", grid.toString())
                .putString("RandomSudoku", grid.toString())
                .putString("SolvedSudoku", new String(zeros))
                .putString("numberColor", new String(zeros)).commit();
        return last;
    }

    /** The saved game as Main's Resume continues it. */
    ActivityController<PlayingSudoku> resume() {
        // Goes through Main's Resume button so that the game is opened with exactly the intent
        // Main builds.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.btnResume).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSolvedGameShowsTheOverlayAndEnds() {
        int last = saveAlmostSolvedGame();
        resume();
        tap(81);
        // Filling the last open cell with its digit completes the grid. The overlay shows the
        // solved message, and canResume is written as false so Main will no longer offer this
        // game.
        press(NUMBERS[last]);
        assertEquals(View.VISIBLE, game.findViewById(R.id.Massage).getVisibility());
        assertEquals(game.getString(R.string.solved_dialog_body),
                ((TextView) game.findViewById(R.id.Caption)).getText().toString());
        assertFalse(data.getBoolean("canResume", true));

        Button another = game.findViewById(R.id.Mbtn1);
        assertEquals(game.getString(R.string.solved_dialog_negative_button), another.getText());
        // The new-game button reopens PlayingSudoku at the saved level 2 and finishes this screen.
        // The test then uses the same, finishing screen to check the other button.
        another.performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PlayingSudoku.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("dif", 0));
        assertTrue(game.isFinishing());

        Button toMain = game.findViewById(R.id.Mbtn2);
        assertEquals(game.getString(R.string.solved_dialog_positive_button), toMain.getText());
        toMain.performClick();
        assertEquals(Main.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restartAsksAndYesClearsEveryEntry() {
        start(1);
        int cell = firstEmptyCell();
        tap(cell);
        press(R.id.NumSel4);
        View overlay = game.findViewById(R.id.Massage);

        press(R.id.imageButtonRestart);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Mbtn2 is the "no" answer here: it hides the overlay and keeps the entry that was
        // written.
        press(R.id.Mbtn2);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(4, PlayingSudoku.CurrentSudoku[cell]);

        press(R.id.imageButtonRestart);
        assertEquals(game.getString(R.string.restart_dialog_yes),
                ((TextView) game.findViewById(R.id.Mbtn1)).getText().toString());
        // Mbtn1 confirms the restart, which sets every cell back to its clue, so CurrentSudoku
        // equals RandomSudoku again.
        press(R.id.Mbtn1);
        assertEquals(View.GONE, overlay.getVisibility());
        assertArrayEquals(PlayingSudoku.RandomSudoku, PlayingSudoku.CurrentSudoku);
    }

    @Test
    public void aPausedGameResumesWithTheSameGridColoursAndLevel() {
        ActivityController<PlayingSudoku> controller = start(2);
        int cell = firstEmptyCell();
        tap(cell);
        // The colour is chosen before the number, so the entry is written in the right colour,
        // which is stored as 3.
        press(R.id.RightColor);
        press(NUMBERS[fittingNumber(cell)]);
        controller.pause().stop();
        int[] current = PlayingSudoku.CurrentSudoku.clone();
        int[] clues = PlayingSudoku.RandomSudoku.clone();
        // The static grids, colours and level are wiped after the pause saved them. The values
        // that return on resume must therefore come from the saved preferences, not from leftover
        // statics.
        Arrays.fill(PlayingSudoku.CurrentSudoku, 0);
        Arrays.fill(PlayingSudoku.numberColor, 0);
        PlayingSudoku.DificultyLevel = 0;

        resume();
        assertArrayEquals(current, PlayingSudoku.CurrentSudoku);
        assertArrayEquals(clues, PlayingSudoku.RandomSudoku);
        assertEquals(3, PlayingSudoku.numberColor[cell]);
        assertEquals(game.getColor(R.color.RightColor), textColor(cell));
        assertEquals(2, PlayingSudoku.DificultyLevel);
    }

    @Test
    public void backSavesAndOpensMain() {
        start(1);
        // Back saves the game with canResume true and an 81-character grid, opens Main and
        // finishes the game screen.
        game.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(data.getBoolean("canResume", false));
        assertEquals(81, data.getString("CurrentSudoku", "").length());
        assertEquals(Main.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}

/*
 * Robolectric tests for the start screen Main. They cover how the Resume frame depends on the
 * "canResume" flag in the "Data" preferences, and where the Start, How to play, Share, Rate and No
 * Ads controls lead. They also check the analytics lines logged under the "Tracker" tag, and when
 * the rating dialog appears based on launch counts kept in "apprate_prefs". Each test builds fresh
 * activities. Within one test, preferences and launch counts carry over from one launch to the
 * next, and the rating tests rely on that.
 */
package in.ua.sample.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sudoku.lys.ole.paid.R;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Marks the process as freshly started before each test, so the first test can prove that
        // starting Main clears the flag.
        Const.restarted = true;
    }

    Main start() {
        // setup() runs the activity through create, start and resume but gives it no window focus,
        // so anything that waits for focus stays out of these tests.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    static void touch(View v) {
        // Share and Rate are driven by a single ACTION_DOWN at (1,1) with no ACTION_UP after it.
        // These tests pass only while those views act on the down event itself.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void startScreenShowsWithResumeOnlyWhenAGameIsSaved() {
        Main main = start();
        assertTrue(main.getApplication() instanceof Sudoku);
        // Starting Main resets Const.restarted, which is what later stops SudokuLevel and
        // PlayingSudoku from sending the user back to Main.
        assertFalse(Const.restarted);
        Image background = main.findViewById(R.id.main);
        assertNotNull(background.getDrawable());
        // A layout pass at zero size keeps the picture and does not throw.
        background.layout(0, 0, 0, 0);
        assertNotNull(background.getDrawable());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.frmResume).getVisibility());
        assertFalse(main.findViewById(R.id.btnResume).isEnabled());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fr1).getVisibility());
        // Some tracker hit is logged while Main starts. The Share and Rate tests clear the log
        // first so that their get(0) reads their own hit, not this one.
        assertTrue(ShadowLog.getLogsForTag("Tracker").size() > 0);

        // commit() writes at once, so the Main built on the next line already reads canResume as
        // true and shows an enabled Resume.
        context.getSharedPreferences("Data", Context.MODE_PRIVATE).edit()
                .putBoolean("canResume", true).commit();
        main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.frmResume).getVisibility());
        assertTrue(main.findViewById(R.id.btnResume).isEnabled());
        main.findViewById(R.id.btnResume).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayingSudoku.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Resume", false));
        // Each navigating control also finishes Main, so the start screen does not stay under the
        // screen it opened.
        assertTrue(main.isFinishing());
    }

    @Test
    public void startOpensTheLevelPicker() {
        Main main = start();
        main.findViewById(R.id.btnStart).performClick();
        assertEquals(SudokuLevel.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void howToPlayShowsTheRulesAndCloseRestoresTheBackground() {
        Main main = start();
        View button = main.findViewById(R.id.btnHowtoplay);
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.Rules),
                shadowOf(dialog).getMessage().toString());
        // While the rules dialog is open, the How to play button is painted White. Closing the
        // dialog turns it back to TWhite.
        assertEquals(main.getColor(R.color.White),
                ((ColorDrawable) button.getBackground()).getColor());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal is checked only after the main looper is idled, so any work the close
        // button posted has run before the visibility and colour checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(main.getColor(R.color.TWhite),
                ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void shareOpensAChooserForTheShareText() {
        Main main = start();
        ShadowLog.clear();
        touch(main.findViewById(R.id.Share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the subject and body
        // are checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.share_subject),
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.share_body), send.getStringExtra(Intent.EXTRA_TEXT));
        String hit = ShadowLog.getLogsForTag("Tracker").get(0).msg;
        assertTrue(hit.contains("category=Buttons") && hit.contains("action=Share"));
    }

    @Test
    public void rateAndNoAdsOpenTheStorePage() {
        Main main = start();
        ShadowLog.clear();
        touch(main.findViewById(R.id.Rate));
        assertEquals("market://details?id=sudoku.lys.ole.paid",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("action=Rate"));

        main.findViewById(R.id.btnNoAds).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=sudoku.lys.ole.paid", store.getDataString());
        // No Ads starts exactly one activity, so the queue is empty after its store intent has
        // been taken.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A launch as the user sees it: the start screen and its first window focus. */
    Main launch() {
        // Resetting the dialog shadow first means getLatestAlertDialog returns null unless this
        // very launch showed a dialog. Window focus is given so that each launch is counted the
        // way a user's launch is.
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).get();
    }

    SharedPreferences rating() {
        return context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void ratingPromptShowsAfterFourLaunchesAndFourDays() {
        // Each launch bumps launch_count and keeps the first-launch time recorded on the first
        // launch. Because that time is fresh, none of these three launches can meet a day limit.
        for (int i = 0; i < 3; i++) {
            launch();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // Backdating the first launch by four days plus one second gives the fourth launch both
        // four launches and more than four days. The extra second keeps the elapsed-time check
        // from landing exactly on the limit.
        rating().edit().putLong("first_launch_time",
                System.currentTimeMillis() - 4 * 24 * 3600 * 1000L - 1000).commit();
        Main main = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.rating_dialog_header), shadowOf(dialog).getTitle());
        assertEquals(main.getString(R.string.rating_dialog_later),
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // Later removes the launch count and first-launch time, so the next launch counts as a
        // first launch again and shows nothing.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingPromptStopsOnceRatedRefusedOrCrashed() {
        long fiveDaysAgo = System.currentTimeMillis() - 5 * 24 * 3600 * 1000L;
        // With ten earlier launches and a first launch five days back, the next launch is the
        // eleventh and is past both limits, so the dialog shows straight away.
        rating().edit().putLong("launch_count", 10).putLong("first_launch_time", fiveDaysAgo)
                .commit();
        Main main = launch();
        // Rate opens the store page and sets the don't-show flag, which keeps the prompt away on
        // the launch after it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        assertEquals("market://details?id=sudoku.lys.ole.paid",
                shadowOf(main).getNextStartedActivity().getDataString());
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // clear() wipes the don't-show flag that Rate set, so the refusal case starts from the
        // same state as the Rate case.
        rating().edit().clear().putLong("launch_count", 10)
                .putLong("first_launch_time", fiveDaysAgo).commit();
        launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)
                .performClick();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        rating().edit().clear().putLong("launch_count", 10)
                .putLong("first_launch_time", fiveDaysAgo).commit();
        launch();
        // The crash goes through the default handler, which the rating code installed on launch,
        // and that handler records app_crashed. The prompt then stays hidden only because Main
        // turns off showing after a crash.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

/*
 * Drives the main game screen under Robolectric. Each test seeds a best score in shared
 * preferences and launches the activity. It then presses the right or wrong button by reading the
 * shown mode and colour word, and advances the main looper's clock to run the countdown. Finally
 * it checks the scores, mode text, saved best and the game-over intent. GameOverActivityTest
 * reuses the static helpers launch, button and text.
 */
package com.cynetra.tapgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Saves a best score, then starts the activity that the manifest names as the launcher. */
    static Activity launch(int bestScore) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the best is stored before the activity is created and
        // reads it.
        context.getSharedPreferences("taptap", Context.MODE_PRIVATE).edit().putInt("HighScore", bestScore).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so the screen is running when
        // this returns.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The button that the shown mode asks for when right, or one that it does not. */
    static Button button(Activity activity, boolean right) {
        boolean tap = text(activity, R.id.tv_tap).equals("tap");
        for (int id : new int[] {R.id.Button1, R.id.Button2, R.id.Button3}) {
            Button button = activity.findViewById(id);
            // A button qualifies when whether its word matches the colour word equals tap ==
            // right. In tap mode, asking for right wants the matching word; in don't tap mode it
            // wants one that differs, and asking for wrong flips both. For example, don't tap with
            // right true gives tap == right false, so the first button whose word differs is
            // returned.
            if (button.getText().toString().equals(text(activity, R.id.tv_color)) == (tap == right)) return button;
        }
        // Reached only if no button meets the test, such as when none shows the colour word while
        // a match is wanted.
        throw new AssertionError("no such button");
    }

    static void assertOneWordEach(Activity activity) {
        // Comparing as sets ignores order, and three labels make a set of three only when Red,
        // Blue and Green each appear once.
        assertEquals(new HashSet<>(Arrays.asList("Red", "Blue", "Green")), new HashSet<>(Arrays.asList(
                text(activity, R.id.Button1), text(activity, R.id.Button2), text(activity, R.id.Button3))));
    }

    /** The saved best, then the game-over screen started with both extras, and the game screen finished. */
    static void assertGameOver(Activity activity, int savedBest, int highScore, int currentScore) {
        assertEquals(savedBest, activity.getSharedPreferences("taptap", Context.MODE_PRIVATE).getInt("HighScore", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(highScore, next.getIntExtra("high_score", -1));
        assertEquals(currentScore, next.getIntExtra("current_score", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startShowsBestScoreTapModeWordsAndCountdown() throws Exception {
        Activity activity = launch(12);
        assertFalse(((MainActivity) activity).getSupportActionBar().isShowing());
        assertEquals("12", text(activity, R.id.tv_high_score));
        assertEquals("tap", text(activity, R.id.tv_tap));
        assertTrue(Arrays.asList("Red", "Blue", "Green").contains(text(activity, R.id.tv_color)));
        assertOneWordEach(activity);
        assertEquals("6", text(activity, R.id.tv_show_time));
        // Advancing the main looper's clock by three seconds takes the shown time from 6 to 3.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("3", text(activity, R.id.tv_show_time));
    }

    @Test
    public void rightPressesScoreAndSwitchModeAfterFiveAndNine() throws Exception {
        Activity activity = launch(0);
        for (int score = 1; score <= 10; score++) {
            // Waiting five seconds before each press stays inside the time left, so every press
            // lands while the game runs.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            button(activity, true).performClick();
            assertEquals("" + score, text(activity, R.id.tv_current_score));
            // The mode must read don't tap right after scores 5, 9 and 10, and tap after every
            // other score.
            assertEquals(score == 5 || score == 9 || score == 10 ? "don't tap" : "tap", text(activity, R.id.tv_tap));
            assertOneWordEach(activity);
        }
        // Each press gave the full 7 seconds again, so 5 more seconds leave the game running.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("2", text(activity, R.id.tv_show_time));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPressSavesNewBestAndOpensGameOver() throws Exception {
        Activity activity = launch(1);
        button(activity, true).performClick();
        button(activity, true).performClick();
        button(activity, false).performClick();

        assertEquals("New High Score!", ShadowToast.getTextOfLatestToast());
        // The score of 2 beats the best of 1, so 2 is saved, while the high_score extra still
        // carries the old best of 1.
        assertGameOver(activity, 2, 1, 2);
    }

    @Test
    public void timeOutEndsGameAndKeepsBetterBest() throws Exception {
        Activity activity = launch(5);
        button(activity, true).performClick();
        // Seven seconds with no press runs the clock out after a score of 1.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        assertNull(ShadowToast.getLatestToast());
        // A score of 1 does not beat the best of 5, so no toast appears, 5 stays saved and 5 is
        // passed on.
        assertGameOver(activity, 5, 5, 1);
    }

    @Test
    public void backFinishesWithoutGameOver() throws Exception {
        Activity activity = launch(0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both key down and key up are sent because back is acted on when the key is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten seconds pass the time limit, yet nothing is started, so leaving by back does not
        // also end the game later.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingStopsTheTimerAndReturningRestartsIt() throws Exception {
        // Built straight from the class with no best saved first, so the checks below expect a
        // best of 0.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop();
        // Ten seconds while stopped would pass the limit if the countdown kept running.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());

        controller.restart().start().resume();
        // After resuming, a full seven seconds with no press ends the game with score 0 and best
        // 0.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertGameOver(controller.get(), 0, 0, 0);
    }
}

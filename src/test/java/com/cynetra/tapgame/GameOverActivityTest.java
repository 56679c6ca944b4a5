/*
 * Plays a short game through MainActivity, builds the game-over screen from the intent that game
 * started, and checks the scores shown and the play-again button.
 */
package com.cynetra.tapgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    @Test
    public void lostGameShowsBothScoresAndPlayAgainStartsNewGame() throws Exception {
        // With a saved best of 4, one right press scores 1 and a wrong press ends the game.
        Activity game = MainActivityTest.launch(4);
        MainActivityTest.button(game, true).performClick();
        MainActivityTest.button(game, false).performClick();

        Intent gameOver = shadowOf(game).getNextStartedActivity();
        // Building the screen from that intent hands it the extras the game put on it.
        Activity screen = Robolectric.buildActivity(GameOverActivity.class, gameOver).setup().get();
        assertEquals("1", MainActivityTest.text(screen, R.id.tv_current_score));
        // The best shown is still 4, since a score of 1 did not beat it.
        assertEquals("4", MainActivityTest.text(screen, R.id.tv_high_score));

        screen.findViewById(R.id.btn_play_again).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

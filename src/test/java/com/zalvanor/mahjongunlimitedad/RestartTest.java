/*
 * Removes three pairs, restarts through the info and confirm panels, and checks that all 144 tiles
 * return, the removal record empties and play goes on. Unlike a confirmed New Game, the restart
 * counts no played game.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: restart. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {

    @Test
    public void bringsBackEveryRemovedPair() {
        Play.start();
        Play.newGame();
        // Three pairs leave 144 - 6 = 138 tiles.
        Play.removePairs(3);
        assertEquals(138, Play.board().size());
        Play.click(Play.imageButton("infoButton"));
        Play.click(Play.imageButton("restartButton"));
        assertEquals(View.VISIBLE, MainActivity.confirmView.getVisibility());
        Play.click(Play.button(MainActivity.confirmView, "yesBt"));

        assertEquals(144, Play.board().size());
        assertTrue(MainActivity.playerSequence.isEmpty());
        assertEquals("Tiles: 144", MainActivity.m2Label.getText().toString());
        assertTrue(MainActivity.inSingleGame);
        assertEquals(0, MainActivity.mjUsers.getGamePlayed(0));
    }
}

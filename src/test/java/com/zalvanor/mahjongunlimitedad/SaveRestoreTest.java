/*
 * Plays part of a game, pauses the activity and wipes the statics that the save covers. It then
 * starts a new activity that must rebuild the same deal, the removed pairs, the played count and
 * the settings from the save file alone.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 16: the game, the stats and the settings are saved and read back at the next start. */
@RunWith(RobolectricTestRunner.class)
public class SaveRestoreTest {

    @Test
    public void theNextStartRebuildsTheGameInProgressWithoutTheRemovedTiles() {
        ActivityController<MainActivity> first = Play.start();
        Play.click(Play.button(MainActivity.mainView, "newBt"));
        Play.runUntil(() -> MainActivity.inSingleGame, 20000);
        Play.click(Play.imageButton("infoButton"));
        Play.click(Play.button(MainActivity.mainView, "newBt"));
        // Confirming a second New Game counts the first as played, which is the count checked
        // after the new start.
        Play.click(Play.button(MainActivity.confirmView, "yesBt"));
        Play.runUntil(() -> MainActivity.inSingleGame, 20000);
        Play.removePairs(2);
        MainActivity.soundOffButton.performClick();
        MainActivity.currentTile = 1;
        // Pausing is the only step between play and the copies below, so the save must be written
        // by then.
        first.pause();

        ArrayList<Number> sequence = new ArrayList<Number>(MainActivity.gameSequence);
        ArrayList<Number> removed = new ArrayList<Number>(MainActivity.playerSequence);
        int[] matrix = MainActivity.gameMatrix.clone();
        // the next start begins with nothing but the save file
        MainActivity.gameSequence = new ArrayList<Number>();
        MainActivity.playerSequence = new ArrayList<Number>();
        Arrays.fill(MainActivity.gameMatrix, -1);
        // Replacing mjUsers means that the played count checked below must come from the file.
        MainActivity.mjUsers = new MJUser();
        MainActivity.playSoundEffect = true;
        MainActivity.inSingleGame = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        Play.run(500);

        assertEquals(sequence, MainActivity.gameSequence);
        assertEquals(removed, MainActivity.playerSequence);
        assertArrayEquals(matrix, MainActivity.gameMatrix);
        assertEquals(1, MainActivity.mjUsers.getGamePlayed(0));
        assertFalse(MainActivity.playSoundEffect);
        assertEquals(1, MainActivity.currentTile);
        assertTrue(MainActivity.inSingleGame);
        // Two removed pairs leave 144 - 4 = 140 tiles, and each removed slot must be rebuilt as
        // inactive.
        assertEquals(140, Play.board().size());
        for (Number slot : removed) {
            assertFalse(Play.tile(slot.intValue()).active);
        }
        assertEquals("Tiles: 140", MainActivity.m2Label.getText().toString());
    }
}

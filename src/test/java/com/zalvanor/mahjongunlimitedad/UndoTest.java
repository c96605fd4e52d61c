/*
 * Checks that undo with nothing removed plays the wood040 sound. It then removes two pairs and
 * checks that one undo restores only the last pair: both tiles and their shadows are active again,
 * and the count reads 142.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: undo. */
@RunWith(RobolectricTestRunner.class)
public class UndoTest {

    @Test
    public void takesBackTheLastPairAndSoundsWrongWithNothingToUndo() {
        Play.start();
        Play.soundsLoaded();
        Play.newGame();
        MJButton undo = Play.button(MainActivity.mainView, "undoBt");
        Play.played(R.raw.wood040);
        Play.click(undo);
        assertTrue(Play.played(R.raw.wood040));

        Play.removePairs(2);
        // playerSequence holds tile slots in removal order, two per pair, so entries 2 and 3 are
        // the second pair.
        int a = MainActivity.playerSequence.get(2).intValue();
        int b = MainActivity.playerSequence.get(3).intValue();
        Play.click(undo);
        // Undo drops the last two entries and leaves the first pair removed.
        assertEquals(2, MainActivity.playerSequence.size());
        for (int slot : new int[]{a, b}) {
            assertTrue(Play.tile(slot).active);
            assertTrue(MainActivity.interfaceObjects.get(Play.tile(slot).shadowIdx).active);
        }
        // 144 tiles minus the first pair's two: the pair taken back is on the board again.
        assertEquals(142, Play.board().size());
        assertEquals("Tiles: 142", MainActivity.m2Label.getText().toString());
    }
}

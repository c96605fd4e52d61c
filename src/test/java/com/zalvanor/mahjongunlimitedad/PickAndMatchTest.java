/*
 * Plays one new game by taps. A blocked tile is refused, a tile is selected and deselected, and
 * the selection moves to a non-matching free tile. Then the first pair of the stored solution is
 * removed, with its removal animation queued and then finished.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: picking and matching tiles on the board. */
@RunWith(RobolectricTestRunner.class)
public class PickAndMatchTest {

    @Test
    public void selectsDeselectsMovesTheSelectionAndRemovesAPair() {
        Play.start();
        Play.soundsLoaded();
        Play.newGame();
        int n = MainActivity.gameSequence.size();
        // The last two slots of the stored sequence are the first pair a solution removes, so both
        // are free and match.
        int first = MainActivity.gameSequence.get(n - 1).intValue();
        int second = MainActivity.gameSequence.get(n - 2).intValue();

        // a tile between two neighbours is blocked
        Play.tap(Play.slot(4, 0, 0));
        assertEquals(-1, MainActivity.firstSelect);

        Play.tap(first);
        assertEquals(first, MainActivity.firstSelect);
        assertTrue(Play.tile(first).pressed);
        Play.tap(first);
        assertEquals(-1, MainActivity.firstSelect);
        assertFalse(Play.tile(first).pressed);

        int other = -1;
        for (Number free : MainActivity.freeTiles) {
            // Keeps the last free tile that does not pair with first, so tapping it moves the
            // selection instead of removing a pair.
            if (!MJEngine.tileMakePair(first, free.intValue())) {
                other = free.intValue();
            }
        }
        Play.tap(first);
        Play.played(R.raw.wood040);
        Play.tap(other);
        assertEquals(other, MainActivity.firstSelect);
        assertTrue(Play.tile(other).pressed);
        assertFalse(Play.tile(first).pressed);
        assertTrue(Play.played(R.raw.wood040));

        Play.tap(second);
        Play.tap(first);
        assertEquals(-1, MainActivity.firstSelect);
        for (int slot : new int[]{first, second}) {
            assertFalse(Play.tile(slot).active);
            assertFalse(MainActivity.interfaceObjects.get(Play.tile(slot).shadowIdx).active);
        }
        // Removed tiles are recorded in the order they were tapped.
        assertEquals(Arrays.asList(second, first), MainActivity.playerSequence);
        assertEquals(2, MainActivity.objectsToRemove.size());
        assertEquals("Tiles: 142", MainActivity.m2Label.getText().toString());
        // Within a second the removal animation ends and the queue empties.
        Play.run(1000);
        assertEquals(0, MainActivity.objectsToRemove.size());
    }
}

package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The free-tile rule, on the turtle of layout 0. */
@RunWith(RobolectricTestRunner.class)
public class FreeTileRuleTest {

    private static boolean free(int col, int row, int layer) {
        return MainActivity.freeTiles.contains(Play.slot(col, row, layer));
    }

    private static void takeOff(int col, int row, int layer) {
        Play.tile(Play.slot(col, row, layer)).active = false;
        MJEngine.findFreeTiles();
    }

    @Test
    public void aTileIsFreeWithNothingAboveAndOneSideOpen() {
        Play.start();
        Play.newGame();

        // blocked above: the four tiles under the top tile, even the overhanging halves
        assertTrue(free(13, 7, 4));
        assertFalse(free(12, 6, 3));
        assertFalse(free(14, 8, 3));
        assertTrue(Play.tile(Play.slot(12, 6, 3)).clamped);
        takeOff(13, 7, 4);
        assertTrue(free(12, 6, 3));
        assertFalse(Play.tile(Play.slot(12, 6, 3)).clamped);

        // left and right: the row's end is free, the next one is not, until the end is gone
        assertTrue(free(2, 0, 0));
        assertTrue(free(24, 0, 0));
        assertFalse(free(4, 0, 0));
        takeOff(2, 0, 0);
        assertTrue(free(4, 0, 0));

        // a neighbour half a row off still closes a side: the left end tile blocks rows 6 and 8
        assertTrue(free(0, 7, 0));
        assertFalse(free(2, 6, 0));
        assertFalse(free(2, 8, 0));
        takeOff(0, 7, 0);
        assertTrue(free(2, 6, 0));
        assertTrue(free(2, 8, 0));

        // greyed only while the option is on
        MainActivity.showClampedTiles = false;
        MJEngine.findFreeTiles();
        assertFalse(Play.tile(Play.slot(12, 8, 1)).clamped);
    }
}

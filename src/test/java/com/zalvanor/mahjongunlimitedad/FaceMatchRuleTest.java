/*
 * Writes two faces into slots 0 and 1 of gameMatrix and asks tileMakePair whether they match. It
 * covers equal faces, unequal neighbours, flower and season pairs, and the edges of each group.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which faces match: the same face, any two flowers (34-37), any two seasons (38-41). */
@RunWith(RobolectricTestRunner.class)
public class FaceMatchRuleTest {

    private static boolean match(int first, int second) {
        MainActivity.gameMatrix[0] = first;
        MainActivity.gameMatrix[1] = second;
        return MJEngine.tileMakePair(0, 1);
    }

    @Test
    public void facesMatchThemselvesAndFlowersAndSeasonsTheirGroup() {
        assertEquals(true, match(0, 0));
        assertEquals(true, match(33, 33));
        assertEquals(false, match(0, 1));
        assertEquals(false, match(27, 28));
        assertEquals(true, match(34, 37));
        assertEquals(true, match(35, 36));
        assertEquals(true, match(38, 41));
        // 33 and 34, like 37 and 38, lie on either side of a group boundary, so neither pair
        // matches.
        assertEquals(false, match(33, 34));
        assertEquals(false, match(37, 38));
        assertEquals(false, match(34, 0));
    }
}

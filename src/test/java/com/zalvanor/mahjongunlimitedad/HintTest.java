/*
 * Presses the hint button once per free pair and collects the tiles marked with animation 1 each
 * time. It checks that the marked pairs together equal freePairs and that the next press returns
 * to the first pair. It then empties the board and checks that a hint with no pairs plays the
 * wood040 sound.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: hints. */
@RunWith(RobolectricTestRunner.class)
public class HintTest {

    private static Set<Number> marked() {
        Set<Number> marked = new HashSet<Number>();
        for (int slot : Play.board()) {
            if (Play.tile(slot).animation == 1) {
                marked.add(slot);
            }
        }
        return marked;
    }

    @Test
    public void marksEachFreePairInTurnThenStartsOverAndSoundsWrongWithNone() {
        Play.start();
        Play.soundsLoaded();
        Play.newGame();
        MJButton hint = Play.button(MainActivity.mainView, "hintBt");
        Set<Set<Number>> seen = new HashSet<Set<Number>>();
        Play.click(hint);
        Set<Number> first = marked();
        // The loop runs freePairs.size() times, so each free pair must be marked once before the
        // cycle repeats.
        for (int i = 0; i < MainActivity.freePairs.size(); i++) {
            Set<Number> pair = marked();
            assertTrue(pair + " is not a free pair", MainActivity.freePairs.contains(pair));
            seen.add(pair);
            Play.click(hint);
        }
        assertEquals(MainActivity.freePairs, seen);
        assertEquals(first, marked());

        // 72 pairs are all 144 tiles, so no free pair is left for the hint.
        Play.removePairs(72);
        Play.click(MainActivity.okButton);
        Play.played(R.raw.wood040);
        Play.click(hint);
        assertTrue(Play.played(R.raw.wood040));
    }
}

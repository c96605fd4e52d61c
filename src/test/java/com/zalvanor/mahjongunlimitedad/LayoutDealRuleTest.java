/*
 * Deals all 102 layouts and checks each against rules restated in the test: a tile count that is
 * even and at most 144, no overlap on a layer, face limits, a board shape no other layout shares,
 * and a stored sequence that, read back from its end two slots at a time, removes only free,
 * matching pairs until the board is empty.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every one of the 102 layouts deals a game that its stored sequence solves. */
@RunWith(RobolectricTestRunner.class)
public class LayoutDealRuleTest {

    /**
     * Column and row are bounded to 0..28 and 0..14 so that an off-edge neighbour is not read as a
     * slot in the next row; the layer is not bounded.
     */
    private static boolean on(Set<Integer> board, int col, int row, int layer) {
        return col >= 0 && col < 29 && row >= 0 && row < 15 && board.contains(Play.slot(col, row, layer));
    }

    /** The free-tile rule of JOBS.md, written out again. */
    private static boolean free(Set<Integer> board, int slot) {
        // Slots decode as col + 29 * (row + 15 * layer); for example slot 496 gives col 3, row 17
        // % 15 = 2 and layer 1.
        int col = slot % 29, row = slot / 29 % 15, layer = slot / 435;
        boolean left = true, right = true;
        // The layer above blocks on any tile within one cell; on its own layer the tile is free if
        // either side has no tile two columns away in rows row-1..row+1.
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                if (on(board, col + dc, row + dr, layer + 1)) return false;
            }
            left &= !on(board, col - 2, row + dr, layer);
            right &= !on(board, col + 2, row + dr, layer);
        }
        return left || right;
    }

    private static int group(int face) {
        // Faces 34 to 37 pair with each other, as do faces 38 to 41; lower faces pair only with
        // themselves.
        return face >= 38 ? 38 : face >= 34 ? 34 : face;
    }

    @Test
    public void everyLayoutDealsAFullSolution() {
        Play.start();
        Set<String> shapes = new HashSet<String>();
        for (int layout = 0; layout < 102; layout++) {
            MainActivity.currentLayout = layout;
            MJEngine.genGame(false, true);
            int n = MainActivity.slotCount;
            assertTrue("layout " + layout + ": " + n, n % 2 == 0 && n > 0 && n <= 144);
            assertEquals(n, MainActivity.gameSequence.size());
            Set<Integer> board = new HashSet<Integer>();
            int[] count = new int[42];
            for (Number slot : MainActivity.gameSequence) {
                int s = slot.intValue();
                for (int other : board) {
                    boolean sameLayer = other / 435 == s / 435;
                    // Each tile spans two cells each way, so two tiles on one layer overlap unless
                    // their columns or rows differ by at least 2.
                    assertTrue("overlap in layout " + layout, !sameLayer
                            || Math.abs(other % 29 - s % 29) >= 2 || Math.abs(other / 29 % 15 - s / 29 % 15) >= 2);
                }
                board.add(s);
                count[MainActivity.gameMatrix[s]]++;
            }
            for (int face = 0; face < 42; face++) {
                assertTrue(count[face] <= (face < 34 ? 4 : 1));
            }
            assertTrue("layout " + layout + " repeats another", shapes.add(new TreeSet<Integer>(board).toString()));
            // The last two slots are removed first, and each pair is checked against the board
            // that remains.
            for (int i = n - 1; i > 0; i -= 2) {
                int a = MainActivity.gameSequence.get(i).intValue();
                int b = MainActivity.gameSequence.get(i - 1).intValue();
                assertTrue("layout " + layout + " step " + i, free(board, a) && free(board, b));
                assertEquals(group(MainActivity.gameMatrix[a]), group(MainActivity.gameMatrix[b]));
                board.remove(a);
                board.remove(b);
            }
        }
    }
}

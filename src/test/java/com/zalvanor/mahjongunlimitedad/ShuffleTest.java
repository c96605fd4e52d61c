/*
 * Starts a game, removes a pair and shuffles twice through the info and confirm panels. Each
 * shuffle must keep the occupied slots and the multiset of faces but change their order. The
 * shuffle count must run from 2 to 0 and hide its button, and the stored sequence must still clear
 * the board to a counted win.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: shuffles, and the rule that a shuffle keeps the faces and a solution. */
@RunWith(RobolectricTestRunner.class)
public class ShuffleTest {

    /**
     * Sorting makes the list compare faces as a multiset, ignoring which slot holds which face.
     */
    private static ArrayList<Integer> faces() {
        ArrayList<Integer> faces = new ArrayList<Integer>();
        for (int slot : Play.board()) {
            faces.add(MainActivity.gameMatrix[slot]);
        }
        Collections.sort(faces);
        return faces;
    }

    private static void shuffle() {
        Play.click(Play.imageButton("infoButton"));
        Play.click(Play.imageButton("shuffleButton"));
        assertEquals(View.VISIBLE, MainActivity.confirmView.getVisibility());
        Play.click(Play.button(MainActivity.confirmView, "yesBt"));
    }

    @Test
    public void dealsTheTilesLeftAnewWithTheSameFacesAndASolution() {
        Play.start();
        Play.newGame();
        assertEquals(2, MainActivity.remainedShuffles);
        Play.removePairs(1);
        ArrayList<Integer> slots = Play.board();
        ArrayList<Integer> faces = faces();
        ArrayList<Integer> deal = new ArrayList<Integer>();
        for (int slot : slots) {
            deal.add(MainActivity.gameMatrix[slot]);
        }

        shuffle();
        assertEquals(1, MainActivity.remainedShuffles);
        assertEquals(slots, Play.board());
        assertEquals(faces, faces());
        ArrayList<Integer> dealt = new ArrayList<Integer>();
        for (int slot : slots) {
            dealt.add(MainActivity.gameMatrix[slot]);
        }
        // Compares faces slot by slot, so the check fails only if every slot got back its own
        // face.
        assertNotEquals(deal, dealt);
        assertTrue(MainActivity.inSingleGame);
        assertNotNull(MainActivity.gameStartDate);
        assertEquals(View.VISIBLE, Play.imageButton("shuffleButton").getVisibility());

        shuffle();
        assertEquals(0, MainActivity.remainedShuffles);
        assertEquals(View.INVISIBLE, Play.imageButton("shuffleButton").getVisibility());

        // the stored solution still clears the board, and the game is won
        Play.removePairs(71);
        assertEquals(0, Play.board().size());
        Play.run(2000);
        assertEquals(1, MainActivity.mjUsers.getGameWinned(0));
    }
}

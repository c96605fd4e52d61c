/*
 * Removes two pairs, then taps Solve on the info panel and confirms. This counts the game as
 * played but not won, resets the board to 144 tiles and lets the solver clear it to empty. Outside
 * a game, Solve replays the solution until Info stops it.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: solve. */
@RunWith(RobolectricTestRunner.class)
public class SolveTest {

    @Test
    public void countsTheGameThenClearsTheFullBoardPairByPair() {
        Play.start();
        Play.newGame();
        Play.removePairs(2);
        Play.click(Play.imageButton("infoButton"));
        Play.click(Play.button(MainActivity.mainView, "solveBt"));
        // Confirming ends the timed game. The board is rebuilt to all 144 tiles, the move list is
        // emptied, the start date is cleared and the time label goes back to its bare text.
        Play.button(MainActivity.confirmView, "yesBt").performClick();
        assertEquals(144, Play.board().size());
        assertTrue(MainActivity.playerSequence.isEmpty());
        assertEquals(1, MainActivity.mjUsers.getGamePlayed(0));
        assertFalse(MainActivity.inSingleGame);
        assertNull(MainActivity.gameStartDate);
        assertEquals(MainActivity.getText("timeLb"), ((TextView) Play.field(MainActivity.class, "timeLabel", null)).getText().toString());
        // autoSolve becomes 1 while the solver runs and -1 when it is done. The second wait has a
        // far larger limit because the solver takes all 72 pairs off one by one.
        Play.runUntil(() -> MainActivity.autoSolve == 1, 2000);
        Play.runUntil(() -> MainActivity.autoSolve == -1, 200000);
        assertEquals(0, Play.board().size());
        // Played 1 and won 0: a game given up to Solve is never counted as won.
        assertEquals(0, MainActivity.mjUsers.getGameWinned(0));

        // outside a game Solve shows the solution again; Info stops it
        Play.click(Play.imageButton("infoButton"));
        Play.click(Play.button(MainActivity.mainView, "solveBt"));
        // Fewer than 140 tiles means the replay has taken off at least three pairs.
        Play.runUntil(() -> Play.board().size() < 140, 10000);
        Play.click(Play.imageButton("infoButton"));
        assertEquals(-1, MainActivity.autoSolve);
        // The tile count must not change over 3000 more of run time, so the stop really halts the
        // replay.
        int left = Play.board().size();
        Play.run(3000);
        assertEquals(left, Play.board().size());
    }
}

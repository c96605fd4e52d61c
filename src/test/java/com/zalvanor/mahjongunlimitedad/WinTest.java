/*
 * Removes all 72 pairs and waits for the win image. Then checks the result panel and the stats
 * text, that the stats were saved so a fresh MJUser reads them back, and that OK returns to the
 * main panel with the new stats.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: winning a game. */
@RunWith(RobolectricTestRunner.class)
public class WinTest {

    @Test
    public void theLastPairOpensTheResultAndRecordsAndSavesTheStats() {
        Play.start();
        Play.newGame();
        // 72 pairs are all 144 tiles of the standard layout, so the last removal wins the game.
        Play.removePairs(72);
        Play.runUntil(() -> MainActivity.winImage.getVisibility() == View.VISIBLE, 5000);

        assertEquals(View.VISIBLE, MainActivity.resultView.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.mainView.getVisibility());
        assertFalse(MainActivity.inSingleGame);
        String time = MainActivity.formatTime(MainActivity.mjUsers.getGameTime(0));
        // The state label's lines answer the item label's five captions in order. On a first win
        // the best time equals this game's time and the rate is 100%.
        assertEquals("Standard\n" + time + "\n1/1\n100%\n" + time, MainActivity.myStateLabel.getText().toString());
        assertEquals("Layout:\nTime: \nWon/Played:\nWin rate: \nBest time: ", MainActivity.myItemLabel.getText().toString());

        // the stats were saved: the next start reads them back
        MainActivity.mjUsers = new MJUser();
        // Replacing mjUsers drops the counts held in memory, so the 1/1 read here can only come
        // from saved data.
        Play.readUserData();
        assertEquals(1, MainActivity.mjUsers.getGameWinned(0));
        assertEquals(1, MainActivity.mjUsers.getGamePlayed(0));

        Play.click(MainActivity.okButton);
        assertEquals(View.VISIBLE, MainActivity.mainView.getVisibility());
        // The main panel's stats text has no time line, so won/played comes right after the layout
        // name.
        assertTrue(MainActivity.statsLabel.getText().toString().startsWith("Standard\n1/1\n100%\n"));
    }
}

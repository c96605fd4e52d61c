/*
 * Starts a new game from the main panel and checks the drop phase, then the landed board and
 * labels. It then checks that a second New Game during play asks for confirmation, counts the
 * first game as played and deals again.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: a new game. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    @Test
    public void dealsTheLayoutDropsItInAndStartsTheClock() {
        Play.start();
        Play.button(MainActivity.mainView, "newBt").performClick();
        // 400 ms of looper time falls inside the drop, when this test expects touches to be held.
        Play.run(400);
        // while the tiles drop, touches are held and the shadows wait
        assertTrue(MainActivity.holdTouch);
        int free = MainActivity.freeTiles.get(0).intValue();
        // A tile from freeTiles would normally be selected, so firstSelect staying -1 shows that
        // the tap was ignored.
        Play.tap(free);
        assertEquals(-1, MainActivity.firstSelect);
        assertFalse(MainActivity.inSingleGame);

        Play.runUntil(() -> MainActivity.inSingleGame, 20000);
        assertFalse(MainActivity.holdTouch);
        assertNotNull(MainActivity.gameStartDate);
        assertEquals(144, Play.board().size());
        for (int slot : Play.board()) {
            TileObject tile = Play.tile(slot);
            // A landed tile has its translation exactly at its end point, with zero tolerance.
            assertEquals(tile.endPoint.y, tile.translation.y, 0.0f);
            assertTrue(MainActivity.interfaceObjects.get(tile.shadowIdx).active);
        }
        assertEquals("Free pairs: " + MainActivity.freePairs.size(), MainActivity.m1Label.getText().toString());
        assertEquals("Tiles: 144", MainActivity.m2Label.getText().toString());
        assertEquals(View.VISIBLE, Play.imageButton("shuffleButton").getVisibility());

        // during a game New Game asks first; Yes counts the game as played and deals anew
        ArrayList<Number> firstDeal = new ArrayList<Number>(MainActivity.gameSequence);
        Play.click(Play.button(MainActivity.mainView, "newBt"));
        assertEquals(View.VISIBLE, MainActivity.confirmView.getVisibility());
        Play.click(Play.button(MainActivity.confirmView, "yesBt"));
        assertEquals(1, MainActivity.mjUsers.getGamePlayed(0));
        Play.runUntil(() -> MainActivity.inSingleGame, 20000);
        assertNotEquals(firstDeal, MainActivity.gameSequence);
        assertEquals(144, Play.board().size());
    }
}

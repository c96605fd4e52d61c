/*
 * Clicks Dismiss and Info and checks where the main panel sits and which of the two buttons shows.
 * It also checks that gameStartDate is set only while the board is showing, and that
 * gameInitialInterval stays still while the panel is up.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: Info and Dismiss slide the main panel; the clock stops while it is up. */
@RunWith(RobolectricTestRunner.class)
public class InfoDismissTest {

    @Test
    public void infoShowsThePanelAndPausesTheClockDismissShowsTheBoard() {
        Play.start();
        MJButton info = Play.imageButton("infoButton");
        MJButton dismiss = Play.imageButton("dismissButton");
        // Dismiss comes first, so the panel starts from its lowered place, VIEW_POSITION_2.
        Play.click(dismiss);
        assertEquals(MainActivity.VIEW_POSITION_2, MainActivity.mainView.getY(), 0f);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.INVISIBLE, dismiss.getVisibility());

        Play.click(info);
        Play.newGame();
        assertNotNull(MainActivity.gameStartDate);
        Play.click(info);
        assertEquals(MainActivity.VIEW_POSITION_1, MainActivity.mainView.getY(), 0f);
        assertEquals(View.VISIBLE, dismiss.getVisibility());
        assertNull(MainActivity.gameStartDate);
        long banked = MainActivity.gameInitialInterval;
        // gameInitialInterval is unchanged after two seconds on the looper, so no time is added
        // while the panel is up.
        Play.run(2000);
        assertEquals(banked, MainActivity.gameInitialInterval);

        Play.click(dismiss);
        assertEquals(MainActivity.VIEW_POSITION_2, MainActivity.mainView.getY(), 0f);
        assertNotNull(MainActivity.gameStartDate);
    }
}

/*
 * Removes one pair, destroys the activity, then builds a new one in the same process. The existing
 * baseLayout must become its content view, the board must keep its 142 tiles, and play must go on
 * from there.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: a start in a process where an earlier activity of the game was destroyed. */
@RunWith(RobolectricTestRunner.class)
public class RelaunchTest {

    @Test
    public void theNewActivityShowsTheGameInProgressAndPlaysOn() {
        ActivityController<MainActivity> first = Play.start();
        Play.newGame();
        Play.removePairs(1);
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        Play.run(500);
        assertSame(MainActivity.baseLayout, ((ViewGroup) second.get().findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(142, Play.board().size());
        Play.click(Play.imageButton("dismissButton"));
        // removePairs skips the tiles already in playerSequence, so this call removes the stored
        // solution's second pair.
        Play.removePairs(1);
        assertEquals(140, Play.board().size());
        assertEquals("Tiles: 140", MainActivity.m2Label.getText().toString());
    }
}

/*
 * Drives the time label by moving gameStartDate back and letting the looper run. It then pauses
 * and resumes the activity and checks that the elapsed time is banked into gameInitialInterval and
 * that rendering and the circle frames stop. After Dismiss, the clock counts on from the banked
 * total.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 15: the clock, and leaving the app and coming back. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    /** Makes the running clock read as if the game had started seconds ago. */
    private static void startedAgo(int seconds) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.SECOND, -seconds);
        MainActivity.gameStartDate = start;
        // Running the looper for 700 ms gives the label a chance to refresh from the shifted
        // start.
        Play.run(700);
    }

    @Test
    public void showsTheGameTimeBanksItWhenLeftAndResumesOnReturn() {
        ActivityController<MainActivity> game = Play.start();
        Play.newGame();
        TextView time = (TextView) Play.field(MainActivity.class, "timeLabel", null);
        startedAgo(45);
        // 45 s shows as seconds alone, while 125 s is past a minute and shows as minutes with
        // zero-padded seconds, 2:05. The ranges allow a second or two of drift.
        assertTrue(time.getText().toString().matches("Time: 4[5-7]s"));
        startedAgo(125);
        assertTrue(time.getText().toString().matches("Time: 2:0[5-7]"));

        game.pause();
        assertNull(MainActivity.gameStartDate);
        assertTrue(MainActivity.gameInitialInterval >= 125);
        assertFalse(MainActivity.mGLView.mRenderer.okToRender);
        // If circleFrame stays the same over a second of looper time, the frame loop is halted
        // while paused.
        int frame = MainActivity.circleFrame;
        Play.run(1000);
        assertEquals(frame, MainActivity.circleFrame);

        game.resume();
        Play.run(1000);
        assertTrue(MainActivity.mGLView.mRenderer.okToRender);
        assertNotEquals(frame, MainActivity.circleFrame);
        assertEquals("Time: " + MainActivity.formatTime(MainActivity.gameInitialInterval), time.getText().toString());
        Play.click(Play.imageButton("dismissButton"));
        // After resume the panel is up and the clock stays banked. Dismiss restarts the clock, so
        // ten more seconds add onto the banked value.
        long banked = MainActivity.gameInitialInterval;
        startedAgo(10);
        assertEquals("Time: " + MainActivity.formatTime(banked + 10), time.getText().toString());
    }
}

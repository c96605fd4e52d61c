/*
 * Starts the app and sends a Back key down and up, then checks that the task went to the
 * background and the activity did not finish.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: Back. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @Test
    public void backMovesTheTaskToTheBackground() {
        MainActivity game = Play.start().get();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // shadowOf reads Robolectric's record of whether the activity moved its task to the back.
        assertTrue(shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());
    }
}

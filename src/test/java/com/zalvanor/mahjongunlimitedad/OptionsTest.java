/*
 * Opens the options panel from a running game and checks that each control changes its static at
 * once. It then checks that closing the panel wrote the settings: the test overwrites them in
 * memory, and readUserData must restore the saved values.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the options panel. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Sends down, move and up events 50 ms apart, at fractions of the slider's width along its
     * middle line; on a 200-pixel slider, a drag from 0.9 to 0.3 presses at x 180 and moves to x
     * 60.
     */
    private static void drag(SeekBar slider, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {from, to, to};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i] * slider.getWidth(), y, 0);
            slider.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void settingsTakeEffectAtOnceAndAreSavedOnClosing() {
        Play.start();
        Play.soundsLoaded();
        Play.newGame();
        Play.click(Play.imageButton("infoButton"));
        Play.click(Play.imageButton("optionButton"));
        assertEquals(View.VISIBLE, MainActivity.optionView.getVisibility());
        assertEquals("v3.3", MainActivity.versionLabel.getText().toString());
        // The year is read from the clock, so the label must end its range at the current year.
        assertEquals("Copyright \u00A9 2016-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Studio",
                MainActivity.copyrightLabel.getText().toString());

        MainActivity.soundOffButton.performClick();
        assertFalse(MainActivity.playSoundEffect);
        MainActivity.soundOnButton.performClick();
        assertTrue(MainActivity.playSoundEffect);

        // Slot (4, 0, 0) is blocked by its neighbours, so it starts marked as clamped.
        int blocked = Play.slot(4, 0, 0);
        assertTrue(Play.tile(blocked).clamped);
        MainActivity.clampOffButton.performClick();
        assertFalse(MainActivity.showClampedTiles);
        assertFalse(Play.tile(blocked).clamped);

        // Clears any earlier play record so that the next check sees only the sound the drag
        // makes.
        Play.played(R.raw.wood040);
        drag(MainActivity.soundGainSlider, 0.9f, 0.3f);
        assertEquals(0.3f, MainActivity.volume, 0.05f);
        assertTrue(Play.played(R.raw.wood040));

        MainActivity.diff3Button.performClick();
        assertEquals(2, MainActivity.difficultyOption);
        Play.click(MainActivity.optionInfoButton);
        assertEquals(View.VISIBLE, MainActivity.mainView.getVisibility());

        // the difficulty counts from the next new game
        assertEquals(2, MainActivity.remainedShuffles);
        Play.click(Play.button(MainActivity.mainView, "newBt"));
        Play.click(Play.button(MainActivity.confirmView, "yesBt"));
        Play.runUntil(() -> MainActivity.inSingleGame, 20000);
        // The new game applies difficulty 2, which leaves one shuffle instead of two.
        assertEquals(1, MainActivity.remainedShuffles);

        // closing saved them: the next start reads them back
        float volume = MainActivity.volume;
        MainActivity.showClampedTiles = true;
        MainActivity.difficultyOption = 1;
        MainActivity.volume = 1f;
        Play.readUserData();
        assertFalse(MainActivity.showClampedTiles);
        assertEquals(2, MainActivity.difficultyOption);
        assertEquals(volume, MainActivity.volume, 0f);
    }
}

/*
 * Builds the activity, waits for the welcome screen to show and then leave the view tree, and
 * checks what the first GL frame produced. It then checks the English main panel texts in view
 * order and the panel's resting position.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start, in English. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithTheWelcomeScreenThenShowsTheMainPanel() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The welcome view is still visible at 6800 and is detached by 7300 of looper time.
        Play.run(6800);
        assertEquals(View.VISIBLE, MainActivity.welcomeView.getVisibility());
        Play.run(500);
        assertNull(MainActivity.welcomeView.getParent());

        // the first GL frame loaded every texture and built the panels
        for (String quad : new String[]{"bg1", "tile0", "tile41", "shadow", "c1", "c30"}) {
            assertNotNull(quad, SystemRenderer.quadLibrary.get(quad));
        }
        // Each load flag is cleared once its textures or circles have been built, so all four must
        // be false after the first frame.
        assertFalse(MainActivity.loadBGTexture || MainActivity.loadTileTexture || MainActivity.loadShadowTexture || MainActivity.loadCircles);
        assertEquals(1, MainActivity.bgObject.size());
        assertNotNull(MainActivity.helpView);

        ArrayList<String> shown = new ArrayList<String>();
        for (TextView view : Play.texts(MainActivity.mainView)) {
            shown.add(view.getText().toString());
        }
        // Empty entries are text views with no text. The stats label shows the Standard layout
        // with no games yet: 0/0, and NA for both rate and best time.
        assertEquals("[Free pairs: , Tiles: , Time: , Undo, Hint, , New Game, Solve, Layout, Theme,"
                + " Layout:\nWon/Played:\nWin rate: \nBest time: , Standard\n0/0\nNA\nNA, , ]", shown.toString());
        assertTrue(MainActivity.mainView.getY() == MainActivity.VIEW_POSITION_1);
    }
}

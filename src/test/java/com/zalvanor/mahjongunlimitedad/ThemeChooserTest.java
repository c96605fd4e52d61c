/*
 * Opens the theme panel and taps the second tile set and the third background, each followed at
 * once by a tap on the next item. Only the first tap of each pair may count: the choice is set at
 * once, the texture is replaced on a later frame and the list marks the new item. Info then
 * returns to the main panel.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the theme chooser. */
@RunWith(RobolectricTestRunner.class)
public class ThemeChooserTest {

    @Test
    public void aChosenTileSetOrBackgroundIsLoadedOnTheNextFrame() {
        Play.start();
        Play.click(Play.button(MainActivity.mainView, "themeBt"));
        assertEquals(View.VISIBLE, MainActivity.themeView.getVisibility());
        assertEquals(6, MainActivity.tileScrollView.getAdapter().getItemCount());
        assertEquals(21, MainActivity.bgScrollView.getAdapter().getItemCount());

        // The current tile0 quad is kept so that a new object can later be seen to have replaced
        // it.
        BBTexturedQuad face = SystemRenderer.quadLibrary.get("tile0");
        TileAdapter.MyViewHolder second = (TileAdapter.MyViewHolder) MainActivity.tileScrollView.findViewHolderForAdapterPosition(1);
        TileAdapter.MyViewHolder third = (TileAdapter.MyViewHolder) MainActivity.tileScrollView.findViewHolderForAdapterPosition(2);
        second.dview.performClick();
        // a second tap before the list is laid out again has no position and is let go
        third.dview.performClick();
        // Position 1 sets currentTile to 4, so list positions and tile set numbers differ. The tap
        // on position 2 left it unchanged.
        assertEquals(4, MainActivity.currentTile);
        // After 200 of looper time the renderer has run and consumed the load flag, putting a new
        // tile0 quad in the library.
        Play.run(200);
        assertFalse(MainActivity.loadTileTexture);
        assertNotSame(face, SystemRenderer.quadLibrary.get("tile0"));
        // The adapter's selectedPos follows the tap, and only that row is marked.
        assertEquals(1, Play.field(TileAdapter.class, "selectedPos", MainActivity.tileScrollView.getAdapter()));
        assertTrue(Play.marked(MainActivity.tileScrollView, 1));
        assertFalse(Play.marked(MainActivity.tileScrollView, 0));

        TileObject background = MainActivity.bgObject.get(0);
        BGAdapter.MyViewHolder chosen = (BGAdapter.MyViewHolder) MainActivity.bgScrollView.findViewHolderForAdapterPosition(2);
        BGAdapter.MyViewHolder next = (BGAdapter.MyViewHolder) MainActivity.bgScrollView.findViewHolderForAdapterPosition(3);
        chosen.dview.performClick();
        next.dview.performClick();
        // Background position 2 sets currentBackground to 2, and the tap on 3 is dropped, as with
        // the tile sets.
        assertEquals(2, MainActivity.currentBackground);
        Play.run(200);
        assertFalse(MainActivity.loadBGTexture);
        // The background object is replaced, not updated in place.
        assertNotSame(background, MainActivity.bgObject.get(0));
        assertTrue(Play.marked(MainActivity.bgScrollView, 2));
        assertFalse(Play.marked(MainActivity.bgScrollView, 0));

        Play.click(MainActivity.themeInfoButton);
        assertEquals(View.VISIBLE, MainActivity.mainView.getVisibility());
    }
}

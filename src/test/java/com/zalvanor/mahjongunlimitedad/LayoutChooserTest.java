/*
 * Opens the layout chooser and checks the list's size, its page dots, and the names and stats of
 * the first items. It then picks the second item and checks the chosen layout, its mark and the
 * stats label. After paging on, it returns and deals that layout. Finally it checks that choosing
 * Layout during a game asks first and counts the abandoned game as played.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the layout chooser. */
@RunWith(RobolectricTestRunner.class)
public class LayoutChooserTest {

    private static LayoutAdapter.MyViewHolder item(int position) {
        return (LayoutAdapter.MyViewHolder) MainActivity.layoutScrollView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheLayoutsAndTheChosenOneIsShownAndDealt() {
        Play.start();
        Play.click(Play.button(MainActivity.mainView, "layoutBt"));
        assertEquals(View.VISIBLE, MainActivity.layoutView.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.mainView.getVisibility());
        RecyclerView list = MainActivity.layoutScrollView;
        // 102 layouts over 17 dots gives six items per page.
        assertEquals(102, list.getAdapter().getItemCount());
        assertEquals(17, MainActivity.layoutPageIndicator.base.getChildCount());
        assertEquals("Standard", item(0).getNameTextView().getText().toString());
        assertEquals("Win rate: NA\nBest time: NA", item(0).getStatsTextView().getText().toString());
        assertEquals("Monkey", item(1).getNameTextView().getText().toString());

        // List position 1 maps to layout 3, so a list position is not the same as a layout number.
        item(1).dview.performClick();
        Play.run(500);
        assertEquals(3, MainActivity.currentLayout);
        assertEquals(1, Play.field(LayoutAdapter.class, "selectedPos", list.getAdapter()));
        assertTrue(Play.marked(list, 1));
        assertFalse(Play.marked(list, 0));
        // For a layout never played, the stats label shows the name, a 0/0 count and two NA
        // values.
        assertEquals("Monkey\n0/0\nNA\nNA", MainActivity.statsLabel.getText().toString());

        // the next page holds the hard ones
        list.scrollBy(MainActivity.screenWidth / 3 * 3, 0);
        Play.run(500);
        assertEquals("Bricks (Hard)", item(6).getNameTextView().getText().toString());

        Play.click(Play.imageButton("layoutInfoButton"));
        assertEquals(View.VISIBLE, MainActivity.mainView.getVisibility());
        Play.newGame();
        // The Monkey layout deals 116 tiles.
        assertEquals(116, Play.board().size());

        // during a game Layout asks first, and Yes counts the game as played
        Play.click(Play.imageButton("infoButton"));
        Play.click(Play.button(MainActivity.mainView, "layoutBt"));
        Play.click(Play.button(MainActivity.confirmView, "yesBt"));
        // The abandoned game counts under layout 3, so item 1's stats now show a 0% win rate.
        assertEquals(1, MainActivity.mjUsers.getGamePlayed(3));
        assertEquals(View.VISIBLE, MainActivity.layoutView.getVisibility());
        assertEquals("Monkey", item(1).getNameTextView().getText().toString());
        assertEquals("Win rate: 0%\nBest time: NA", item(1).getStatsTextView().getText().toString());
    }
}

/*
 * Opens the help panel and swipes its two-page RecyclerView with injected touch events. After each
 * swipe it checks that the list rests on a whole page and that the indicator's enlarged dot
 * follows the page. The help info button then returns to the main panel.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the help pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The page whose dot is the large one. */
    private static int currentDot() {
        // current stays -1 when no dot is wider than the small size, so a missing highlight fails
        // the equality checks.
        int current = -1;
        for (int i = 0; i < MainActivity.helpPageIndicator.base.getChildCount(); i++) {
            View dot = MainActivity.helpPageIndicator.base.getChildAt(i);
            // A small dot is taken to be 1.4% of the screen width, and any wider child counts as
            // the current page.
            if (dot.getLayoutParams().width > (int) (MainActivity.screenWidth * 0.014f)) {
                current = i;
            }
        }
        return current;
    }

    private static void swipe(RecyclerView pages, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = pages.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        for (int i = 0; i < 3; i++) {
            // Each event comes 100 ms after the last, with the move halfway along, so swiping from
            // 800 to 300 is a 500 px drag to the left.
            MotionEvent event = MotionEvent.obtain(t, t + 100 * i, actions[i], xs[i], y, 0);
            pages.dispatchTouchEvent(event);
            event.recycle();
        }
        // Two seconds of looper time let the list settle before its offset is read.
        Play.run(2000);
    }

    @Test
    public void showsTwoPagesPagedSidewaysWithTheirDots() {
        Play.start();
        Play.click(Play.imageButton("helpButton"));
        assertEquals(View.VISIBLE, MainActivity.helpView.getVisibility());
        RecyclerView pages = MainActivity.helpScrollView;
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(2, MainActivity.helpPageIndicator.base.getChildCount());
        assertEquals(0, currentDot());

        swipe(pages, 800, 300);
        // One page scrolled equals one screen width, so each page is as wide as the screen.
        assertEquals(MainActivity.screenWidth, pages.computeHorizontalScrollOffset());
        assertEquals(1, currentDot());
        swipe(pages, 300, 800);
        assertEquals(0, pages.computeHorizontalScrollOffset());
        assertEquals(0, currentDot());

        Play.click(MainActivity.helpInfoButton);
        assertEquals(View.VISIBLE, MainActivity.mainView.getVisibility());
    }
}

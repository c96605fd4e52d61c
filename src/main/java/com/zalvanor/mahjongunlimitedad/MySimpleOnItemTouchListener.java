/*
 * Turns quick horizontal flings on a RecyclerView into one-page smooth scrolls, where a page holds
 * 3 * rows items. Touches are only observed in onInterceptTouchEvent and false is always returned,
 * so the RecyclerView keeps handling them.
 */
package com.zalvanor.mahjongunlimitedad;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MySimpleOnItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    // min swipe time, in ms
    static final int MIN_TIME_INTERVAL = 50;
    // max swipe time, in ms
    static final int MAX_TIME_INTERVAL = 500;
    // min distance swipe,in pixels
    static final int MIN_DISTANCE = (int) (15 * MainActivity.screenWidth / 1024.0f);
    private float downX, upX;
    private int pages;
    private int rows;

    public MySimpleOnItemTouchListener(int p, int r) {
        this.pages = p;
        this.rows = r;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return false;

            case MotionEvent.ACTION_UP:
                int nextPage, nextRow;
                upX = event.getX();
                // Get swipe delta value in x axis
                float deltaX = downX - upX;
                // swipe must exceed min distance and less max time elapsed
                float fDuration = Math.abs(event.getEventTime() - event.getDownTime());

                // Needs at least MIN_DISTANCE pixels of travel and a duration from 50 to 500 ms
                // inclusive; anything else is ignored here.
                if (Math.abs(deltaX) >= MIN_DISTANCE && fDuration <= MAX_TIME_INTERVAL && fDuration >= MIN_TIME_INTERVAL) {
                    int currentPage = findCurrentPage(rv);
                    if (deltaX < 0) {
                        //move to the previous page
                        nextPage = currentPage - 1;
                        nextRow = 0;
                    } else {
                        // Forward aims at the last item of the next page and backward at the
                        // first, so smoothScrollToPosition, which stops as soon as that item is
                        // visible, shows the whole page.
                        nextRow = 3 * rows - 1;
                        //move to the next page
                        nextPage = currentPage + 1;
                    }

                    // Clamping keeps the target within pages 0..pages-1, so a fling past either
                    // end scrolls to the edge page.
                    if (nextPage < 0) {
                        nextPage = 0;
                    }
                    if (nextPage >= this.pages) {
                        nextPage = this.pages - 1;
                    }

                    // With rows 2 a page holds 6 items, so a forward fling from page 1 targets
                    // 2*6+5 = 17.
                    rv.smoothScrollToPosition(nextPage * 3 * rows + nextRow);
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Rounds the offset over the rounded page width, matching MyOnScrollListener's page
     * boundaries.
     */
    private int findCurrentPage(RecyclerView recyclerView) {
        float pageWidth = (int) ((float) MainActivity.screenWidth / 3.0f) * 3;
        int pageCurrent = (int) (0.5f + (((float) recyclerView.computeHorizontalScrollOffset() % pageWidth) / pageWidth));
        return pageCurrent + (int) (recyclerView.computeHorizontalScrollOffset() / pageWidth);
    }
}

/*
 * Snaps a horizontally scrolling RecyclerView to whole screen-width pages when scrolling stops,
 * and keeps a MyPageIndicator in step with the page shown.
 */
package com.zalvanor.mahjongunlimitedad;

import androidx.recyclerview.widget.RecyclerView;

public class MyHOnScrollListener extends RecyclerView.OnScrollListener {
    private int pages;
    private MyPageIndicator pageIndicator;

    public MyHOnScrollListener(int pages, MyPageIndicator pageIndicator) {
        this.pages = pages;
        this.pageIndicator = pageIndicator;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // snap to the nearest page when not aligned
                int pageWidth = MainActivity.screenWidth;
                // Example with width 1000: offset 2300 gives page 2 and remainder 300, the next
                // boundary is 700 away, so findCurrentPage rounds to page 2 and the list scrolls
                // by -300. Offset 2700 rounds to page 3 and scrolls by +300.
                int page2Scroll = recyclerView.computeHorizontalScrollOffset() / pageWidth;
                int mOffset = recyclerView.computeHorizontalScrollOffset() - page2Scroll * pageWidth;

                if (mOffset > 5) {
                    page2Scroll += 1;
                    page2Scroll *= pageWidth;
                    page2Scroll -= recyclerView.computeHorizontalScrollOffset();

                    // If the next boundary is within 5 pixels, no scroll starts, but the indicator
                    // update below still rounds to that next page.
                    if (page2Scroll > 5) {
                        page2Scroll = pageWidth * findCurrentPage(recyclerView);
                        page2Scroll = page2Scroll - recyclerView.computeHorizontalScrollOffset();

                        recyclerView.smoothScrollBy(page2Scroll, 0);
                        pageIndicator.updateIndicator(findCurrentPage(recyclerView));
                        break;
                    }
                }

                pageIndicator.updateIndicator(findCurrentPage(recyclerView));
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * Rounds the offset divided by screen width to the nearest page: with width 1000, offset 2499
     * gives page 2 and 2500 gives page 3.
     */
    private int findCurrentPage(RecyclerView recyclerView) {
        int pageCurrent = (int) (0.5f + (((float) recyclerView.computeHorizontalScrollOffset() % MainActivity.screenWidth) / (float) MainActivity.screenWidth));
        return pageCurrent + (int) (recyclerView.computeHorizontalScrollOffset() / MainActivity.screenWidth);
    }
}

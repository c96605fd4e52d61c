/*
 * Snaps a horizontally scrolling RecyclerView to pages as wide as the screen rounded down to a
 * multiple of three pixels, and updates a MyPageIndicator with the page that ends up shown.
 */
package com.zalvanor.mahjongunlimitedad;

import androidx.recyclerview.widget.RecyclerView;

public class MyOnScrollListener extends RecyclerView.OnScrollListener {
    private int pages;
    private MyPageIndicator pageIndicator;

    public MyOnScrollListener(int pages, MyPageIndicator pageIndicator) {
        this.pages = pages;
        this.pageIndicator = pageIndicator;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // snap to the nearest page when not aligned
                int pageWidth = (int) ((float) MainActivity.screenWidth / 3.0f) * 3;
                int page2Scroll = recyclerView.computeHorizontalScrollOffset() / pageWidth;
                int mOffset = recyclerView.computeHorizontalScrollOffset() - page2Scroll * pageWidth;

                // A snap starts only when the remainder is above 5 pixels and more than 5 pixels
                // from the next boundary; otherwise the indicator is just updated.
                if (mOffset > 5) {
                    page2Scroll += 1;
                    page2Scroll *= pageWidth;
                    page2Scroll -= recyclerView.computeHorizontalScrollOffset();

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
     * Uses the same rounded width as the snap step so both agree on where pages start: offset 1700
     * with width 1080 gives 1.57, rounded to page 2.
     */
    private int findCurrentPage(RecyclerView recyclerView) {
        float pageWidth = (int) ((float) MainActivity.screenWidth / 3.0f) * 3;
        int pageCurrent = (int) (0.5f + (((float) recyclerView.computeHorizontalScrollOffset() % pageWidth) / pageWidth));
        return pageCurrent + (int) (recyclerView.computeHorizontalScrollOffset() / pageWidth);
    }
}

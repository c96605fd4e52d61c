/*
 * Draws a centred row of page dots, one per page, inside its own RelativeLayout added to a parent
 * layout. updateIndicator rebuilds all the dots on each call, drawing the current page with a
 * larger image and the rest with a smaller one.
 */
package com.zalvanor.mahjongunlimitedad;

import android.net.Uri;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyPageIndicator {
    RelativeLayout parent;
    RelativeLayout base;
    private int dotSize, dotGap, pages, yPos;

    public MyPageIndicator(int y, int pages, RelativeLayout parentLayout) {
        this.dotSize = (int) (MainActivity.screenWidth * 0.014f);
        this.dotGap = (int) (MainActivity.screenWidth * 0.016f);

        this.yPos = y;
        this.pages = pages;

        this.parent = parentLayout;

        // Centres the dot row: with width 1000 and 5 pages, dots are 14 and gaps 16, so x = 500 -
        // 32 - 7 = 461.
        int xPos = (int) (MainActivity.screenWidth * 0.5f - (this.pages - 1) * this.dotGap * 0.50f - this.dotSize * 0.5f);

        base = new RelativeLayout(MainActivity.mainContext);

        // The width and height leave room for the current dot at 1.2 times normal size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.pages * this.dotGap + (int) (this.dotSize * 1.2), (int) (this.dotSize * 1.2));
        layoutParams.setMargins(xPos, this.yPos, 0, 0);
        base.setLayoutParams(layoutParams);

        // The dots are built before the base joins the parent, so it appears with page 0 marked.
        updateIndicator(0);
        this.parent.addView(base);
    }

    public void updateIndicator(int curPage) {

        // Clearing first keeps the count at pages dots; a curPage outside 0..pages-1 leaves every
        // dot small.
        base.removeAllViews();

        for (int i = 0; i < this.pages; i++) {
            SimpleDraweeView indicator = new SimpleDraweeView(MainActivity.mainContext);

            RelativeLayout.LayoutParams layoutParams;

            Uri indicator_uri;

            if (i == curPage) {
                layoutParams = new RelativeLayout.LayoutParams((int) (this.dotSize * 1.2), (int) (this.dotSize * 1.2));
                // Moving left by 0.1 dot keeps the enlarged dot centred on the same spot as a
                // small one.
                layoutParams.setMargins((int) (this.dotGap * i - this.dotSize * 0.1), 0, 0, 0);
                // The res scheme with a drawable id as its path lets the Drawee view load a local
                // resource.
                indicator_uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.dot2))
                        .build();
            } else  {
                layoutParams = new RelativeLayout.LayoutParams(this.dotSize, this.dotSize);
                // Small dots are pushed down by 0.1 dot so their centres line up with the larger
                // current dot.
                layoutParams.setMargins(this.dotGap * i, (int) (this.dotSize * 0.1), 0, 0);
                indicator_uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.dot1))
                        .build();
            }

            indicator.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            indicator.setImageURI(indicator_uri);
            indicator.setLayoutParams(layoutParams);
            base.addView(indicator);
        }
    }
}

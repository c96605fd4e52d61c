/*
 * Pages a horizontal scroller through 17 equal-width pages by handling touches itself. During a
 * drag the content follows the finger. On release it either flings to the neighbouring page or
 * snaps back to the nearest one. Page width is the scroll range divided by 17, and findCurrentPage
 * rounds the scroll offset to the nearest page index.
 */
package com.zalvanor.mahjongunlimitedad;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MJScrollView extends HorizontalScrollView {
	

    /**
     * The minimum swipe length scales with screen width; a 2048-pixel-wide screen gives 30 pixels.
     * It is computed once when the class loads, so MainActivity.screenWidth must already be set.
     */
    static final int MIN_DISTANCE = (int)(MainActivity.screenWidth*15/1024.0f);   // 滑动的最小距离
    /**
     * A release counts as a fling only if the press lasted between 50 and 500 ms.
     */
    static final int MAX_TIME_INTERVAL = 500;
    static final int MIN_TIME_INTERVAL = 50;

    private float downX, upX;
    private float tempX;

	public MJScrollView(Context context) {
		super(context);
	}


	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                tempX = downX;
                // Returning true on DOWN keeps the MOVE and UP events of this gesture coming to
                // this view.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                upX = event.getX();
                // Scrolls by the change since the previous event rather than since DOWN, which is
                // why tempX moves forward after each step.
                int distanceX = (int) (tempX - upX);
                scrollBy(distanceX, 0);
                tempX = upX;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                float dX = downX - upX;
                long tInterval = Math.abs(event.getEventTime()
                        - event.getDownTime());
                
                // With a scroll range of 3400, pages are 200 wide. A 100-pixel leftward swipe (dX
                // positive) lasting 300 ms, made from page 2, targets page 3 at x 600. The index
                // is clamped to 0..16.
                if (Math.abs(dX) >= MIN_DISTANCE && tInterval <= MAX_TIME_INTERVAL && tInterval >= MIN_TIME_INTERVAL) {
                	int i_cIndex = findCurrentPage();
                    if (dX < 0) {                    	
                    	i_cIndex--;
                    } else {
                    	i_cIndex++;
                    }
                    i_cIndex = i_cIndex < 0 ? 0 : i_cIndex;
                    i_cIndex = i_cIndex >= 17 ? 16 : i_cIndex;
                    // computeHorizontalScrollRange returns an int, so the division by 17 is an
                    // integer division before the result widens to float.
                    float i_fWidth = computeHorizontalScrollRange() / 17;
                    i_cIndex = (int) (i_cIndex * i_fWidth);
                    smoothScrollTo(i_cIndex, 0);
                } else {
                	float i_fWidth = computeHorizontalScrollRange() / 17;
                    int i_cIndex = (int) (findCurrentPage() * i_fWidth);
                    smoothScrollTo(i_cIndex, 0);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                return true;
            }
        }
        return false;
    }
	
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
           int diff = Math.abs(x - oldX);
           super.onScrollChanged(x, y, oldX, oldY);
    }
	
	
	
    /**
     * 计算出滑到第几页。
     * @return 出现在屏幕最正央的页数
     */
    private int findCurrentPage() {
        // Rounds to the nearest page. With page width 200 and scrollX 350, the remainder 150 gives
        // a ratio of 0.75, so page 2; at scrollX 290 the ratio is 0.45, so page 1.
        float i_fWidth = computeHorizontalScrollRange() / 17;        
        float i_fSWidth = getScrollX();
        float i_fResult = i_fSWidth % i_fWidth;
        float i_fDivide = i_fResult / i_fWidth;
        if (i_fDivide >= 0.5f) {
            return (int) (this.getScrollX() / i_fWidth) + 1;
        } else {        
            return (int) (this.getScrollX() / i_fWidth);
        }
    }
}

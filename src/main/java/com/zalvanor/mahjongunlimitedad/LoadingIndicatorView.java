/*
 * Draws a white three-quarter ring that keeps turning while animation is on. The spin Runnable
 * re-posts itself to the view's own message queue every 80 ms, and startAnimating and
 * stopAnimating turn that loop on and off through the animating flag.
 */
package com.zalvanor.mahjongunlimitedad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The welcome screen's spinner: an open ring, radius pixels in radius, that turns while animating.
 */
public class LoadingIndicatorView extends View {
    public final int radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle = 0;
    private boolean animating = false;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            // Each tick turns the arc 30 degrees, so a full turn takes 12 ticks, about 960 ms.
            angle = (angle + 30) % 360;
            invalidate();
            postDelayed(this, 80);
        }
    };

    public LoadingIndicatorView(Context context, int radius) {
        super(context);
        this.radius = radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.25f);
        paint.setColor(Color.WHITE);
    }

    public void startAnimating() {
        // Without this check a second call would post spin again, and two self-posting loops would
        // turn the ring twice as fast.
        if (!animating) {
            animating = true;
            post(spin);
        }
    }

    public void stopAnimating() {
        animating = false;
        removeCallbacks(spin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval, so insetting the oval by the stroke width keeps the
        // whole ring inside the 2 * radius square.
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, radius * 2 - inset, radius * 2 - inset, angle, 270, false, paint);
    }
}

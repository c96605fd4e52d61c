/*
 * Hosts the OpenGL view drawn by SystemRenderer and turns touches on it into tile selections.
 * Rendering runs continuously while the view is active and switches to on-demand mode around
 * pause. A touch is acted on only when the welcome view is hidden, no auto solve, animation or
 * touch hold is active, and the main view sits at VIEW_POSITION_2. A press is then hit-tested
 * against the free tiles, all read from MainActivity's static state, and every touch is reported
 * as consumed.
 */
package com.zalvanor.mahjongunlimitedad;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

public class MyGLSurfaceView extends GLSurfaceView {
    public final SystemRenderer mRenderer;

    public MyGLSurfaceView(Context context) {
        super(context);
        // Asks for eight bits each of red, green, blue and alpha, with no depth or stencil buffer.
        this.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        mRenderer = new SystemRenderer();
        this.setRenderer(mRenderer);
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onPause() {
        // Switching to on-demand mode before the base pause stops continuous frame requests while
        // paused; onResume restores continuous mode before resuming.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        super.onResume();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // if welcome view alive, process nothing
        if (MainActivity.welcomeView.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (MainActivity.autoSolve > -1) {
            return true;
        }

        // animation is playing, do not accept touch
        if (MainActivity.animationID > -1) {
            return true;
        }

        if (MainActivity.holdTouch) {
            return true;
        }

        // The 5-pixel tolerance lets the main view count as in place even when its position is a
        // little off.
        if (Math.abs(MainActivity.mainView.getY() - MainActivity.VIEW_POSITION_2) < 5.0f) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX();
                float y = event.getY();

                float z = 0.0f;
                BBPoint p = new BBPoint(x, y, z);

                TileObject to = null;
                int iMatrix = -1;
                CGRect cr;

                // freeTiles holds matrix positions, and gameMatrixIdx turns each one into an index
                // into interfaceObjects.
                if (MainActivity.freeTiles != null) {
                    // pick the free tile under the touch with the highest matrix index
                    for (int itile = 0; itile < MainActivity.freeTiles.size(); itile++) {
                        int iObject = MainActivity.gameMatrixIdx[MainActivity.freeTiles.get(itile).intValue()];
                        TileObject lto = MainActivity.interfaceObjects.get(iObject);

                        // Only active tiles whose animation value is below 3 can be picked.
                        if (lto.active && lto.animation < 3) {
                            // Shifts the tile's translation by baseGap along x before mapping its
                            // mesh bounds to a screen rectangle.
                            BBPoint o = new BBPoint(lto.translation.x + MainActivity.baseGap, lto.translation.y, 0.0f);
                            cr = MainActivity.screenRectFromMeshRect(lto.meshBounds, o);

                            if (CGRect.containsPoint(cr, p)) {
                                // The test is strictly greater, so when tiles with matrixIndex 12
                                // and 40 are both hit, the one at 40 is kept whichever comes first
                                // in freeTiles.
                                if (lto.matrixIndex > iMatrix) {
                                    iMatrix = lto.matrixIndex;
                                    to = lto;
                                }
                            }
                        }
                    }
                }

                if (to != null) {
                    // clearAnimation runs before processSelect receives the tile; when nothing was
                    // hit, neither runs.
                    MainActivity.clearAnimation();
                    MainActivity.processSelect(to);
                }
            }
        }

        return true;
    }
}

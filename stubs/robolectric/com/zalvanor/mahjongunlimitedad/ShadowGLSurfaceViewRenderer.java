// Stand-in for the GPU and the GL thread, a device (see README): a Robolectric shadow of
// GLSurfaceView that calls the renderer on the main looper with a GL10 that does nothing.
package com.zalvanor.mahjongunlimitedad;

import android.opengl.GLSurfaceView;
import android.view.Choreographer;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Once the view is laid out: onSurfaceCreated, onSurfaceChanged with the view's size, then
 * onDrawFrame every 16 ms of looper time while the view is resumed in continuous mode.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewRenderer extends ShadowGLSurfaceView {
    private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean resumed = true;
    private boolean created = false;
    private boolean scheduled = false;

    private final Choreographer.FrameCallback frame = frameTimeNanos -> {
        scheduled = false;
        if (!resumed || renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            return;
        }
        if (!created && view.getWidth() > 0) {
            created = true;
            renderer.onSurfaceCreated(NO_GL, null);
            renderer.onSurfaceChanged(NO_GL, view.getWidth(), view.getHeight());
        }
        if (created) {
            renderer.onDrawFrame(NO_GL);
        }
        schedule();
    };

    private void schedule() {
        if (!scheduled && renderer != null && resumed && renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            scheduled = true;
            Choreographer.getInstance().postFrameCallbackDelayed(frame, 16);
        }
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        schedule();
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        schedule();
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    @Override
    protected void onPause() {
        resumed = false;
    }

    @Implementation
    @Override
    protected void onResume() {
        resumed = true;
        schedule();
    }
}

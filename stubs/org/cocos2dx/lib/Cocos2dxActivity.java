// Plain stand-in for Cocos2d-x's Cocos2dxActivity as this app's engine build has it: the engine
// and its scripts are not built here, so it shows the GL view from onCreateView (cleared, with no
// scene) under the splash layout, and runs GL-thread work on the GL view's thread.
package org.cocos2dx.lib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zensaria.lib.arms.base.BaseAbstractActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class Cocos2dxActivity extends BaseAbstractActivity {
    /** The running engine activity. */
    public static Cocos2dxActivity sContext;

    private Cocos2dxGLSurfaceView glSurfaceView;

    /** The folder of the book the scripts open; with no engine scripts here, nothing reads it. */
    public static void setBookPath(String path) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        FrameLayout frameLayout = new FrameLayout(this);
        glSurfaceView = onCreateView();
        glSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        frameLayout.addView(glSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);
        showSplashLayout();
    }

    /** The engine's GL view. */
    public Cocos2dxGLSurfaceView onCreateView() {
        // Uses the default EGL config here; Cocos2d-x's onCreateView sets a config chooser from
        // the engine's context attributes.
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Shows the layout that covers the GL view while the scene loads. */
    public void showSplashLayout() {
    }

    /** Whether the app runs on an Audi car build. */
    public boolean isAudiCarChannel() {
        return false;
    }

    public void runOnGLThread(Runnable runnable) {
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(runnable);
        } else {
            // With no GL view yet it runs on the UI thread; Cocos2d-x always queues on the GL
            // view.
            runOnUiThread(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
        }
    }
}

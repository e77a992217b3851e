// Plain stand-in for Cocos2d-x's Cocos2dxGLSurfaceView: the engine is not built here, so this is a
// GL view that Cocos2dxActivity gives a renderer that only clears the screen.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Touch input is not sent to an engine, unlike Cocos2d-x's.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }
}

// Working replacement for GSYVideoPlayer's GSYVideoType: which view the video is drawn on.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {
    /** Draw on a TextureView (the default). */
    public static final int TEXTURE = 0;
    /** Draw on a SurfaceView. */
    public static final int SUFACE = 1;

    private static int renderType = TEXTURE;

    private GSYVideoType() {
    }

    public static int getRenderType() {
        return renderType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}

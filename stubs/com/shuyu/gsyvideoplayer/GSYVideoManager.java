// Working replacement for GSYVideoPlayer's GSYVideoManager: knows the player that plays now, so
// it can be paused or released from anywhere, and clears the player's cache folder.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

public final class GSYVideoManager {
    /** The folder (in the cache dir) that playing with cache fills. */
    public static final String DEFAULT_CACHE_DIR = "video-cache";

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer currentPlayer;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Makes player the one that plays now, releasing the one before. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.release();
        }
        currentPlayer = player;
    }

    /** Forgets player if it is the one that plays now. */
    public void clearCurrentPlayer(StandardGSYVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    /** Pauses the video that plays now. */
    public static void onPause() {
        StandardGSYVideoPlayer player = INSTANCE.currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Releases the video that plays now. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.currentPlayer;
        INSTANCE.currentPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /** Deletes the cached video files. */
    public void clearAllDefaultCache(Context context) {
        deleteRecursively(new File(context.getCacheDir(), DEFAULT_CACHE_DIR));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}

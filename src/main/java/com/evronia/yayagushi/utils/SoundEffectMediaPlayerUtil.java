/*
 * Loads an app asset into a caller-supplied MediaPlayer, and resets then releases players.
 */
package com.evronia.yayagushi.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.evronia.yayagushi.MainApplication;

public class SoundEffectMediaPlayerUtil {

    public static void playAsset(MediaPlayer mediaPlayer, String assetsPath) {
        try {
            AssetFileDescriptor afd = MainApplication.getInstance().getAssets().openFd(assetsPath);
            // Offset and length are needed because the descriptor points into the packaged file,
            // not at this asset alone.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(false);
            // Playback is never started here; the caller must start it once preparation finishes.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将player资源释放
     */
    public static void release(MediaPlayer mp) {
        if (mp != null) {
            mp.reset();
            mp.release();
        }
    }
}

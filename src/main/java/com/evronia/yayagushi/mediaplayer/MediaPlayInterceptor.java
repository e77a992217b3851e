/*
 * Plays a short click sound from the app's assets and then forwards the page jump, acting as an
 * interceptor in the jump pipeline. intercept checks a stored user preference (default true) and a
 * night-time check, picks a sound file by the target page type, frees any earlier player, and
 * prepares the new one asynchronously. The single mediaPlayer field is shared between calls and
 * the completion callback, which frees it again. The jump is launched through JumpUtils whether or
 * not sound plays, and the catch block also launches it so a failed sound setup does not block
 * navigation.
 */
package com.evronia.yayagushi.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.pt.interceptor.Interceptor;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.Utils;

import java.io.FileDescriptor;

public class MediaPlayInterceptor implements Interceptor {
    /**
     * Holds at most one player at a time; releasePlayer sets it back to null so the next click
     * starts from a fresh instance.
     */
    private MediaPlayer mediaPlayer;

    public MediaPlayInterceptor() {
    }

    @Override
    public void intercept(Context context, ParameterValue parameterValue, int source, Bundle bundle) {
        try {
            boolean isHint = PreferencesUtil.getInstance(MainApplication.getInstance())
                    .getBooleanOr("user_allow_play_media_voice", true);
            boolean isConstrain = Utils.isNightTime();
            // Sound plays only when the user setting allows it and it is not night time; otherwise
            // the jump goes ahead silently.
            if (isHint && !isConstrain) {
                String audioPath = getClickSoundFile(parameterValue.getPageType());

                // Frees a player left over from an earlier click before creating a new one, so a
                // sound still playing is cut off rather than leaked.
                releasePlayer();

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                AssetFileDescriptor afd = context.getResources().getAssets().openFd(audioPath);
                FileDescriptor fileDescriptor = afd.getFileDescriptor();
                // The asset sits inside the APK file, so the start offset and length limit the
                // shared descriptor to just this sound's bytes.
                mediaPlayer.setDataSource(fileDescriptor, afd.getStartOffset(), afd.getLength());
                mediaPlayer.setLooping(false);
                // Preparing asynchronously lets intercept return straight away to the activity
                // launch; playback starts in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Frees the player as soon as the one-shot click sound finishes.
                        releasePlayer();
                    }
                });
            }
            JumpUtils.getInstance().launchActivity(context, parameterValue, source, bundle);
        } catch (Exception e) {
            // Any failure while setting up the sound, such as an asset that cannot be opened,
            // still ends in the page jump.
            JumpUtils.getInstance().launchActivity(context, parameterValue, source, bundle);
            e.printStackTrace();
        }
    }

    private void releasePlayer(){
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Maps a page type to a click sound asset name: 19 or 5 gives click1.mp3, each value in the
     * second group (for example 24) gives click3.mp3, and any other value returns an empty string.
     */
    private String getClickSoundFile(int pageId) {
        String assetsVoice = "";
        switch (pageId) {
            case 19:
            case 5:
                assetsVoice = "click1.mp3";
                break;

            case 24:
            case 25:
            case 32:
            case 33:
            case 4:
            case 2:
            case 9:
            case 31:
            case 12:
            case 13:
            case 11:
            case 14:
            case 15:
            case 16:
            case 18:
            case 17:
            case 22:
                assetsVoice = "click3.mp3";
                break;
        }
        return assetsVoice;
    }
}

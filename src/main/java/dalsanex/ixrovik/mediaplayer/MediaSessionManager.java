/*
 * Holds one process-wide MediaSessionCompat and wires it to an ExoPlayer Player through
 * MediaSessionConnector, so system and remote media controls reach the app's PlayerController.
 * start creates the session and then attaches the player; attaching does nothing unless the
 * session exists and is active, so that order is needed. Transport commands and skips go to the
 * controller fetched from MediaPlayerUtils at call time. Metadata for controllers is built from
 * public fields of the current item's data, read by reflection.
 */
package dalsanex.ixrovik.mediaplayer;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;
import dalsanex.ixrovik.mediaplayer.exo.ExoPlayerControllerImpl;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;

import java.lang.reflect.Field;
import java.util.Objects;

public class MediaSessionManager {
    /**
     * Created eagerly, so every caller shares this single instance and its one session field.
     */
    private static MediaSessionManager instance = new MediaSessionManager();

    /**
     * Replaced by createSession only when absent or inactive; release deactivates it but keeps the
     * reference, so a later createSession finds it inactive and builds a new one.
     */
    private MediaSessionCompat mediaSession;

    public static MediaSessionManager getInstance() {
        return instance;
    }

    public void start(Context context, ComponentName componentName, Player player) {
        //创建MediaSession会话
        createSession(context, componentName);
        //连接媒体播放器
        attachPlayer(context, player);
    }

    /**
     * Synchronized so two callers cannot both see no active session and each build one. The
     * application context keeps the session from holding the caller's Activity or Service. With a
     * component, media-button broadcasts are routed to it through a pending intent; without one,
     * the session is created with only its tag.
     */
    synchronized void createSession(Context context, ComponentName componentName) {
        if(mediaSession != null && mediaSession.isActive()){
            return;
        }
        Context appContext = context.getApplicationContext();
        if (componentName != null) {
            PendingIntent mediaButtonReceiverIntent = createMediaButtonIntent(appContext, componentName);
            mediaSession = new MediaSessionCompat(appContext, "lrts_media", componentName, mediaButtonReceiverIntent);
        } else {
            mediaSession = new MediaSessionCompat(appContext, "lrts_media");
        }
        // attachPlayer and the next createSession both test this active flag.
        mediaSession.setActive(true);

    }

    private void attachPlayer(Context context, Player player) {
        if(mediaSession != null && mediaSession.isActive()){
            context.getApplicationContext();
            //创建MediaSessionConnector，并连接媒体播放器
            MediaSessionConnector mConnector = new MediaSessionConnector(mediaSession, playbackController);
            // Supplies metadata for the current entry and handles skips by delegating to
            // PlayerController rather than moving within the player's timeline.
            mConnector.setQueueNavigator(new TimelineQueueNavigator(mediaSession) {
                @Override
                public MediaDescriptionCompat getMediaDescription(int windowIndex) {
                    Log.e("MediaSessionManager", "  <getMediaDescription> ......");
                    PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
                    if(playerController != null && playerController.getCurrentItem() != null ){
                        playerController.refreshPlayInfo();
                        MusicItem<?> musicItem = playerController.getCurrentItem();
                        Object playInfo =  musicItem.getData();
                        String bookName = Objects.toString(getFieldValue("parentName", playInfo), null);
                        String parentCover = Objects.toString(getFieldValue("parentCover", playInfo), null);
                        Object chapterItem = getFieldValue("chapterItem", playInfo);
                        String chapterName = Objects.toString(getFieldValue("name", chapterItem), null);
                        MediaMetadataCompat songTitle = new MediaMetadataCompat.Builder()
                                .putString("METADATA_KEY_LOGO_TEXT", MediaPlayerSetting.getInstance().getContext().getString(R.string.app_name))
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, bookName)
                                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "")
                                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, chapterName)
                                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, "")
                                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, musicItem.getTotalTime())
                                // 封面取600x600尺寸的图
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, insertBeforeExtension(parentCover, "_600x600"))
                                .putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating(false))
                                .build();
                        return songTitle.getDescription();
                    }else{
                        // Null when there is no controller or no current item.
                        return null;
                    }
                }

                @Override
                public long getSupportedQueueNavigatorActions(Player player) {
                    Log.e("MediaSessionManager", " ............getSupportedQueueNavigatorActions");
                    // Only next and previous are advertised, so there is no skip to an arbitrary
                    // queue item.
                    return PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                }

                @Override
                public void onSkipToNext(Player player) {
                    Log.e("MediaSessionManager", " ............onSkipToNext");
                    PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
                    if(playerController != null && playerController.getCurrentItem() != null ){
                        playerController.skipToNext(true);
                    }
                }

                @Override
                public void onSkipToPrevious(Player player) {
                    Log.e("MediaSessionManager", " ............onSkipToPrevious");
                    PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
                    if(playerController != null && playerController.getCurrentItem() != null ){
                        playerController.skipToPrevious();
                    }
                }

            });
            mConnector.setPlayer(player, null);
        }
    }


    /**
     * Reads a public field by name, inherited ones included, since getField searches superclasses.
     * Any failure gives null, such as a missing or non-public field or a null object, which throws
     * inside the try; so a null chapterItem makes its name lookup return null too.
     */
    public static Object getFieldValue(String fieldName, Object object) {
        try {
            Class<?> obj = object.getClass();
            Field field = obj.getField(fieldName);
            Object param = field.get(object);
            return param;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Inserts the text before the last dot: "cover.png" with "_600x600" gives "cover_600x600.png".
     * Null or empty paths come back unchanged. With no dot, lastIndexOf gives -1, insert throws,
     * and the original path is returned.
     */
    public static String insertBeforeExtension(String path, String toInsert) {
        if (TextUtils.isEmpty(path)) return path;
        try {
            int i = path.lastIndexOf(".");
            StringBuilder sb = new StringBuilder(path);
            return sb.insert(i, toInsert).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 连接媒体控制器与播放器,实现对播放器的控制
     */
    private MediaSessionConnector.PlaybackController playbackController = new MediaSessionConnector.PlaybackController() {
        @Override
        public void onPlay(Player player) {
            Log.e("MediaSessionManager", "<onPlay>...... ");
            PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
            if(playerController != null && playerController.getCurrentItem() != null ){
                // A paused item is resumed through the ExoPlayerControllerImpl cast; an item that
                // is neither paused nor playing is started with togglePlay; an item already
                // playing is left alone, so togglePlay never pauses it here.
                if(playerController.isPaused()){
                    ((ExoPlayerControllerImpl)playerController).resume();
                }else if(!playerController.isPlaying()){
                    playerController.togglePlay();
                }
            }
        }

        @Override
        public void onPause(Player player) {
            Log.e("MediaSessionManager", "<onPause>...... ");
            PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
            // Toggles only while playing, so a repeated pause cannot restart playback.
            if(playerController != null && playerController.isPlaying()){
                playerController.togglePlay();
            }
        }

        @Override
        public void onSeekTo(Player player, long position) {
            Log.e("MediaSessionManager", "<onSeekTo>...... " + position);
            PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
            if(playerController != null && playerController.getCurrentItem() != null ){
                // The position is passed through unchanged, in the milliseconds the session uses.
                playerController.seekTo(position);
            }
        }

        @Override
        public void onFastForward(Player player) {
            // Fast forward, rewind, shuffle, repeat and custom commands only log; none of them are
            // advertised in getSupportedPlaybackActions.
            Log.e("MediaSessionManager", "<onFastForward>...... ");
        }

        @Override
        public void onRewind(Player player) {
            Log.e("MediaSessionManager", "<onRewind>...... ");
        }

        @Override
        public void onStop(Player player) {
            Log.e("MediaSessionManager", "<onStop>...... ");
            PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
            if(playerController != null && playerController.getCurrentItem() != null ){
                playerController.stop(false);
            }
        }

        @Override
        public void onSetShuffleMode(Player player, int shuffleMode) {
            Log.e("MediaSessionManager", "<onSetShuffleMode>...... ");
        }

        @Override
        public void onSetRepeatMode(Player player, int repeatMode) {
            Log.e("MediaSessionManager", "<onSetRepeatMode>...... ");
        }

        @Override
        public String[] getCommands() {
            Log.e("MediaSessionManager", "<getCommands>...... ");
            // No custom commands are declared.
            return new String[0];
        }

        @Override
        public void onCommand(Player player, String command, Bundle extras, ResultReceiver cb) {
            Log.e("MediaSessionManager", "<onCommand>...... ");
        }

        @Override
        public long getSupportedPlaybackActions(@Nullable Player player) {
            // Play, pause, stop, seek and the play/pause toggle are advertised; the connector uses
            // this mask to decide which commands to forward.
            return PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP
                    | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE;
        }
    };


    private PendingIntent createMediaButtonIntent(Context context, ComponentName mediaButtonReceiver) {
        Intent buttonReceiverIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonReceiverIntent.setComponent(mediaButtonReceiver);
        // From API 31 a mutability flag must be given, so FLAG_MUTABLE is passed; earlier versions
        // get no flags. The request code is 0.
        return PendingIntent.getBroadcast(context, 0, buttonReceiverIntent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
    }

    /**
     * Does nothing before a session has been created.
     */
    public void setActive(boolean active) {
        if (mediaSession != null) {
            mediaSession.setActive(active);
        }
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * Clears the callback and deactivates before releasing; the field still holds the released
     * session, so getMediaSession returns it inactive until createSession replaces it.
     */
    public void release() {
        if (mediaSession != null) {
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
        }
    }

}

/*
 * Turns player update broadcasts into the ongoing media notification. onReceive copies the
 * ACTION_UPDATE_UI extras into the public fields, checks whether the item type gets a
 * notification, and calls showNotification. showNotification builds small and big RemoteViews
 * through bindRemoteViews and passes the result to the player controller's startForeground. The
 * fields are the state these three methods share, so they must be filled before showNotification
 * runs. ACTION_CLOSE only sets isClosed, which suppresses later paused updates until a playing
 * update arrives.
 */
package com.evronia.yayagushi.mediaplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.Utils;

public class MediaStatusBarReceiver extends BroadcastReceiver {

    /**
     * Keys are prefixed with the package name from Cfg; PlayProgressReceiver fills these same keys
     * when it sends ACTION_UPDATE_UI.
     */
    public static final String EXTRA_IS_PLAYING = Cfg.getPackageName() + ".EXTRA_IS_PLAYING";
    public static final String EXTRA_TITLE_NAME = Cfg.getPackageName() + ".EXTRA_TITLE_NAME";
    public static final String EXTRA_ARTIST = Cfg.getPackageName() + ".EXTRA_ARTIST";
    public static final String EXTRA_COVER = Cfg.getPackageName() + ".EXTRA_COVER";
    public static final String EXTRA_ENTITY_TYPE = Cfg.getPackageName() + ".EXTRA_ENTITY_TYPE";
    public static final String EXTRA_PICTURE_TYPE = Cfg.getPackageName() + ".EXTRA_PICTURE_TYPE";
    public static final String EXTRA_ID = Cfg.getPackageName() + ".EXTRA_ID";
    public boolean isPlaying;
    /**
     * Set by ACTION_CLOSE and cleared only when an update for a notified type arrives while
     * playing.
     */
    public boolean isClosed;
    public String title;
    public String artist;
    public String cover;
    public int entityType;
    public int pictureType;
    public long resourceId;

    /**
     * Every button uses request code 0; the PendingIntents stay distinct because their actions
     * differ, and FLAG_UPDATE_CURRENT reuses the existing one for the same action.
     */
    public final PendingIntent buildActionIntent(Context context, String action) {
        return PendingIntent.getBroadcast(context, 0, new Intent(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void showNotification(Context context) {
        // The fallback is written back into the field, so both views bound below show it.
        if (StringUtil.isEmptyOrNull(artist)) {
            artist = context.getString(R.string.statusbar_unknown_artist_name);
        }

        // Both layouts get identical bindings; the big one is attached only on Android N and
        // later.
        RemoteViews big_view = new RemoteViews(context.getPackageName(), R.layout.statusbar_media_big);
        bindRemoteViews(big_view, context);

        RemoteViews small_view = new RemoteViews(context.getPackageName(), R.layout.statusbar_media);
        bindRemoteViews(small_view, context);

        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the channel is low importance with no sound, so frequent
            // updates stay silent; the channel id is set only when the manager is available.
            NotificationChannel channel = new NotificationChannel("yystory.player.notifybar", "NotifyBar", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId("yystory.player.notifybar");
            }
        } else {
            builder.setSound(null);
        }

        Intent intent = null;
        builder.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // While playing, entityType 1 with pictureType 0 opens PictureReadingActivity and every
        // other playing item opens ResourceDetailActivity, both with the resource id under "id".
        // When paused, HomeActivity opens with CLEAR_TOP. Example: entityType 0, playing, id 42
        // gives ResourceDetailActivity with id 42.
        if (isPlaying) {
            if (entityType == 1 && pictureType == 0) {
                intent = new Intent(context, PictureReadingActivity.class);
            } else {
                intent = new Intent(context, ResourceDetailActivity.class);
            }
            intent.putExtra("id", resourceId);
        } else {
            // 跳转到首页
            intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomBigContentView(big_view);
        }

        // For the same activity class, request code 0 with FLAG_UPDATE_CURRENT replaces the
        // earlier "id" extra, so a tap follows the latest update.
        builder.setContent(small_view)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Exceptions while building or posting are printed and swallowed, so the receiver does not
        // throw.
        try {
            Notification mNotification = builder.build();
            // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
            mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

            PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
            if (playerController != null) {
                // The fixed id 100 makes each update replace the previous notification; with no
                // controller nothing is posted.
                playerController.startForeground(100, mNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one RemoteViews with title and artist, the cover when cover is non-empty, a
     * play-button icon chosen by isPlaying, and click broadcasts for play, next and close. The
     * cover request is asynchronous, so its bitmap may be set on views only after this method has
     * returned.
     */
    public final void bindRemoteViews(final RemoteViews views, final Context context) {
        views.setTextViewText(R.id.trackname, title);
        views.setTextViewText(R.id.artistalbum, artist);

        if (!StringUtil.isEmptyOrNull(cover)) {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Utils.parseUriOrEmpty(CoverUtils.getCoverUrl(cover)));
            requestBuilder.setProgressiveRenderingEnabled(true);
            ImageRequest imageRequest = requestBuilder.build();
            // CallerThreadExecutor runs the subscriber on whichever thread delivers the result;
            // load failures are ignored and the layout keeps its default image.
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }

                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Fresco owns the delivered bitmap and may release it once the callback
                        // returns, so RemoteViews gets a copy; null or recycled bitmaps are
                        // skipped.
                        Bitmap response = bitmap.copy(bitmap.getConfig(), false);
                        views.setImageViewBitmap(R.id.iv_cover, response);
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }

        // The icon shows pause while playing and play while paused.
        if (isPlaying) {
            views.setImageViewResource(R.id.notification_button_play, R.drawable.notification_bar_pause_button);
        } else {
            views.setImageViewResource(R.id.notification_button_play, R.drawable.notification_bar_play_button);
        }

        // The same ACTION_PAUSE action is attached in both states.
        views.setOnClickPendingIntent(R.id.notification_button_play,
                buildActionIntent(context, MediaPlayerActionState.ACTION_PAUSE));

        views.setOnClickPendingIntent(R.id.notification_button_next,
                buildActionIntent(context, MediaPlayerActionState.ACTION_NEXT));

        views.setOnClickPendingIntent(R.id.notification_button_close,
                buildActionIntent(context, MediaPlayerActionState.ACTION_CLOSE));
    }

    /**
     * Missing extras fall back to -1 for the id and both types, and to false for isPlaying. Only
     * entityType 0, or entityType 1 with pictureType 0, reaches showNotification. For example, the
     * -1 types sent for a data type 3 item are stored, but no notification is shown.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (MediaPlayerActionState.ACTION_UPDATE_UI.equalsIgnoreCase(action)) {
            // 需要更新UI
            this.title = intent.getStringExtra(EXTRA_TITLE_NAME);
            this.artist = intent.getStringExtra(EXTRA_ARTIST);
            this.isPlaying = intent.getBooleanExtra(EXTRA_IS_PLAYING, false);
            this.resourceId = intent.getLongExtra(EXTRA_ID, -1);
            this.cover = intent.getStringExtra(EXTRA_COVER);
            this.entityType = intent.getIntExtra(EXTRA_ENTITY_TYPE, -1);
            this.pictureType = intent.getIntExtra(EXTRA_PICTURE_TYPE, -1);

            if (this.entityType == 0 || (this.entityType == 1 && this.pictureType == 0)) {
                // Example: after ACTION_CLOSE, a paused update returns here without a
                // notification, while a playing update clears isClosed and shows it again.
                if (isClosed && !isPlaying) {
                    return;
                }
                isClosed = false;

                showNotification(context);
            }
        } else if (MediaPlayerActionState.ACTION_CLOSE.equalsIgnoreCase(action)) {
            // Only the flag is set; this receiver does not remove the notification itself.
            this.isClosed = true;
        }
    }
}

/*
 * Relays player state changes to the notification receiver. On each state-change broadcast it
 * reads the controller's current item and pulls title, artist, cover, resource types and id out of
 * its data. It then sends an ACTION_UPDATE_UI broadcast keyed with MediaStatusBarReceiver's extra
 * names. Nothing is sent when there is no controller or no current item.
 */
package com.evronia.yayagushi.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.base.PlayerStateChangeBroadcaster;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;

/**
 * 专门服务状态栏的广播
 */
public class PlayProgressReceiver extends BroadcastReceiver {

    /**
     * 接收的广播
     */
    public static IntentFilter getIntentFilter() {
        // Only the player's state-change action is registered, matching the check in onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PlayerStateChangeBroadcaster.stateChangeAction);

        return intentFilter;
    }

    public final void sendPlayStateBroadcast(Context context, Intent intent) {
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        if (controller != null) {
            MusicItem<?> musicItem = controller.getCurrentItem();
            if (musicItem != null) {
                // A missing state extra defaults to 1, and only state 3 counts as playing, so the
                // default reports paused.
                int state = intent.getIntExtra(PlayerStateChangeBroadcaster.playerStateExtra, 1);
                String title = "";
                String artist = "";
                String cover = "";
                long resourceId = 0;
                // The -1 defaults remain for anything that is not a chapter item, and
                // MediaStatusBarReceiver then skips the notification; a data type 3 item only sets
                // the title.
                int resourceType = -1;
                int pictureResourceType = -1;

                // Data types 1 and 2 carry a ResourceChapterItem. Title and cover are filled only
                // when its chapterItem is present, so a chapter without one still sends artist,
                // types and id with an empty title and cover.
                if (musicItem.getDataType() == 2 || musicItem.getDataType() == 1) {
                    if (musicItem.getData() != null
                            && musicItem.getData() instanceof ResourceChapterItem) {
                        ResourceChapterItem resourceChapterItem = (ResourceChapterItem) musicItem.getData();
                        resourceType = resourceChapterItem.parentResourceType;
                        pictureResourceType = resourceChapterItem.parentPictureType;
                        artist = resourceChapterItem.parentName;
                        resourceId = resourceChapterItem.parentId;
                        if (resourceChapterItem.chapterItem != null) {
                            title = resourceChapterItem.chapterItem.name;
                            cover = resourceChapterItem.parentCover;
                        }
                    }
                } else if (musicItem.getDataType() == 3) {
                    if (musicItem.getData() != null
                            && musicItem.getData() instanceof String) {
                        // For data type 3 the data itself is the title string.
                        title = (String) musicItem.getData();
                    }
                }

                boolean isPlaying = state == 3;

                Intent ui_intent = new Intent(MediaPlayerActionState.ACTION_UPDATE_UI);
                ui_intent.putExtra(MediaStatusBarReceiver.EXTRA_IS_PLAYING, isPlaying);
                ui_intent.putExtra(MediaStatusBarReceiver.EXTRA_TITLE_NAME, title);
                ui_intent.putExtra(MediaStatusBarReceiver.EXTRA_ARTIST, artist);
                ui_intent.putExtra(MediaStatusBarReceiver.EXTRA_COVER, cover);
                ui_intent.putExtra(MediaStatusBarReceiver.EXTRA_ENTITY_TYPE, resourceType);
                ui_intent.putExtra(MediaStatusBarReceiver.EXTRA_PICTURE_TYPE, pictureResourceType);
                ui_intent.putExtra(MediaStatusBarReceiver.EXTRA_ID, resourceId);

                context.sendBroadcast(ui_intent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // equalsIgnoreCase returns false for a null action, so intents without one are ignored.
        if (PlayerStateChangeBroadcaster.stateChangeAction.equalsIgnoreCase(action)) {
            LogUtil.print(6, "播放通知", "PlayProgressReceiver");
            sendPlayStateBroadcast(context, intent);
        }
    }
}

/*
 * Connects the screen to the media player service and listens for play-state broadcasts,
 * forwarding to the view only the changes that belong to one resource. registerStateReceiver opens
 * both the service connection and the receiver, and release closes both, so the two calls must be
 * paired in that order. The service callback tracks whether a controller is connected, and the
 * receiver also reports a status through BotSdkHelper for some channels before filtering by
 * resource.
 */
package com.evronia.yayagushi.module.detail.mvp.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.base.PlayerStateChangeBroadcaster;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.detail.mvp.contract.MediaPlayerContract;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.UMengChannelUtil;

import java.io.Serializable;

public class MediaPlayerPresenter extends BasePresenter<IModel, MediaPlayerContract.View> {

    /**
     * Application context, so connecting, registering and unregistering all use one context that
     * does not hold the screen.
     */
    public Context appContext;
    public long resourceId;
    /**
     * Set by the service callback: false until onConnected and again after onDisconnected.
     */
    public boolean bound;

    public MediaPlayerUtils.MediaPlayerServiceCallback serviceCallback = new MediaPlayerUtils.MediaPlayerServiceCallback() {
        @Override
        public void onDisconnected() {
            bound = false;
        }

        @Override
        public void onConnected(PlayerController playerController) {
            // The view gets the controller before bound becomes true.
            view.onPlayerConnected(playerController);
            bound = true;
        }
    };

    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                // Broadcasts without a MusicItem extra, including a null one, are ignored.
                Serializable data = intent.getExtras().getSerializable(PlayerStateChangeBroadcaster.musicItemExtra);
                if (!(data instanceof MusicItem)) {
                    return;
                }

                //noinspection unchecked
                MusicItem<ResourceChapterItem> musicItem = (MusicItem<ResourceChapterItem>) data;
                // Defaults to 1 when the extra is missing.
                int playerState = intent.getIntExtra(PlayerStateChangeBroadcaster.playerStateExtra, 1);
                ResourceChapterItem chapterItem = musicItem.getData();

                // Reporting happens before the resource filter, so states of chapters from other
                // resources are reported too.
                reportChapterState(playerState, chapterItem);

                if (chapterItem == null || chapterItem.parentId != resourceId) {
                    return;
                }
                view.onPlayStateChanged(musicItem, playerState);
            }
        }

        public final void reportChapterState(int playerState, ResourceChapterItem chapterItem) {
            // Reports only state 3 for a chapter that carries its chapter item, and only when the
            // channel check passes.
            if (UMengChannelUtil.isXiaoDuChannel() && playerState == 3 && chapterItem != null && chapterItem.chapterItem != null) {
                BaseChapter chapter = chapterItem.chapterItem;
                BotSdkHelper.getInstance().reportStatus(chapter.id, chapterItem.parentResourceType, chapter.isFree(), AccountHelper.isVip2(), chapter.isHadBuy(), chapter.isLimitTimeFree());
            }
        }
    };

    public MediaPlayerPresenter(Context context, long resourceId, MediaPlayerContract.View view) {
        super(view);
        this.resourceId = resourceId;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void release() {
        super.release();
        MediaPlayerUtils mediaPlayerUtils = MediaPlayerUtils.getInstance();
        mediaPlayerUtils.disconnect(appContext, serviceCallback);
        // unregisterReceiver throws IllegalArgumentException if registerStateReceiver was never
        // called.
        appContext.unregisterReceiver(stateReceiver);
        // Dropping both references makes this release final for the presenter.
        serviceCallback = null;
        stateReceiver = null;
    }

    public void registerStateReceiver() {
        MediaPlayerUtils mediaPlayerUtils = MediaPlayerUtils.getInstance();
        mediaPlayerUtils.connect(appContext, serviceCallback);
        appContext.registerReceiver(stateReceiver, PlayerStateChangeBroadcaster.createIntentFilter());
    }

    public boolean isBound() {
        return bound;
    }
}

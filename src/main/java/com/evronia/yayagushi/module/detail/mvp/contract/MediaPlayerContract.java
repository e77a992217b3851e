/*
 * Declares the view callbacks for a connected player controller and for play-state changes of
 * individual music items.
 */
package com.evronia.yayagushi.module.detail.mvp.contract;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.zensaria.lib.arms.mvp.IView;

public interface MediaPlayerContract {

    interface View extends IView {

        void onPlayerConnected(PlayerController playerController);

        void onPlayStateChanged(MusicItem<?> musicItem, int playState);
    }
}

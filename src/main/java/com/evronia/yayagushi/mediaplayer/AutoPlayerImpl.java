/*
 * Answers the player library's auto-play query by refusing auto-play while the current item's
 * parent resource type is 1, and allowing it otherwise.
 */
package com.evronia.yayagushi.mediaplayer;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.AutoPlayer;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.yayagushi.model.resource.ResourceChapterItem;

public class AutoPlayerImpl implements AutoPlayer {
    @Override
    public boolean canAutoPlay() {
        // Example: a current chapter whose parent type is 1 gives false, while type 0, no
        // controller or no current item gives true.
        return !isCurrentResourceChapter();
    }

    /**
     * 判断当前播放章节的父资源类型是否为1
     * @return 是返回true 否则返回false
     */
    public final boolean isCurrentResourceChapter() {
        PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
        if (playerController == null || playerController.getCurrentItem() == null) {
            return false;
        }

        // The current item's data is read as a ResourceChapterItem, and the null checks above
        // return false before this cast is reached.
        return ((ResourceChapterItem)playerController.getCurrentItem().getData()).parentResourceType == 1;
    }
}

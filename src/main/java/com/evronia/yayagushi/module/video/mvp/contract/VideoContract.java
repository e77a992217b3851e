/*
 * Declares the two callbacks the video presenter drives: one for the merged resource info and one
 * for a chapter detail paired with a status code.
 */
package com.evronia.yayagushi.module.video.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.video.VideoInfo;

public interface VideoContract {
    interface View extends IStateView {
        void showVideoInfo(VideoInfo mVideoInfo);

        void showChapterDetail(ChapterDetailItem mChapterDetail, int status);
    }
}

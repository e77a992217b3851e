/*
 * Full chapter payload that extends BaseChapter with Chinese and English text, audio paths, sizes
 * and durations, cover images, subtitle timing and the limited-free play window.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;
import java.util.List;

public class ChapterDetailItem extends BaseChapter {
    private static final long serialVersionUID = 1469470023158781517L;

    public String content;
    public String englishContent;
    public String audioPath;
    public String englishAudioPath;
    public long englishPlayTime;
    public long englishAudioSize;

    public String videoPreviewPath;
    public List<Cover> cover;
    /**
     * app 端限定免费结束的播放时间
     */
    public int freeSeconds;

    public SrtInfoBean srtInfo;

    /**
     * True only for exactly zero; any negative value counts as non-zero.
     */
    public boolean freeSecondIsZero() {
        return freeSeconds == 0;
    }

    /**
     * One cover image; imageSize is kept as a string while fileSize is an int.
     */
    public static class Cover implements Serializable {

        private static final long serialVersionUID = 89029115092726819L;

        public String url;
        public int fileSize;
        public String imageSize;
    }

}

/*
 * Resource-level detail record whose integer flag fields are read through boolean helpers. Most
 * helpers test a field against 1. canListen and canDown use 1 for "all areas" and 2 for "some
 * areas", and resourceType 0 marks audio.
 */
package com.evronia.yayagushi.model.resource;

import com.evronia.yayagushi.model.label.LabelInfo;

import java.io.Serializable;
import java.util.List;

public class ResourceDetail implements Serializable {

    private static final long serialVersionUID = 2775430041817709407L;

    public static final int LANGUAGE_CHINESE = 0;
    public static final int LANGUAGE_ENGLISH = 1;

    public long id;
    public int resourceType;
    public String name;
    public long typeId;
    public String typeName;
    public String cover;
    public String desc;
    public long playTime;
    public int playCount;
    public int sortType;
    public int canListen;
    public int canDown;
    public int estimatedChapter;
    public int totalChapter;
    public String freeChapter;
    public String recReason;
    public int isCollection;
    public int isInteration;
    public int isCurriculum;
    public int priceType;
    public String ageDesc;
    public int hasLyric;
    public long freeEndTime;
    public int multilingual;
    /**
     * 默认播放语言
     *
     * @see #LANGUAGE_CHINESE 中文
     * @see #LANGUAGE_ENGLISH 英文
     */
    public int defaultLanguage;
    public int contentState;
    public long strategy;
    public List<LabelInfo> labelList;
    public String comment;
    public String shortRecReason;

    public long lastModifyTime;

    public int srtStatus;

    /**
     * Private flags, readable only through isHideBtnDir and isHideBtnAutoPaging.
     */
    private int isHideBtnDir;
    private int isHideBtnAutoPaging;

    /**
     * Any defaultLanguage other than 0, including LANGUAGE_ENGLISH, returns false.
     */
    public boolean isDefaultChinese() {
        return defaultLanguage == LANGUAGE_CHINESE;
    }

    /**
     * Reads hasLyric, not a text field; only the value 1 counts.
     */
    public boolean hasText() {
        return hasLyric == 1;
    }

    public boolean isMultilingual() {
        return multilingual == 1;
    }

    /**
     * The field and this method share the name isInteration; Java keeps them apart because one is
     * a field and the other a method.
     */
    public boolean isInteration() {
        return isInteration == 1;
    }

    public boolean isCollected() {
        return isCollection == 1;
    }

    /**
     * Despite the mixed casing of the names, canListen 1 means blocked in all areas and 2 in some
     * areas; any other value makes both helpers false.
     */
    public boolean allAreaCanNotPlay() {
        return canListen == 1;
    }

    public boolean someAreaCannotPlay() {
        return canListen == 2;
    }

    /**
     * Same coding as canListen: 1 blocks downloads in all areas and 2 in some; other values return
     * false from both.
     */
    public boolean allAreaCannotDownload() {
        return canDown == 1;
    }

    public boolean someAreaCannotDownload() {
        return canDown == 2;
    }

    public boolean isAudioResource() {
        return resourceType == 0;
    }

    public boolean isHideBtnDir() {
        return isHideBtnDir == 1;
    }

    public boolean isHideBtnAutoPaging() {
        return isHideBtnAutoPaging == 1;
    }

    public boolean isShowWordSync() {
        return srtStatus == 1;
    }
}

/*
 * Holds one download record as a Room entity: its identity (mission, entity, chapter, account),
 * where its files live, its status, and its byte counts for the main file and for pictures. Every
 * non-static field except percent is stored, including date and lastModify, which carry no
 * annotation. Progress comes in through setters or updateDownloadStatusAndProgress and goes out
 * through computePercent, the cached getPercent string and getDownloadStatus snapshots.
 * isInteraction and isStaticPicture classify a resourceFlag 1 row by its isInteraction column.
 */
package com.evronia.yayagushi.download.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.download.entity.DownloadProgress;

import java.io.Serializable;

@Entity
public class DownloadItem implements Serializable {
    @Ignore
    public static final int NORMAL_DOWNLOAD = 0;
    @Ignore
    public static final int PRE_DOWNLOAD = 1;
    @Ignore
    private static final long serialVersionUID = 1;
    @PrimaryKey
    @ColumnInfo
    private long auto_id;
    /**
     * May be null on a row; getMissionId then builds entityId_chapterId instead.
     */
    @ColumnInfo
    private String missionId;

    private long date;
    private String lastModify;

    /**
     * Display cache such as "25%", not a column. getPercent fills it when it is empty, and
     * updateDownloadStatusAndProgress or setPercent replace it.
     */
    @Ignore
    private String percent;

    @ColumnInfo
    private String accountUserId;
    @ColumnInfo
    private String cocosVersion;
    @ColumnInfo
    private String entityCover;
    @ColumnInfo
    private String entityName;
    @ColumnInfo
    private String encryptChapterName;
    @ColumnInfo
    private String fileDirPath;
    @ColumnInfo
    private String fileMd5;
    @ColumnInfo
    private String url;
    /**
     * Starts at 1 for objects built in code; Room overwrites it with the stored column when it
     * loads a row.
     */
    @ColumnInfo
    private int encrypt = 1;
    @ColumnInfo
    private int isInteraction;
    @ColumnInfo
    private int isPreDownload;
    @ColumnInfo
    private int payType;
    /**
     * Selects which files DownloadDatabaseHelper.deleteDownloadItem removes, with separate
     * branches for 0, 1 and 2.
     */
    @ColumnInfo
    private int resourceFlag;
    @ColumnInfo
    private int section;
    @ColumnInfo
    private int status;
    @ColumnInfo
    private int totalSection;
    @ColumnInfo
    private long chapterId;
    @ColumnInfo
    private long downloadSize;
    @ColumnInfo
    private long entityId;
    /**
     * Grows by deltas through DownloadDatabaseHelper.addPicDownloadSize rather than being set in
     * one go.
     */
    @ColumnInfo
    private long picDownloadSize;
    @ColumnInfo
    private long picTotalSize;
    @ColumnInfo
    private long playLen;
    @ColumnInfo
    private long totalLength;
    @ColumnInfo
    private String chapterName;

    /**
     * Returns 0 unless both sizes are positive, and 100 once downloadSize reaches or passes
     * totalLength. Otherwise it returns the share truncated in float math: 512 of 2048 gives 51200
     * / 2048 = 25, and 1 of 3 gives 33.3, so 33.
     */
    public int computePercent() {
        if (totalLength > 0 && downloadSize > 0) {
            if (totalLength > downloadSize) {
                return (int) (((float) (downloadSize * 100)) / ((float) totalLength));
            }
            return 100;
        }
        return 0;
    }

    public String getAccountUserId() {
        return this.accountUserId;
    }

    public long getAuto_id() {
        return this.auto_id;
    }

    public long getChapterId() {
        return this.chapterId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public String getCocosVersion() {
        return this.cocosVersion;
    }

    public long getDate() {
        return this.date;
    }

    public long getDownloadSize() {
        return this.downloadSize;
    }

    /**
     * Builds a new DownloadProgress from the current sizes on each call.
     */
    public DownloadProgress getDownloadStatus() {
        return new DownloadProgress(this.downloadSize, this.totalLength);
    }

    public int getEncrypt() {
        return this.encrypt;
    }

    public String getEncryptChapterName() {
        return this.encryptChapterName;
    }

    public String getEntityCover() {
        return this.entityCover;
    }

    public long getEntityId() {
        return this.entityId;
    }

    public String getEntityName() {
        return this.entityName;
    }

    public String getFileDirPath() {
        return this.fileDirPath;
    }

    public String getFileMd5() {
        return this.fileMd5;
    }

    public int getIsInteraction() {
        return this.isInteraction;
    }

    public int getIsPreDownload() {
        return this.isPreDownload;
    }

    public String getLastModify() {
        return this.lastModify;
    }

    /**
     * The id set by setMissionId: the resource id for a whole picture book ("12"), resource and
     * chapter for one chapter ("12_345"); DAO lookups by mission use it. A row restored from the
     * SD-card backup, which keeps no mission id, gets entityId and chapterId ("12_345").
     */
    public String getMissionId() {
        return this.missionId != null ? this.missionId : this.entityId + "_" + this.chapterId;
    }

    public int getPayType() {
        return this.payType;
    }

    /**
     * The first call caches computePercent plus "%", e.g. "25%". Later calls return that string
     * even after the sizes change, until setPercent or updateDownloadStatusAndProgress replaces it
     * or it is set empty.
     */
    public String getPercent() {
        if (StringUtil.isEmptyOrNull(this.percent)) {
            this.percent = computePercent() + "%";
        }
        return this.percent;
    }

    public long getPicDownloadSize() {
        return this.picDownloadSize;
    }

    public long getPicTotalSize() {
        return this.picTotalSize;
    }

    public long getPlayLen() {
        return this.playLen;
    }

    public int getResourceFlag() {
        return this.resourceFlag;
    }

    public int getSection() {
        return this.section;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTotalLength() {
        return this.totalLength;
    }

    public int getTotalSection() {
        return this.totalSection;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Unlike getIsInteraction, this also requires resourceFlag 1, so a row with resourceFlag 0 and
     * isInteraction 1 gives false.
     */
    public boolean isInteraction() {
        return this.resourceFlag == 1 && this.isInteraction == 1;
    }

    /**
     * This and isInteraction() are both false unless resourceFlag is 1, and at most one of them is
     * true.
     */
    public boolean isStaticPicture() {
        return this.resourceFlag == 1 && this.isInteraction == 0;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    public void setAuto_id(long auto_id) {
        this.auto_id = auto_id;
    }

    public void setChapterId(long trackId) {
        this.chapterId = trackId;
    }

    public void setChapterName(String trackName) {
        this.chapterName = trackName;
    }

    public void setCocosVersion(String cocosVersion) {
        this.cocosVersion = cocosVersion;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setEncryptChapterName(String encryptChapterName) {
        this.encryptChapterName = encryptChapterName;
    }

    public void setEntityCover(String entityCover) {
        this.entityCover = entityCover;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setFileDirPath(String fileDirPath) {
        this.fileDirPath = fileDirPath;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setIsInteraction(int isInteraction) {
        this.isInteraction = isInteraction;
    }

    public void setIsPreDownload(int isPreDownload) {
        this.isPreDownload = isPreDownload;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setPicDownloadSize(long picDownloadSize) {
        this.picDownloadSize = picDownloadSize;
    }

    public void setPicTotalSize(long picTotalSize) {
        this.picTotalSize = picTotalSize;
    }

    public void setPlayLen(long playLen) {
        this.playLen = playLen;
    }

    public void setResourceFlag(int resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setTotalSection(int totalSection) {
        this.totalSection = totalSection;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints the raw missionId field, which can be null, not the getMissionId() fallback.
     */
    @Override
    public String toString() {
        return "DownloadItem{auto_id=" + this.auto_id + ", missionId='" + this.missionId + "', status=" + this.status + ", entityId=" + this.entityId + ", entityName='" + this.entityName + "', entityCover='" + this.entityCover + "', resourceFlag=" + this.resourceFlag + ", totalSection=" + this.totalSection + ", chapterId=" + this.chapterId + ", chapterName='" + this.chapterName + "', section=" + this.section + ", playLen=" + this.playLen + ", url='" + this.url + "', downloadSize=" + this.downloadSize + ", totalLength=" + this.totalLength + ", picDownloadSize=" + this.picDownloadSize + ", picTotalSize=" + this.picTotalSize + ", lastModify='" + this.lastModify + "', date=" + this.date + ", encrypt=" + this.encrypt + ", encryptChapterName='" + this.encryptChapterName + "', accountUserId='" + this.accountUserId + "', fileDirPath='" + this.fileDirPath + "', payType=" + this.payType + ", percent='" + this.percent + "', isInteraction=" + this.isInteraction + ", isPreDownload=" + this.isPreDownload + '}';
    }

    /**
     * A null event changes nothing. Otherwise status always takes the event flag, and with a
     * progress both sizes are overwritten. The cached percent is replaced only when the downloaded
     * size grows: with 500 stored, an event of 300 sets the sizes to 300 and keeps the old percent
     * text.
     */
    public void updateDownloadStatusAndProgress(DownloadEvent event) {
        if (event != null) {
            this.status = event.getFlag();
            DownloadProgress downloadProgress = event.getDownloadProgress();
            if (downloadProgress != null) {
                if (downloadProgress.getDownloadedSize() > this.downloadSize) {
                    this.percent = downloadProgress.getPercentText();
                }
                this.downloadSize = downloadProgress.getDownloadedSize();
                this.totalLength = downloadProgress.getTotalSize();
            }
        }
    }
}

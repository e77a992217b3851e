/*
 * Serializable summary of a single downloaded entity and its child downloads: its identity, name
 * and cover, counts of children, progress and picture totals, owning account, and two flags. The
 * short constructor sets only entityId, entityName and downCount, which leaves the strings null
 * and the numbers 0. The full constructor sets every field. Apart from isStaticPicture, which
 * derives a flag from two fields, the class only stores and returns values.
 */
package com.evronia.yayagushi.download.entity;

import java.io.Serializable;

public class DownloadParentItem implements Serializable {

    /**
     * A fixed UID keeps already-serialized instances readable as long as the field layout still
     * fits them.
     */
    private static final long serialVersionUID = 6630897768410474419L;
    private long entityId;
    private String entityName;
    private String entityCover;
    private int resourceFlag;
    private int downCount;//子任务
    private int downSize;//下载中和等待的大小
    private int totalCount;//目录总数
    private String missionId;
    /**
     * A long that has no fixed unit within this class; callers decide what it counts.
     */
    private long progress;
    private long picFileTotal;
    private String accountUserId;
    /**
     * The field, getter and setter all keep the spelling "Interation", so serialized forms and
     * callers depend on that name.
     */
    private int isInteration;
    private int isPreDownload;

    /**
     * missionId stays null here, so getMissionId returns null for objects built this way.
     */
    public DownloadParentItem(long entityId, String entityName, int downCount) {
        this.entityId = entityId;
        this.entityName = entityName;
        this.downCount = downCount;
    }

    /**
     * Arguments are positional: missionId is the eighth, after totalCount. Swapping neighbours of
     * the same type, such as downCount and downSize or progress and picFileTotal, compiles without
     * error and stores the wrong values.
     */
    public DownloadParentItem(long entityId, String entityName, String entityCover, int resourceFlag,
                              int downCount, int downSize, int totalCount, String missionId, long progress, long picFileTotal,
                              String accountUserId, int isInteration, int isPreDownload) {
        this.missionId = missionId;
        this.entityId = entityId;
        this.entityName = entityName;
        this.entityCover = entityCover;
        this.resourceFlag = resourceFlag;
        this.downCount = downCount;
        this.downSize = downSize;
        this.totalCount = totalCount;
        this.progress = progress;
        this.picFileTotal = picFileTotal;
        this.accountUserId = accountUserId;
        this.isInteration = isInteration;
        this.isPreDownload = isPreDownload;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    /**
     * True only when resourceFlag is 1 and isInteration is 0. For example, resourceFlag 1 with
     * isInteration 1 gives false, and resourceFlag 2 gives false whatever the flag is.
     */
    public boolean isStaticPicture() {
        return resourceFlag == 1 && isInteration == 0;
    }

    public long getPicFileTotal() {
        return picFileTotal;
    }

    public void setPicFileTotal(long picFileTotal) {
        this.picFileTotal = picFileTotal;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getEntityCover() {
        return entityCover;
    }

    public void setEntityCover(String entityCover) {
        this.entityCover = entityCover;
    }

    public int getResourceFlag() {
        return resourceFlag;
    }

    public void setResourceFlag(int resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Despite the spelling of its name, this sets totalCount, which getTotalCount returns.
     */
    public void setTotleCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getDownSize() {
        return downSize;
    }

    public void setDownSize(int downSize) {
        this.downSize = downSize;
    }

    public int getIsInteration() {
        return isInteration;
    }

    public void setIsInteration(int isInteration) {
        this.isInteration = isInteration;
    }

    public int getIsPreDownload() {
        return isPreDownload;
    }

    public void setIsPreDownload(int isPreDownload) {
        this.isPreDownload = isPreDownload;
    }
}

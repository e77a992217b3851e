/*
 * Room entity for one listening record of a resource: the chapter reached, the position in it,
 * when it was played, and its update, sync and finish flags. The static constants are the values
 * the int flag fields hold. The @Ignore fields isDelete, resourceStatus and tags are not columns,
 * so a record loaded from the database has them at 0 or null. Of the tag data, only the tagStr
 * string is stored.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.evronia.yayagushi.model.Tags;

import java.io.Serializable;
import java.util.List;

@Entity
public class ListenRecord implements Serializable {
    private static final long serialVersionUID = 1740040648203412534L;

    /**
     * 未读完本地记录
     */
    @Ignore
    public static final int UN_FINISHED_READING = 0;

    /**
     * 已读完本地记录
     */
    @Ignore
    public static final int FINISHED_READING = 1;

    /**
     * 资源正常状态
     */
    @Ignore
    public static final int RESOURCE_STATUS_NORMAL = 0;

    /**
     * 记录未经过标记状态
     */
    @Ignore
    public static final int UPDATE_STATE_NOMAL = 0;

    /**
     * 记录有更新状态
     */
    @Ignore
    public static final int UPDATE_STATE_UPDATE = 1;

    /**
     * 未被删除状态
     */
    @Ignore
    public static final int DELETE_STATE_NONE = 0;

    /**
     * 已被删除状态
     */
    @Ignore
    public static final int DELETE_STATE_DELETED = 1;

    /**
     * 数据同步状态，未同步的数据
     */
    @Ignore
    public static final int SYNC_STATE_NONE = 0;

    /**
     * 数据同步状态，已同步的数据
     */
    @Ignore
    public static final int SYNC_STATE_SYNCHRONIZED = 1;

    /**
     * 数据同步状态，同步已删除的数据
     */
    @Ignore
    public static final int SYNC_STATE_DELETE = 2;

    // Primary key
    @PrimaryKey
    public long autoId;
    /**
     * The autoId key above leaves autoGenerate at its default of false, so Room does not fill it
     * and the caller assigns the value before inserting.
     */
    public String resourceId;
    public String name;
    public int sum;
    public String cover;
    public int resourceType;
    public long chapterId;
    public String chapterName;
    public int chapterSection;
    public long chapterPosition;
    /**
     * Holds UPDATE_STATE_NOMAL or UPDATE_STATE_UPDATE.
     */
    public int updateState;
    public long lastListenTime;
    public long chapterPlayTime;
    /**
     * Holds DELETE_STATE_NONE or DELETE_STATE_DELETED, but it is not stored, so a loaded record
     * always starts at 0.
     */
    @Ignore
    public int isDelete;
    public int pageNum;
    /**
     * Holds SYNC_STATE_NONE, SYNC_STATE_SYNCHRONIZED or SYNC_STATE_DELETE.
     */
    public int syncState;
    public int addSum;
    public long playTimeLength;
    @Ignore
    public int resourceStatus; //0-正常

    //  是否可互动 0-不可 1-可以
    @ColumnInfo
    public int isInteraction;

    //  是否最新记录：读完记录标记，0-只有未读完的最新记录 1-只有读完的最新记录
    @ColumnInfo
    public int isReadFinish;

    //  是否已经读完 0-没有读完 1-已经读完
    @ColumnInfo
    public int readFinish;
    
    @Ignore
    public List<Tags> tags;

    @ColumnInfo
    public String tagStr;

    /**
     * True when the isReadFinish column equals FINISHED_READING (1). It reads isReadFinish, while
     * the method isReadFinish() below reads the separate readFinish column.
     */
    public boolean isLocalReadFinish() {
        return this.isReadFinish == ListenRecord.FINISHED_READING;
    }

    /**
     * True when readFinish is 1, independent of the latest-record marker that isLocalReadFinish
     * checks.
     */
    public boolean isReadFinish() {
        return this.readFinish == ListenRecord.FINISHED_READING;
    }

    @Override
    public String toString() {
        // Leaves out readFinish, tags and tagStr, so these do not appear in logged output.
        return "ListenRecord{" +
                "autoId=" + autoId +
                ", resourceId='" + resourceId + '\'' +
                ", name='" + name + '\'' +
                ", sum=" + sum +
                ", cover='" + cover + '\'' +
                ", resourceType=" + resourceType +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", chapterSection=" + chapterSection +
                ", chapterPosition=" + chapterPosition +
                ", updateState=" + updateState +
                ", lastListenTime=" + lastListenTime +
                ", chapterPlayTime=" + chapterPlayTime +
                ", isDelete=" + isDelete +
                ", pageNum=" + pageNum +
                ", syncState=" + syncState +
                ", addSum=" + addSum +
                ", playTimeLength=" + playTimeLength +
                ", resourceStatus=" + resourceStatus +
                ", isInteraction=" + isInteraction +
                ", isReadFinish=" + isReadFinish +
                '}';
    }
}

/*
 * Room entity storing a user's chosen subject, level and course, keyed by auto_id.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class SubjectElect implements Serializable {
    private static final long serialVersionUID = -6161427155296588105L;

    @ColumnInfo
    @PrimaryKey
    public long auto_id;
    @ColumnInfo
    public long userId; //用户ID
    @ColumnInfo
    public long subjectId;// 分类ID
    @ColumnInfo
    public long levelId; //级别ID
    @ColumnInfo
    public long courseId;//学科id
    @ColumnInfo
    public String levelName;//级别名称

    /**
     * Copies every column except auto_id, so the receiver keeps its own primary key and any later
     * update of it changes its own row, not the source's.
     */
    public void copy(SubjectElect subjectElect) {
        this.userId = subjectElect.userId;
        this.subjectId = subjectElect.subjectId;
        this.courseId = subjectElect.courseId;
        this.levelId = subjectElect.levelId;
        this.levelName = subjectElect.levelName;
    }
}

/*
 * Serializable record of an operation-slot event, tagged with an upload type and optionally
 * holding a list of RecommEvent entries.
 */
package com.evronia.yayagushi.model;

import androidx.annotation.IntDef;

import com.evronia.yayagushi.db.entity.RecommEvent;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RecommendEventInfo implements Serializable {
    private static final long serialVersionUID = 8469176235190878580L;

    // 实时上报
    public static final int REAL_TIME_UPLOAD_TYPE = 0;
    // 本地上报
    public static final int LOCAL_UPLOAD_TYPE = 1;
    /**
     * The IntDef limits annotated ints to the two upload constants for lint checks only. SOURCE
     * retention keeps nothing at runtime, so out-of-range values are still accepted.
     */
    @IntDef({REAL_TIME_UPLOAD_TYPE, LOCAL_UPLOAD_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadType {

    }
    // 广告运营位
    public static final int RECOMMEND_AD_TYPE = 123;

    public long id;
    public int operationType; // 运营位类型
    @UploadType
    public int uploadType; // 打点类型
    public int publishType; // 协议类型
    public String publishValue; // 协议值
    public List<RecommEvent> list; // 打点数据

    // 上报数据构造函数
    public RecommendEventInfo(long id, int operationType, @UploadType int uploadType, int publishType, String publishValue) {
        this(id, operationType, uploadType, publishType, publishValue, null);
    }

    // 运营位本地上报数据
    public RecommendEventInfo(List<RecommEvent> list) {
        // Local-batch form: id and both types are zero, publishValue is empty, the upload type is
        // fixed to local, and only the list is supplied.
        this(0, 0, LOCAL_UPLOAD_TYPE, 0, "", list);
    }

    // 广告运营位构造函数
    public RecommendEventInfo(long id, int operationType, int publishType, String publishValue) {
        this(id, operationType, LOCAL_UPLOAD_TYPE, publishType, publishValue, null);
    }

    public RecommendEventInfo(long id, int operationType, @UploadType int uploadType, int publishType, String publishValue, List<RecommEvent> list) {
        this.id = id;
        this.operationType = operationType;
        this.uploadType = uploadType;
        this.publishType = publishType;
        this.publishValue = publishValue;
        this.list = list;
    }

    /**
     * Exactly one of these two checks is true when uploadType is 0 or 1; any other value makes
     * both false.
     */
    public boolean isLocalUpload() {
        return uploadType == LOCAL_UPLOAD_TYPE ;
    }

    public boolean isRealTimeUpload() {
        return uploadType == REAL_TIME_UPLOAD_TYPE;
    }
}

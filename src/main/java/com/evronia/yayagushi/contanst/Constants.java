/*
 * Holds constant groups as nested classes and annotations, and every one shown is empty. The
 * annotations use SOURCE retention, so they serve only compile-time checks and are absent from the
 * compiled classes.
 */
package com.evronia.yayagushi.contanst;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * 常量类
 *
 */
public class Constants {

    /**
     * 图形验证码请求code
     */
    public static class PicVerifyCodeRequestCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChapterType {
    }

    /**
     * 收藏实体类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CollectType {
    }

    /**
     * 登录类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CodeType {
    }

    public static class ResourceType {
    }

    public static class KwAnalyticResourceType {
    }

    public static class PictureType {
    }

}

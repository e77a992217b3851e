/*
 * Serializable payload carrying a callback id and a data object with item details, a result flag,
 * an order status and share-button switches.
 */
package com.evronia.yayagushi.model;

import java.io.Serializable;

public class JsCallback implements Serializable {

    private static final long serialVersionUID = 0;

    public String callbackId;
    public JsData data;

    public static class JsData implements Serializable {

        private static final long serialVersionUID = -2988959805092454381L;

        public String id;
        public String title;
        public String tips;
        public String content;
        public String desc;
        public String imageUrl;
        public String url;
        public String pkgName;
        public boolean result;
        public int orderStatus;

        // 以下变量由前端传入 区分显示分享按钮为（分享链接按钮）类型
        public boolean refresh = true; // 刷新
        public boolean copy = true; // 复制链接
        public boolean wechat = true; // 微信
        public boolean timeline = true; // 微信朋友圈
        public boolean qq = true; // QQ
        public boolean qzone = true; // QQ空间
        public boolean weibo = true; // 微博
        /**
         * The share targets above default to true, but these two picture options default to false,
         * so an instance that never sets them keeps them off.
         */
        public boolean savePhoto = false; // 保存图片
        public boolean preview = false; // 预览图片
    }
}

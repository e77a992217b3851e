/*
 * Plain data holder for a share request: a callbackId and one JsShareData, which nests an int
 * share type and six Common blocks of title, desc, url and imageUrl. Every field is public, and
 * any block or string left unset stays null.
 */
package com.evronia.yayagushi.model;

import java.io.Serializable;

/**
 * The share request of a web page (SHAREINFO / share): one share content block per platform, with
 * defaults for the platforms that have none.
 */
public class JsShareCallback implements Serializable {
    /**
     * Each nested class keeps its own fixed serialVersionUID, so copies that were already
     * serialized still load after the classes change.
     */
    private static final long serialVersionUID = 5893350862018832297L;

    public String callbackId;
    public JsShareData data;

    public static class JsShareData implements Serializable {
        private static final long serialVersionUID = -5391947630823066472L;

        // 分享类型
        public int shareType;
        public Common defaults;
        public Common wechat;
        public Common timeline;
        public Common qq;
        public Common qzone;
        public Common weibo;
    }

    public static class Common implements Serializable {
        private static final long serialVersionUID = 1735212864011923375L;

        public String title;
        public String desc;
        public String url;
        public String imageUrl;
    }
}

/*
 * Holds shared values for sharing: a default cover image URL, picked once by brand at class load,
 * and an API host.
 */
package com.evronia.yayagushi.social.constant;

import com.evronia.yayagushi.cfglib.Cfg;

public class ShareConstant {

    public static final String shareImageUrl = Cfg.isLionstoryBrand() ? "http://cover.storyapp.example/share_pic_alt.png" : "http://cover.storyapp.example/share_pic.png";//分享图片封面

    /**
     * ShareOtherClient leaves out any app whose lower-cased package name contains one of these
     * strings.
     */
    public static final String[] sharePackages = {"com.sina.weibo", "com.tencent.mm", "com.tencent.mobileqq", "com.qzone"};


    public static String apiHost = "http://api.storyapp.example";
}

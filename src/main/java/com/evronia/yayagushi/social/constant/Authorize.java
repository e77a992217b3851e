/*
 * Holds the app ids for the QQ, WeChat and Weibo SDKs, each read once from Cfg when the class is
 * first loaded.
 */
package com.evronia.yayagushi.social.constant;

import com.evronia.yayagushi.cfglib.Cfg;

public class Authorize {
    public static final String qqAppId = Cfg.getAccessId(); //腾讯qq appId
    public static final String wechatAppId = Cfg.getWechatAppId(); //微信开放平台 appId
    public static final String weiboAppId = Cfg.getSdkAppId(); //新浪微博 appId
}

/*
 * Builds the app's web page URLs from a brand-dependent host and an optional brand prefix on some
 * page names.
 */
package com.evronia.yayagushi.utils;

import com.evronia.yayagushi.cfglib.Cfg;

public class MainCfg {
    /**
     * Static final fields are evaluated once, when the class is first initialised. A brand value
     * that changes after that is not reflected in them.
     */
    public static final String appCodeUrl = getSiteBaseUrl() + "/app/code";
    public static final String reportUrl = getSiteBaseUrl() + "/app/report?navbar=0";
    /**
     * For the lionstory brand the path ends in "lionstory_guide"; for other brands it ends in
     * "guide".
     */
    public static final String guideUrl = getSiteBaseUrl() + "/app/course/" + getUrlPrefix() + "guide?text=hide&navbar=0";
    public static final String userAgreementUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "user_agreement_android";
    public static final String privacyUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "privacy_android";
    public static final String agreementUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "agreement_android";
    public static final String permissionUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "permission_android";
    public static final String vipBookFreeUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "vip_book_free";
    public static final String vipDiscountUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "vip_discount";
    public static final String vipAdFreeUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "vip_ad_free";
    public static final String vipServiceProtocolUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "vip_service_protocol";
    public static final String vipAutorenewUrl = getSiteBaseUrl() + "/h5/help/" + getUrlPrefix() + "vip_autorenew_android";
    public static final String captchaUrl = getSiteBaseUrl() + "/captcha";

    /**
     * Chooses between the two hosts using Cfg.isLionstoryBrand(). Callers append paths that start
     * with "/".
     */
    public static String getSiteBaseUrl() {
        return Cfg.isLionstoryBrand() ? "https://alt.storyhost.example" : "https://m.storyhost.example";
    }

    /**
     * Added before help page names, so the lionstory brand requests pages such as
     * "lionstory_privacy_android" while other brands get no prefix.
     */
    public static String getUrlPrefix() {
        return Cfg.isLionstoryBrand() ? "lionstory_" : "";
    }

}

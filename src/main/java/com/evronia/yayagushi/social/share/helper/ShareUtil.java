/*
 * Builds share links from the configured API host, a resource id, a product flag and an optional
 * sId, where the product flag comes from the brand setting.
 */
package com.evronia.yayagushi.social.share.helper;

import android.text.TextUtils;

import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.social.constant.ShareConstant;

public class ShareUtil {

    /**
     * Returns 1 when Cfg.isLionstoryBrand() is true, otherwise 0.
     */
    public static int getProductType() {
        return Cfg.isLionstoryBrand() ? 1 : 0;
    }

    /**
     * 构建分享链接
     *
     * @param bId 分享资源id
     * @param sId 可选的sId参数，为空时不拼接
     * @return 完整分享链接
     */
    public static String buildShareUrl(long bId, String sId) {
        // For example, bId 42 with the brand check true gives a link ending in
        // /yystory/share?t=100&id=42&product=1.
        String shareUrl = ShareConstant.apiHost + "/yystory/share?t=100&id=" + bId + "&product=" + getProductType();
        // A null or empty sId leaves the link without an sId parameter, and any other value is
        // appended as given, without URL encoding.
        if (!TextUtils.isEmpty(sId)) {
            shareUrl += "&sId=" + sId;
        }
        return shareUrl;
    }
}

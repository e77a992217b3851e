/*
 * Rewrites a ClientContent in place before a share client is built, turning extra entity data and
 * optional web-page share data into the title, description, URL and icon each platform expects.
 * prepareForPlatform routes ids 0 to 3 through applyShareData. That method derives title and
 * description from the extras, then lets the per-platform JS data, or its defaults, replace them.
 * Id 4 goes through prepareWeiboContent, which composes one body ending with the target URL and a
 * source suffix. Each path mutates and returns the same object, and content without extra data
 * passes through unchanged.
 */
package com.evronia.yayagushi.social.share.factory;

import android.app.Activity;
import android.text.TextUtils;

import dalsanex.ixrovik.social.R;

import com.evronia.yayagushi.model.JsShareCallback;
import com.evronia.yayagushi.social.share.model.ClientContent;
import com.evronia.yayagushi.social.share.model.ClientExtra;

/**
 * Desc: 分享数据预处理工厂
 */

public class ClientDataFactory {

    public static ClientContent prepareForPlatform(
            Activity activity, int platformId, ClientContent content) {
        // Ids outside 0 to 4 fall through with the content untouched.
        switch (platformId) {
            case 0:
                applyShareData(activity, content, 0);
                break;
            case 1:
                applyShareData(activity, content, 1);
                break;
            case 2:
                applyShareData(activity, content, 2);
                break;
            case 3:
                applyShareData(activity, content, 3);
                break;
            case 4:
                prepareWeiboContent(activity, content);
                break;
        }
        return content;
    }

    public static ClientContent applyShareData(Activity activity,
            ClientContent data, int platformId) {
        // Only this path checks for null; the Weibo path reads extra data from its argument
        // without a check.
        if (data == null) {
            return null;
        }
        ClientExtra extraData = data.getExtraData();
        JsShareCallback.JsShareData jsShareData = data.getJsShareCallback();
        String contentTitle = data.getTitle();
        String contentDesc = data.getContent();
        if (extraData != null) {
            ClientExtra.Type clientActionType = extraData.getActionType();
            String ownerName = extraData.getOwnerName();
            String hasOwnerDesc = "";
            if (!TextUtils.isEmpty(ownerName)) {
                hasOwnerDesc = activity.getString(R.string.share_common_content, ownerName);
            }
            // Resource type 2 is handled as video. The title is built from the entity name, and
            // the description prefers the short recommendation reason, falling back to the
            // original content when that reason is empty.
            if (extraData.getResourceType() == 2) {
                contentTitle = activity.getString(R.string.share_common_title_video,
                        extraData.getEntityName());
                contentDesc = extraData.getShortRecReason();
                if (TextUtils.isEmpty(contentDesc)) {
                    contentDesc = data.getContent();
                }
            } else {
                // Book invites replace both title and description, while plain books replace only
                // the description. With no owner name, the description becomes an empty string.
                switch (clientActionType) {
                    case BOOK_INVITE:
                        contentTitle = activity.getString(R.string.share_common_title_book_invite, extraData.getEntityName());
                        contentDesc = hasOwnerDesc;
                        break;
                    case BOOK:
                        contentDesc = hasOwnerDesc;
                        break;
                    default:
                        break;
                }
            }
            // When JS share data exists, the title and description derived above are discarded.
            // The JS entry for this platform id, or its defaults, decides the result instead.
            if (jsShareData != null) {
                applyJsShareCallback(platformId, jsShareData, data);
            } else {
                data.title(contentTitle);
                data.content(contentDesc);
            }
        }
        return data;
    }

    public static ClientContent prepareWeiboContent(Activity activity, ClientContent data) {
        ClientExtra extraData = data.getExtraData();
        String contentTitle = data.getTitle();
        String contentDesc = data.getContent();
        String targetUrl = data.getTargetUrl();
        if (extraData != null) {
            ClientExtra.Type clientActionType = extraData.getActionType();
            String entityName = extraData.getEntityName();
            String ownerName = extraData.getOwnerName();
            // Video descriptions use a different string resource depending on whether an owner
            // name is present; both are formatted with the entity name.
            if (extraData.getResourceType() == 2) {
                if (TextUtils.isEmpty(ownerName)) {
                    contentDesc = activity.getString(R.string.share_weibo_content_video, entityName);
                } else {
                    contentDesc = activity.getString(R.string.share_weibo_content_video_has_owner, ownerName, entityName);
                }
            } else {
                switch (clientActionType) {
                    case BOOK_INVITE:
                        contentDesc = activity.getString(R.string.share_weibo_content_book_invite, ownerName, entityName);
                        break;
                    case BOOK:
                        contentDesc = activity.getString(R.string.share_weibo_content, ownerName, entityName);
                        break;
                    default:
                        break;
                }
            }
            // Weibo JS data uses its title twice: as the title, and, followed directly by the URL
            // and the source suffix, as the body. Its description field is not used here.
            JsShareCallback.JsShareData jsShareData = data.getJsShareCallback();
            if (jsShareData != null) {
                JsShareCallback.Common weiboShareData = jsShareData.weibo;
                if (weiboShareData != null) {
                    fillShareContent(data, weiboShareData.title,
                            weiboShareData.title + weiboShareData.url + buildSourceSuffix(activity),
                            weiboShareData.url, weiboShareData.imageUrl);
                } else {
                    fillContentWithSuffix(activity, data, contentTitle, contentDesc, targetUrl);
                }
            } else {
                fillContentWithSuffix(activity, data, contentTitle, contentDesc, targetUrl);
            }
        }
        return data;
    }

    /**
     * Maps id 0 to the wechat entry, 1 to timeline, 2 to qq and 3 to qzone; any other id leaves
     * the content as it is.
     */
    public static void applyJsShareCallback(int platformId, JsShareCallback.JsShareData jsShareData, ClientContent data) {
        JsShareCallback.Common shareData;
        switch (platformId) {
            case 0:
                shareData = jsShareData.wechat;
                if (shareData != null) {
                    fillShareContent(data, shareData.title, shareData.desc, shareData.url, shareData.imageUrl);
                } else {
                    applyDefaultCallback(jsShareData, data);
                }
                break;
            case 1:
                shareData = jsShareData.timeline;
                if (shareData != null) {
                    fillShareContent(data, shareData.title, shareData.desc, shareData.url, shareData.imageUrl);
                } else {
                    applyDefaultCallback(jsShareData, data);
                }
                break;
            case 2:
                shareData = jsShareData.qq;
                if (shareData != null) {
                    fillShareContent(data, shareData.title, shareData.desc, shareData.url, shareData.imageUrl);
                } else {
                    applyDefaultCallback(jsShareData, data);
                }
                break;
            case 3:
                shareData = jsShareData.qzone;
                if (shareData != null) {
                    fillShareContent(data, shareData.title, shareData.desc, shareData.url, shareData.imageUrl);
                } else {
                    applyDefaultCallback(jsShareData, data);
                }
                break;
        }
    }

    /**
     * Returns a leading space and a full-width bracketed source note that embeds the app name; for
     * example, an app name Foo gives " （来自@FooAPP）".
     */
    public static String buildSourceSuffix(Activity activity) {
        return " （来自@" + activity.getResources().getString(R.string.app_name) + "APP）";
    }

    public static void applyDefaultCallback(JsShareCallback.JsShareData jsShareData, ClientContent data) {
        JsShareCallback.Common defaultShareData = jsShareData.defaults;
        if (defaultShareData != null) {
            fillShareContent(data, defaultShareData.title, defaultShareData.desc, defaultShareData.url, defaultShareData.imageUrl);
        } else {
            // Writing back the content's own title and body leaves them unchanged, so the
            // extra-derived values computed by applyShareData are not applied on this path.
            data.title(data.getTitle());
            data.content(data.getContent());
        }
    }

    /**
     * Each argument is passed to the setters as given, including nulls, so all four fields are
     * replaced together rather than merged with the existing values.
     */
    public static void fillShareContent(ClientContent data, String title, String desc, String url, String iconUrl) {
        data.title(title);
        data.content(desc);
        data.targetUrl(url);
        data.iconUrl(iconUrl);
    }

    public static void fillContentWithSuffix(Activity activity, ClientContent data, String contentTitle, String contentDesc, String targetUrl) {
        data.title(contentTitle);
        // Content from the web uses its title as the body text, while other content uses the
        // description, with null treated as empty. The parts are joined without separators; for
        // example, description "Hi" and target URL U give "Hi", then U, then the suffix.
        if (data.isFromWeb()) {
            data.content(contentTitle + targetUrl + buildSourceSuffix(activity));
        } else {
            data.content((contentDesc == null ? "" : contentDesc) + targetUrl + buildSourceSuffix(activity));
        }
    }
}

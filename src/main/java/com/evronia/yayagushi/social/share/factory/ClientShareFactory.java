/*
 * Builds the share client for a platform id after ClientDataFactory has rewritten the content, so
 * every client reads the already adapted title, body, URL and icon. Ids 0 and 1 both get the
 * WeChat client, which uses the id to pick chat or timeline. Ids 2 and 3 get the QQ client, 4 gets
 * the Weibo client, and any other id gets the fallback client.
 */
package com.evronia.yayagushi.social.share.factory;

import android.app.Activity;

import com.evronia.yayagushi.social.share.client.BaseShareClient;
import com.evronia.yayagushi.social.share.client.ShareOtherClient;
import com.evronia.yayagushi.social.share.client.ShareQQClient;
import com.evronia.yayagushi.social.share.client.ShareWechatClient;
import com.evronia.yayagushi.social.share.client.ShareWeiboClient;
import com.evronia.yayagushi.social.share.model.ClientContent;

public class ClientShareFactory {
    public static BaseShareClient createShareClient(
            Activity activity, int platformId, ClientContent content) {
        // The return value is ignored because preparation mutates the same content instance that
        // is passed to the constructors below.
        ClientDataFactory.prepareForPlatform(activity, platformId, content);
        switch (platformId) {
            case 0:
            case 1:
                return new ShareWechatClient(activity, platformId, content);
            case 2:
            case 3:
                return new ShareQQClient(activity, platformId, content);
            case 4:
                return new ShareWeiboClient(activity, platformId, content);
            default:
                return new ShareOtherClient(activity, platformId, content);
        }
    }
}

/*
 * Shares content to Weibo through the Weibo share SDK, choosing between an image-plus-text request
 * and a text-only request by the installed client's API level. share() either starts a thumbnail
 * load from the icon URL or passes a default bitmap straight to shareImage. shareImage checks
 * installation, then delegates to sendMultiMessage or sendTextMessage. Both build a request with a
 * millisecond timestamp as its transaction and send it through the activity. The api field is
 * created and registered in the constructor before any request can be sent.
 */
package com.evronia.yayagushi.social.share.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import dalsanex.ixrovik.social.R;

import com.evronia.yayagushi.social.constant.Authorize;
import com.evronia.yayagushi.social.share.model.ClientContent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class ShareWeiboClient extends BaseShareClient {

    public IWeiboShareAPI api;

    public ShareWeiboClient(Activity activity, int platformId, ClientContent content) {
        super(activity, platformId, content);
        api = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), Authorize.weiboAppId);
        api.registerApp();
    }

    @Override
    public void shareImage(Bitmap bitmap) {
        // When the app is missing, the user sees a toast, the listener receives a null result and
        // no request is built.
        if (!isWeiboInstalled()) {
            if (shareListener != null) shareListener.onShareResult(platform, null);
            return;
        }
        // clients from this API level accept a combined image and text message
        if (api.getWeiboAppSupportAPI() >= 10351) {
            sendMultiMessage(content, bitmap);
        } else {
            // Older clients get only the text, so the bitmap is dropped entirely on this path.
            sendTextMessage(content);
        }
    }

    @Override
    public void share() {
        if (!TextUtils.isEmpty(content.getIconUrl())) {
            loadThumbnail(Uri.parse(content.getIconUrl()));
        } else {
            shareImage(loadDefaultBitmap());
        }
    }

    @Override
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The text part is the content body, not the title. When extra data is present,
     * ClientDataFactory.prepareWeiboContent has already put the title or description, the target
     * URL and the source suffix into that body.
     */
    public final SendMultiMessageToWeiboRequest createMultiMessageRequest(ClientContent content, Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;

        TextObject textObject = new TextObject();
        textObject.text = content.getContent();
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // Uses the current time in milliseconds as the transaction, so two requests built in the
        // same millisecond get the same string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        return request;
    }

    public final SendMessageToWeiboRequest createTextMessageRequest(ClientContent content) {
        WeiboMessage message = new WeiboMessage();
        TextObject textObject = new TextObject();
        textObject.text = content.getContent();
        message.mediaObject = textObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        return request;
    }

    public final boolean isWeiboInstalled() {
        if (!api.isWeiboAppInstalled()) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.share_tips_uninstall_weibo),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public final void sendMultiMessage(ClientContent content, Bitmap bitmap) {
        Bitmap shareBitmap = bitmap;
        // An image share that carries its own bitmap sends that bitmap as the image; otherwise the
        // bitmap passed in, possibly the default one, is shared.
        if (content.getShareType() == 1
                && content.getShareBitmap() != null) {
            shareBitmap = content.getShareBitmap();
        }
        api.sendRequest(activity, createMultiMessageRequest(content, shareBitmap));
    }

    public final void sendTextMessage(ClientContent content) {
        api.sendRequest(activity, createTextMessageRequest(content));
    }
}

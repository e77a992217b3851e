/*
 * Shares content to WeChat through the WeChat Open SDK, sending it either to a chat or to the
 * timeline depending on the platform id set by the factory. share() either starts a thumbnail load
 * from the content's icon URL or hands a default bitmap straight to shareImage. shareImage checks
 * that WeChat is installed and new enough, then builds a request. buildMessage picks a media
 * object by share type, sets title and description and attaches the bitmap as thumbnail data;
 * buildRequest then wraps the message with a transaction string and the scene. The api field is
 * created and registered in the constructor, so every share method relies on construction having
 * finished.
 */
package com.evronia.yayagushi.social.share.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import dalsanex.ixrovik.social.R;

import com.evronia.yayagushi.social.constant.Authorize;
import com.evronia.yayagushi.social.share.model.ClientContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWechatClient extends BaseShareClient {

    /**
     * Created with the application context rather than the activity, and registered with the
     * configured app id before any request can be sent.
     */
    public IWXAPI api;

    public ShareWechatClient(Activity activity, int platformId, ClientContent content) {
        super(activity, platformId, content);
        Context context = activity.getApplicationContext();
        String appId = Authorize.wechatAppId;
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    @Override
    public void shareImage(Bitmap bitmap) {
        // The install check runs first because each check shows its own toast. A missing app
        // therefore yields only the install message and a null result to the listener, never the
        // version message as well.
        if (!isWxInstalled()) {
            if (shareListener != null) shareListener.onShareResult(platform, null);
            return;
        }
        if (!isWxApiSupported()) {
            if (shareListener != null) shareListener.onShareResult(platform, null);
            return;
        }
        // Platform 1 goes to the timeline; every other id, which is 0 when the factory builds this
        // client, goes to a chat session.
        if (platform == 1) {
            api.sendReq(buildRequest(SendMessageToWX.Req.WXSceneTimeline, content, bitmap));
        } else {
            api.sendReq(buildRequest(SendMessageToWX.Req.WXSceneSession, content, bitmap));
        }
    }

    @Override
    public void share() {
        // An empty or null icon URL skips the thumbnail load and shares at once with the default
        // bitmap.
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
     * Falls back to a webpage message when the content carries no bitmap, so an image share
     * without a bitmap still sends the target URL.
     */
    public final WXMediaMessage createImageMessage(ClientContent content) {
        Bitmap shareBitmap = content.getShareBitmap();
        if (shareBitmap != null) {
            WXImageObject media = new WXImageObject(shareBitmap);
            return new WXMediaMessage(media);
        }
        return createWebpageMessage(content);
    }

    public final WXMediaMessage createWebpageMessage(ClientContent content) {
        WXWebpageObject media = new WXWebpageObject();
        media.webpageUrl = content.getTargetUrl();
        return new WXMediaMessage(media);
    }

    /**
     * Without a play URL there is nothing to stream, so a webpage message is used instead.
     * Otherwise the target URL becomes the page link and the play URL becomes the audio data link.
     */
    public final WXMediaMessage createMusicMessage(ClientContent content) {
        if (TextUtils.isEmpty(content.getPlayUrl())) {
            return createWebpageMessage(content);
        }
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = content.getTargetUrl();
        music.musicDataUrl = content.getPlayUrl();
        return new WXMediaMessage(music);
    }

    public final WXMediaMessage buildMessage(ClientContent content, Bitmap bitmap, int scene) {
        WXMediaMessage message;
        // Share type 1 gives an image message and 2 a music message; any other value, including 3,
        // gives a webpage message.
        switch (content.getShareType()) {
            case 1:
                message = createImageMessage(content);
                break;
            case 2:
                message = createMusicMessage(content);
                break;
            default:
                message = createWebpageMessage(content);
                break;
        }
        message.title = content.getTitle();/*** 分享描述 ***/
        // The description is filled only for chat sessions with extra data; timeline messages and
        // content without extras keep the message object's default. For type 3, a blank reason
        // leaves the description unset. For other types, a blank owner name sets it to an empty
        // string, and a name X becomes the fixed label followed by X.
        if (scene == SendMessageToWX.Req.WXSceneSession
                && content.getExtraData() != null) {
            if (content.getShareType() == 3) {
                String shortRecReason = content.getExtraData().getShortRecReason();
                if (!TextUtils.isEmpty(shortRecReason)) {
                    message.description = shortRecReason;
                }
            } else {
                String ownerName = content.getExtraData().getOwnerName();
                if (TextUtils.isEmpty(ownerName)) {
                    message.description = "";
                } else {
                    message.description = "主播：" + ownerName;
                }

            }
        }
        // The bitmap passed to shareImage is always used as the thumbnail, even when an image
        // message carries a different content bitmap.
        message.thumbData = compressToBytes(bitmap, false);
        return message;
    }

    public SendMessageToWX.Req buildRequest(int scene, ClientContent content, Bitmap bitmap) {
        /*** 初始化一个 WXMediaMessage 对象 ***/
        WXMediaMessage msg = buildMessage(content, bitmap, scene);
        /*** 构造一个 Req ***/
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(content);
        req.message = msg;
        req.scene = scene;
        return req;
    }

    /**
     * Image and music shares get a type prefix followed by the current time in milliseconds, for
     * example "img" then the millis. Other types reuse the title, so repeated shares with the same
     * title get the same transaction string.
     */
    public final String buildTransaction(ClientContent content) {
        switch (content.getShareType()) {
            case 1:
                return "img" + System.currentTimeMillis();
            case 2:
                return "music" + System.currentTimeMillis();
        }
        return content.getTitle();
    }

    /**
     * On failure it shows a long toast as a side effect, so it should be called once per share
     * attempt.
     */
    public final boolean isWxInstalled() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity.getApplicationContext(), R.string.share_tips_uninstall_wx, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public final boolean isWxApiSupported() {
        // minimum WeChat API level required for sharing
        if (api.getWXAppSupportAPI() < 553779201) {
            Toast.makeText(activity.getApplicationContext(), R.string.share_tips_version_error, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}

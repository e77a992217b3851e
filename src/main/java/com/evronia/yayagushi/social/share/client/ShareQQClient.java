/*
 * Shares to QQ or Qzone through the Tencent SDK. share() first checks that mobile QQ is installed.
 * If not, it hands a null result to the share listener. Otherwise it chooses a path by platform
 * and share type. The bundle builders fill a blank title with the app name and a blank image URL
 * with the default cover from ShareConstant. SDK outcomes reach uiListener, directly or through
 * onActivityResultData, and it posts them on EventBus rather than calling the share listener.
 */
package com.evronia.yayagushi.social.share.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import dalsanex.ixrovik.social.R;

import com.evronia.yayagushi.social.constant.Authorize;
import com.evronia.yayagushi.social.constant.ShareConstant;
import com.evronia.yayagushi.social.event.ShareState;
import com.evronia.yayagushi.social.share.model.ClientContent;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShareQQClient extends BaseShareClient {

    public Tencent tencent;

    public ShareQQClient(Activity activity, int platform, ClientContent content) {
        super(activity, platform, content);
        this.tencent = Tencent.createInstance(Authorize.qqAppId, activity.getApplicationContext());
    }

    @Override
    public void share() {
        if (!checkQQInstalled()) {
            if (shareListener != null) {
                shareListener.onShareResult(platform, null);
            }
            return;
        }
        if (TextUtils.isEmpty(content.getContent())) {
            content.content(" ");
        }
        // Platform 3 selects Qzone in this class, while the login factory maps 3 to
        // AuthZeusClient.
        if (platform == 3) {
            // Share type 1 selects the image bundles on both paths, here and in buildParams.
            if (content.getShareType() == 1) {
                tencent.publishToQzone(activity, buildPhotoBundle(content), uiListener);
            } else {
                tencent.shareToQzone(activity, buildQzoneBundle(content), uiListener);
            }
        } else {
            tencent.shareToQQ(activity, buildParams(content), uiListener);
        }

    }

    @Override
    public void shareImage(Bitmap bitmap) {

    }

    public final Bundle buildParams(ClientContent content) {
        if (content.getShareType() == 1) {
            return buildImageBundle(content);
        }
        return buildNewsBundle(content);
    }

    public final Bundle buildImageBundle(ClientContent content) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("title", getTitleOrAppName(content.getTitle()));
        // The image bundle sends a local file path. The news bundle sends a URL taken from
        // getIconUrl().
        bundle.putString("imageLocalUrl", content.getLocalImgPath());
        bundle.putString("appName", activity.getString(R.string.app_name));
        return bundle;
    }

    public final Bundle buildNewsBundle(ClientContent content) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("targetUrl", content.getTargetUrl());
        bundle.putString("title", getTitleOrAppName(content.getTitle()));
        bundle.putString("summary", content.getContent());
        // A null or empty icon URL falls back to the shared cover image.
        bundle.putString("imageUrl", getImageUrlOrDefault(content.getIconUrl()));
        bundle.putString("appName", activity.getString(R.string.app_name));
        return bundle;
    }

    public final Bundle buildPhotoBundle(ClientContent content) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        bundle.putString("appName", activity.getString(R.string.app_name));
        // The local image path goes in a one-element list, and an empty path becomes the default
        // cover URL.
        bundle.putStringArrayList("imageUrl", getImageList(content.getLocalImgPath()));
        return bundle;
    }

    public final Bundle buildQzoneBundle(ClientContent content) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", getTitleOrAppName(content.getTitle()));
        bundle.putString("summary", content.getContent());
        bundle.putString("targetUrl", content.getTargetUrl());
        bundle.putString("appName", activity.getString(R.string.app_name));
        bundle.putStringArrayList("imageUrl", getImageList(content.getIconUrl()));
        return bundle;
    }

    public final String getImageUrlOrDefault(String imageUrl) {
        return TextUtils.isEmpty(imageUrl) ? ShareConstant.shareImageUrl : imageUrl;
    }

    /**
     * The result always holds exactly one entry: the given URL, or the default cover when the URL
     * is null or empty.
     */
    public final ArrayList<String> getImageList(String imageUrl) {
        ArrayList<String> images = new ArrayList<>();
        if (TextUtils.isEmpty(imageUrl)) {
            images.add(ShareConstant.shareImageUrl);
        } else {
            images.add(imageUrl);
        }
        return images;
    }

    public final String getTitleOrAppName(String title) {
        // A null or "" title becomes the app_name string.
        return TextUtils.isEmpty(title) ? activity.getString(R.string.app_name) : title;
    }

    @Override
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        // Hands the SDK's result data to uiListener, so results that arrive through
        // BaseShareClient.onActivityResult end up as EventBus posts.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    /**
     * Each callback builds a ShareState, 0 on complete, 1 on error and 3 on cancel, and hands it
     * to EventBus.getDefault().l.
     */
    public IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            EventBus.getDefault().post(new ShareState(0));
            System.out.println("QQ_onComplete");
        }

        @Override
        public void onError(UiError uiError) {
            EventBus.getDefault().post(new ShareState(1));
            System.out.println("QQ_onError");
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new ShareState(3));
            System.out.println("QQ_onCancel");
        }
    };

    public final boolean checkQQInstalled() {
        // When QQ is missing, the user sees this toast and share() also passes null to the share
        // listener.
        if (SystemUtils.checkMobileQQ(activity.getApplicationContext())) {
            return true;
        }
        Toast.makeText(activity.getApplicationContext(), R.string.share_tips_uninstall_qq, Toast.LENGTH_LONG).show();
        return false;
    }
}

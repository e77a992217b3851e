/*
 * A mutable description of a share. Chained setters return this, while the image path, bitmap and
 * share type have plain setters. Sharing code reads everything back through the getters.
 */
package com.evronia.yayagushi.social.share.model;

import android.graphics.Bitmap;

import com.evronia.yayagushi.model.JsShareCallback;

/**
 * 分享内容：标题、描述、链接、图标、图片及额外信息
 */
public class ClientContent {

    /**
     * Fields not set keep Java defaults: null strings and bitmap, share type 0 (link) and fromWeb
     * false.
     */
    private String title;
    private String content;
    private String targetUrl;
    private String iconUrl;
    private String playUrl;
    private String localImgPath;
    private Bitmap shareBitmap;
    private int shareType;//0链接分享，1图片分享
    private boolean fromWeb;//是否来自网页
    private ClientExtra extraData;
    /**
     * Set through jsShareInfo but read back through getJsShareCallback.
     */
    private JsShareCallback.JsShareData jsShareCallback;

    /**
     * Each chained setter returns this, so calls can be strung together, for example new
     * ClientContent().title(t).targetUrl(u).fromWeb(true).
     */
    public ClientContent title(String title) {
        this.title = title;
        return this;
    }

    public ClientContent content(String content) {
        this.content = content;
        return this;
    }

    public ClientContent targetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ClientContent iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public ClientContent extraData(ClientExtra extraData) {
        this.extraData = extraData;
        return this;
    }

    public ClientContent jsShareInfo(JsShareCallback.JsShareData jsShareCallback) {
        this.jsShareCallback = jsShareCallback;
        return this;
    }

    public ClientContent fromWeb(boolean fromWeb) {
        this.fromWeb = fromWeb;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    /**
     * Unlike the chained setters, this returns void, so it has to be called as its own statement.
     */
    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }

    /**
     * Returns the same Bitmap object that was stored, not a copy.
     */
    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Any int is stored as given, with no check against 0 or 1.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Set only through fromWeb; false unless that was called.
     */
    public boolean isFromWeb() {
        return fromWeb;
    }

    public ClientExtra getExtraData() {
        return extraData;
    }

    public JsShareCallback.JsShareData getJsShareCallback() {
        return jsShareCallback;
    }
}

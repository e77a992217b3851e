package com.evronia.yayagushi.social.auth.listener;

import com.evronia.yayagushi.social.auth.model.AuthBaseToken;

/**
 * The QQ and Weibo clients call one of these for each finished attempt; a cancel calls neither.
 */
public interface OnClientAuthListener {
    /**
     * 成功回调
     * @param platform 平台
     */
    void onSuccess(int platform, AuthBaseToken token);

    /**
     * 失败回调
     * @param platform 平台
     * @param message  失败原因
     */
    void onFailure(int platform, String message);
}

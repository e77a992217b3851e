/*
 * Hands out one lazily created shared helper, and a new, empty share-content object on every
 * createContent call, so callers get the helper through getInstance and then ask it for content
 * per share.
 */
package com.evronia.yayagushi.social.share.helper;

import com.evronia.yayagushi.social.share.model.ClientContent;

/**
 * Description 分享辅助类
 */
public class ClientShareHelper {

    public static ClientShareHelper instance;

    public static ClientShareHelper getInstance() {
        if (instance == null) {
            instance = new ClientShareHelper();
        }
        return instance;
    }

    /**
     * 返回新的分享内容实例
     *
     * @return ClientContent
     */
    public ClientContent createContent() {
        return new ClientContent();
    }
}

/*
 * Fills the network wrapper's InfoGetter callbacks from app helpers. Several results differ from
 * their method names: getUserAgent returns the device id, getDeviceId returns the network type as
 * text, and getAppId returns the stored token.
 */
package com.evronia.yayagushi.utils;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.statistics.apitrack.SequenceFactory;

import okhttp3.HttpUrl;

import ixrovik.dalsanex.netwrapper.InfoGetter;
import ixrovik.dalsanex.netwrapper.NetWrapper;
import ixrovik.dalsanex.netwrapper.ParamScGenerator;

public class DefaultGetter implements InfoGetter {
    /**
     * 获取URL签名
     *
     * @param url URL
     * @return 签名字符串
     */
    @Override
    public String getSign(HttpUrl url) {
        // Signing is left entirely to ParamScGenerator.
        return ParamScGenerator.signUrl(url);
    }

    @Override
    public String getUserAgent() {
        return Utils.getDeviceId(MainApplication.getInstance());
    }

    @Override
    public void refresh() {
        // Refreshing only clears the stored token.
        AccountHelper.clearToken();
    }

    @Override
    public String getToken(boolean cache) {
        return AccountHelper.getAccount(cache);
    }

    /**
     * 获取请求序号
     */
    @Override
    public int getVersion() {
        // Each call advances the shared sequence, so every request takes a new number.
        return SequenceFactory.getInstance().nextSequence();
    }

    @Override
    public String getDeviceId() {
        // The network type number from NetUtil is turned into its decimal text.
        return String.valueOf(NetUtil.getNetType(NetWrapper.getInstance().getApplication()));
    }

    @Override
    public String getAppId() {
        return AccountHelper.getToken();
    }
}

/*
 * Contract that supplies request identity values: app and device ids, token, user agent, version
 * and a per-URL signature.
 */
package ixrovik.dalsanex.netwrapper;

import okhttp3.HttpUrl;

public interface InfoGetter {

    String getAppId();

    String getDeviceId();

    String getToken(boolean force);

    String getUserAgent();

    void refresh();

    int getVersion();

    String getSign(HttpUrl url);
}

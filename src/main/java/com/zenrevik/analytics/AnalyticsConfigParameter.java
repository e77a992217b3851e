/*
 * Collects the caller's init settings through a fluent Builder whose build step copies them into a
 * parameter object, which AnalyticsConfig.applyParameter then reads.
 */
package com.zenrevik.analytics;

import com.zenrevik.analytics.utils.KWCustomHttp;

public class AnalyticsConfigParameter {
    public String appId;
    public String channel;
    public boolean debugEnabled;
    public String serverUrl;
    public KWCustomHttp httpClient;

    /**
     * Private, so instances come only from Builder.build, which passes itself here.
     */
    private AnalyticsConfigParameter(Builder builder) {
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.debugEnabled = builder.debugEnabled;
        this.serverUrl = builder.serverUrl;
        String httpAddress = builder.extra;
        this.httpClient = builder.httpClient;
    }

    /**
     * Each setter returns the same builder so calls chain; unset strings stay null and the flag
     * stays false, and build performs no validation.
     */
    public static class Builder {
        public String appId;
        public String channel;
        public String serverUrl;
        public boolean debugEnabled;
        public String extra;
        public KWCustomHttp httpClient;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setHttpClient(KWCustomHttp client) {
            this.httpClient = client;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current values, so one builder can
         * produce several parameter objects.
         */
        public AnalyticsConfigParameter build() {
            return new AnalyticsConfigParameter(this);
        }
    }
}

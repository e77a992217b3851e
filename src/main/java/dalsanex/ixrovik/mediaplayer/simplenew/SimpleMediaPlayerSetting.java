/*
 * Global configuration built once through Builder and published as a static singleton that player
 * code reads through getInstance. build copies the builder's receivers into an unmodifiable map
 * and stores the application and user agent. getReceivers hands out a fresh mutable copy, so
 * consumers can clear their own map. Nothing here guards against getInstance returning null before
 * build has run.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import dalsanex.ixrovik.mediaplayer.core.PrePlayInterceptor;

import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleMediaPlayerSetting {

    public String userAgent;
    public Application application;
    /**
     * Replaced by each build call, so the last settings built win.
     */
    public static SimpleMediaPlayerSetting instance;
    public final Map<BroadcastReceiver, IntentFilter> receivers;

    private SimpleMediaPlayerSetting(Builder builder) {
        List<PrePlayInterceptor> prePlayInterceptors = Builder.getInterceptors(builder);
        prePlayInterceptors = Collections.unmodifiableList(new ArrayList<>(prePlayInterceptors));
        // Copied at build time, so receivers added to the builder afterwards do not show up here.
        receivers = Collections.unmodifiableMap(new HashMap<>(Builder.getReceivers(builder)));
        userAgent = Builder.getUserAgent(builder);
        int retryCount = Builder.getRetryCount(builder);
        application = Builder.getApplication(builder);
        // Checks that setApplication supplied a value before the instance is published.
        Assertions.checkNotNull(application);
    }

    public static SimpleMediaPlayerSetting setInstance(SimpleMediaPlayerSetting instance) {
        SimpleMediaPlayerSetting.instance = instance;
        return instance;
    }

    public static SimpleMediaPlayerSetting getCurrentInstance() {
        return instance;
    }

    public static SimpleMediaPlayerSetting getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Map<BroadcastReceiver, IntentFilter> getReceivers() {
        // A new HashMap on each call, so SimpleAbstractPlayerController.release can clear it
        // without affecting this unmodifiable map.
        final Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();
        receivers.putAll(this.receivers);
        return receivers;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static class Builder {
        public final List<PrePlayInterceptor> interceptors = new ArrayList<>();
        public final Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();

        public String userAgent;
        /**
         * 2 unless changed.
         */
        public int retryCount = 2;
        public Application application;

        public static List<PrePlayInterceptor> getInterceptors(Builder builder) {
            return builder.interceptors;
        }

        public static Map<BroadcastReceiver, IntentFilter> getReceivers(Builder builder) {
            return builder.receivers;
        }

        public static String getUserAgent(Builder builder) {
            return builder.userAgent;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static Application getApplication(Builder builder) {
            return builder.application;
        }

        public SimpleMediaPlayerSetting build() {
            // Stores the new settings as the global instance and returns that instance.
            return setInstance(new SimpleMediaPlayerSetting(this)).getCurrentInstance();
        }

        public Builder addReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            // A null receiver is skipped, and adding the same receiver again replaces its filter.
            if (receiver != null) {
                receivers.put(receiver, filter);
            }
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }
    }
}

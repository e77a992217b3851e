/*
 * Holds the media player's configuration: the Application, service component, key, tag, retry
 * count, pluggable collaborators such as the item requester, savers, statistics, counter, queue
 * initializer and auto-player, plus pre-play interceptors and broadcast receivers with their
 * filters. A Builder collects the values, and build creates a setting whose collections are
 * unmodifiable copies. build then stores that setting as the process-wide instance and returns it,
 * so getInstance yields whatever was built or set last, or null before that. toBuilder copies
 * every value back into a fresh Builder so a changed setting can be derived.
 */
package dalsanex.ixrovik.mediaplayer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;

import dalsanex.ixrovik.mediaplayer.core.AutoPlayer;
import dalsanex.ixrovik.mediaplayer.core.MusicItemsRequester;
import dalsanex.ixrovik.mediaplayer.core.PlayCounter;
import dalsanex.ixrovik.mediaplayer.core.PlayQueueInitializer;
import dalsanex.ixrovik.mediaplayer.core.PlayQueueSaver;
import dalsanex.ixrovik.mediaplayer.core.PlayRecordSaver;
import dalsanex.ixrovik.mediaplayer.core.PlayTimeStatistics;
import dalsanex.ixrovik.mediaplayer.core.PrePlayInterceptor;

import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 播放器设置类
 *
 */
public class MediaPlayerSetting {
    /**
     * Holds the setting last produced by Builder.build or passed to setInstance; it stays null
     * until one of them runs, and getInstance and peekInstance both return it as is.
     */
    public static MediaPlayerSetting inst;

    public Application application;
    public String key;
    public ComponentName serviceComponent;
    public MusicItemsRequester musicItemsRequester;
    public PlayRecordSaver playRecordSaver;
    public PlayQueueSaver playQueueSaver;
    public PlayTimeStatistics playTimeStatistics;
    public PlayCounter playCounter;
    public PlayQueueInitializer playQueueInitializer;
    public final List<PrePlayInterceptor> interceptors;
    public final Map<BroadcastReceiver, IntentFilter> receivers;
    public String tag;
    public AutoPlayer autoPlayer;
    public int retryCount;

    public static MediaPlayerSetting getInstance() {
        return inst;
    }

    /**
     * Replaces the shared setting without any check, so passing null clears it; returns the value
     * just stored.
     */
    public static MediaPlayerSetting setInstance(MediaPlayerSetting setting) {
        MediaPlayerSetting.inst = setting;
        return MediaPlayerSetting.inst;
    }

    public static MediaPlayerSetting peekInstance() {
        return inst;
    }

    /**
     * Private so that instances come only through Builder.build, which also publishes the result
     * globally. Both collections are copied before wrapping, so later addInterceptor or
     * addReceiver calls on the same Builder do not reach this setting.
     */
    private MediaPlayerSetting(MediaPlayerSetting.Builder b) {
        this.interceptors = Collections.unmodifiableList(new ArrayList(b.interceptors));
        this.receivers = Collections.unmodifiableMap(new HashMap(b.receivers));
        this.musicItemsRequester = b.musicItemsRequester;
        this.playRecordSaver = b.playRecordSaver;
        this.playQueueSaver = b.playQueueSaver;
        this.playTimeStatistics = b.playTimeStatistics;
        this.playCounter = b.playCounter;
        this.playQueueInitializer = b.playQueueInitializer;
        this.tag = b.tag;
        this.retryCount = b.retryCount;
        this.autoPlayer = b.autoPlayer;
        this.application = b.application;
        this.key = b.key;
        this.serviceComponent = b.serviceComponent;
        // Checks only that an Application was set; every collaborator may still be null, so
        // callers of the getters must allow for that.
        Assertions.checkNotNull(this.application);
    }

    public Application getApplication() {
        return this.application;
    }

    public String getKey() {
        return this.key;
    }

    public ComponentName getServiceComponent() {
        return this.serviceComponent;
    }

    public MusicItemsRequester getMusicItemsRequester() {
        return this.musicItemsRequester;
    }

    public PlayCounter getPlayCounter() {
        return this.playCounter;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public PlayQueueInitializer getPlayQueueInitializer() {
        return this.playQueueInitializer;
    }

    public PlayQueueSaver getPlayQueueSaver() {
        return this.playQueueSaver;
    }

    public PlayRecordSaver getPlayRecordSaver() {
        return this.playRecordSaver;
    }

    public PlayTimeStatistics getPlayTimeStatistics() {
        return this.playTimeStatistics;
    }

    /**
     * Returns a fresh mutable list in insertion order, which callers may change without touching
     * this setting; each call copies again.
     */
    public List<PrePlayInterceptor> getInterceptors() {
        ArrayList ret = new ArrayList();
        ret.addAll(this.interceptors);
        return ret;
    }

    /**
     * Likewise returns a new HashMap on each call, whose iteration order is not the order in which
     * receivers were added.
     */
    public Map<BroadcastReceiver, IntentFilter> getReceivers() {
        HashMap ret = new HashMap();
        ret.putAll(this.receivers);
        return ret;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Delegates to the AutoPlayer, so one must have been set; a null autoPlayer makes this call
     * throw NullPointerException.
     */
    public boolean isAutoPlayEnabled() {
        return this.autoPlayer.canAutoPlay();
    }

    /**
     * Produces a Builder holding the same values so a caller can change some and build again;
     * calling build on it replaces the global instance.
     */
    public MediaPlayerSetting.Builder toBuilder() {
        MediaPlayerSetting.Builder builder = new MediaPlayerSetting.Builder();
        // Interceptors are re-added through addInterceptor, keeping their order; no nulls occur
        // because the original Builder already dropped them.
        Iterator interceptorIterator = this.getInterceptors().iterator();

        while (interceptorIterator.hasNext()) {
            PrePlayInterceptor interceptor = (PrePlayInterceptor) interceptorIterator.next();
            builder.addInterceptor(interceptor);
        }

        // The map copy is read once and serves for both keys and filters, so a null IntentFilter
        // stored for a receiver carries over as null.
        Map<BroadcastReceiver, IntentFilter> receivers = this.getReceivers();
        Iterator receiverIterator = receivers.keySet().iterator();

        while (receiverIterator.hasNext()) {
            BroadcastReceiver receiver = (BroadcastReceiver) receiverIterator.next();
            builder.addReceiver(receiver, receivers.get(receiver));
        }

        builder.setTag(this.tag);
        builder.setMusicItemsRequester(this.musicItemsRequester);
        builder.setRetryCount(this.retryCount);
        builder.setPlayCounter(this.playCounter);
        builder.setPlayQueueSaver(this.playQueueSaver);
        builder.setPlayRecordSaver(this.playRecordSaver);
        builder.setPlayTimeStatistics(this.playTimeStatistics);
        builder.setPlayQueueInitializer(this.playQueueInitializer);
        builder.setAutoPlayer(this.autoPlayer);
        builder.setServiceComponent(this.serviceComponent);
        builder.setKey(this.key);
        builder.setApplication(this.application);
        return builder;
    }

    /**
     * Mutable collector for MediaPlayerSetting; each setter stores its argument and returns this
     * for chaining, none validates, and any value left unset stays null, except retryCount.
     */
    public static class Builder {
        /**
         * Entries accumulate across calls and are never removed; adding the same receiver twice
         * keeps only its last filter.
         */
        public final List<PrePlayInterceptor> interceptors = new ArrayList();
        public final Map<BroadcastReceiver, IntentFilter> receivers = new HashMap();
        public MusicItemsRequester musicItemsRequester;
        public PlayCounter playCounter;
        public PlayRecordSaver playRecordSaver;
        public PlayQueueSaver playQueueSaver;
        public PlayTimeStatistics playTimeStatistics;
        public PlayQueueInitializer playQueueInitializer;
        public String tag;
        /**
         * Default used when setRetryCount is never called; toBuilder always sets it explicitly
         * from the source setting.
         */
        public int retryCount = 2;
        public AutoPlayer autoPlayer;
        public Application application;
        public String key;
        public ComponentName serviceComponent;

        public Builder() {
        }

        public MediaPlayerSetting.Builder setPlayRecordSaver(PlayRecordSaver playRecordSaver) {
            this.playRecordSaver = playRecordSaver;
            return this;
        }

        public MediaPlayerSetting.Builder setPlayTimeStatistics(PlayTimeStatistics playTimeStatistics) {
            this.playTimeStatistics = playTimeStatistics;
            return this;
        }

        public MediaPlayerSetting.Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Ignores null so the interceptor list never holds one; duplicates are kept and appear
         * twice.
         */
        public MediaPlayerSetting.Builder addInterceptor(PrePlayInterceptor interceptor) {
            if (interceptor != null) {
                this.interceptors.add(interceptor);
            }

            return this;
        }

        /**
         * Builds and publishes in one step: the new setting replaces whatever was stored before,
         * so settings built in sequence overwrite each other, and getInstance then returns the
         * newest.
         */
        public MediaPlayerSetting build() {
            MediaPlayerSetting.setInstance(new MediaPlayerSetting(this));
            return MediaPlayerSetting.getInstance();
        }

        /**
         * Only the receiver is null-checked; a null filter is stored as given.
         */
        public MediaPlayerSetting.Builder addReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
            if (receiver != null) {
                this.receivers.put(receiver, intentFilter);
            }

            return this;
        }

        public MediaPlayerSetting.Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public MediaPlayerSetting.Builder setAutoPlayer(AutoPlayer autoPlayer) {
            this.autoPlayer = autoPlayer;
            return this;
        }

        public MediaPlayerSetting.Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public MediaPlayerSetting.Builder setServiceComponent(ComponentName serviceComponent) {
            this.serviceComponent = serviceComponent;
            return this;
        }

        public MediaPlayerSetting.Builder setMusicItemsRequester(MusicItemsRequester musicItemsRequester) {
            this.musicItemsRequester = musicItemsRequester;
            return this;
        }

        public MediaPlayerSetting.Builder setPlayCounter(PlayCounter playCounter) {
            this.playCounter = playCounter;
            return this;
        }

        public MediaPlayerSetting.Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public MediaPlayerSetting.Builder setPlayQueueInitializer(PlayQueueInitializer initializer) {
            this.playQueueInitializer = initializer;
            return this;
        }

        public MediaPlayerSetting.Builder setPlayQueueSaver(PlayQueueSaver playQueueSaver) {
            this.playQueueSaver = playQueueSaver;
            return this;
        }

        /**
         * These static accessors return the Builder's own live collections and fields, not copies,
         * so changes made through them affect the next build.
         */
        public static List getInterceptors(MediaPlayerSetting.Builder b) {
            return b.interceptors;
        }

        public static Map getReceivers(MediaPlayerSetting.Builder b) {
            return b.receivers;
        }

        public static AutoPlayer getAutoPlayer(MediaPlayerSetting.Builder b) {
            return b.autoPlayer;
        }

        public static Application getApplication(MediaPlayerSetting.Builder b) {
            return b.application;
        }

        public static String getKey(MediaPlayerSetting.Builder b) {
            return b.key;
        }

        public static ComponentName getServiceComponent(MediaPlayerSetting.Builder b) {
            return b.serviceComponent;
        }

        public static MusicItemsRequester getMusicItemsRequester(MediaPlayerSetting.Builder b) {
            return b.musicItemsRequester;
        }

        public static PlayRecordSaver getPlayRecordSaver(MediaPlayerSetting.Builder b) {
            return b.playRecordSaver;
        }

        public static PlayQueueSaver getPlayQueueSaver(MediaPlayerSetting.Builder b) {
            return b.playQueueSaver;
        }

        public static PlayTimeStatistics getPlayTimeStatistics(MediaPlayerSetting.Builder b) {
            return b.playTimeStatistics;
        }

        public static PlayCounter getPlayCounter(MediaPlayerSetting.Builder b) {
            return b.playCounter;
        }

        public static PlayQueueInitializer getPlayQueueInitializer(MediaPlayerSetting.Builder b) {
            return b.playQueueInitializer;
        }

        public static String getTag(MediaPlayerSetting.Builder b) {
            return b.tag;
        }

        public static int getRetryCount(MediaPlayerSetting.Builder b) {
            return b.retryCount;
        }
    }
}

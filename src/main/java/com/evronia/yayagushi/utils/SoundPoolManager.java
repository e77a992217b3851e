/*
 * Plays short interface sounds through one shared SoundPool and caches each loaded sound ID under
 * its asset name or file path. Sounds load on demand, or in bulk through preloadAll, which the
 * lifecycle callbacks start on an activity start while the instance is not ready. A play request
 * for a cached sound starts at once. Otherwise the sound is loaded, its ID goes into
 * pendingSoundId, and onLoadComplete plays it when the pool reports that sample loaded. A
 * read-write lock guards the pool and the ID map, and the write lock is held while creating,
 * releasing or loading into the pool.
 */
package com.evronia.yayagushi.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.PromptTone;
import com.evronia.yayagushi.db.helper.PromptToneDatabaseHelper;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * SoundPool 播放封装
 */
public class SoundPoolManager implements SoundPool.OnLoadCompleteListener {
    /**
     * Singleton created lazily by getInstance and cleared by releaseInstance.
     */
    public static volatile SoundPoolManager instance;

    public SoundPool soundPool;
    /**
     * Stream ID from the last play call; each new play and stopSound stop this stream first, so a
     * new sound cuts off the previous one.
     */
    public int playingStreamId;
    /**
     * Maps an asset file name or file path to the ID that SoundPool.load returned; only IDs above
     * 0 are stored.
     */
    public Map<String, Integer> soundIds;
    /**
     * ID of a sound that a play call asked for before it finished loading; 0 means nothing is
     * waiting.
     */
    public int pendingSoundId = 0;
    /**
     * Set by preloadAll once the preload loads have been requested, not when they finish, because
     * SoundPool decodes in the background; cleared by releaseSoundPool.
     */
    public boolean ready = false;

    /**
     * Read lock for lookups and playback; write lock for pool creation, release and load calls.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static boolean isInstanceReady(SoundPoolManager soundPoolManager) {
        return soundPoolManager.isReady();
    }

    /**
     * Only onActivityStarted does work: each activity start checks readiness, so an instance
     * rebuilt after releaseInstance is preloaded again.
     */
    public static class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // getInstance builds a new pool here if releaseInstance cleared the singleton.
            if (!isInstanceReady(getInstance())) {
                getInstance().preloadAll();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    static {
        // Runs once, when the class is first loaded; if the application object is not available
        // yet, no callbacks are registered.
        Application application = MainApplication.getInstance();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
        }
    }

    public synchronized static SoundPoolManager getInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
        return instance;
    }

    /**
     * After this call, the next getInstance builds a fresh pool with an empty cache and ready
     * false, so the next activity start preloads again.
     */
    public synchronized static void releaseInstance() {
        if (instance != null) {
            instance.releaseSoundPool();
            instance = null;
        }
    }

    public SoundPoolManager() {
        initSoundPool();
    }

    public final boolean isClickVoiceEnabled() {
        // True only when the pref is non-empty and Utils.parseIntOrDefault, with default 0, gives
        // 0.
        String clickVoiceNeedPlay = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("click_voice_need_play");
        return !TextUtils.isEmpty(clickVoiceNeedPlay) && Utils.parseIntOrDefault(clickVoiceNeedPlay, 0) == 0;
    }

    public final void releaseSoundPool() {
        lock.writeLock().lock();

        try {
            if (soundPool != null) {
                // Release frees every loaded sample, so all cached IDs stop being valid; the map
                // is cleared below to match.
                soundPool.release();
                soundPool.setOnLoadCompleteListener(null);
                soundPool = null;
            }
            soundIds.clear();
            ready = false;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Both the general voice setting and the click-voice pref must allow it.
     */
    public boolean canPlayClickSound() {
        return isVoiceAllowed() && isClickVoiceEnabled();
    }

    /**
     * Returns null when the asset cannot be opened; the IOException is only printed.
     */
    public final AssetFileDescriptor openAssetFd(String soundFile) {
        AssetFileDescriptor soundDescriptor = null;
        Application application = MainApplication.getInstance();
        try {
            soundDescriptor = application.getResources().getAssets().openFd(soundFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return soundDescriptor;
    }

    //初始化
    public final void initSoundPool() {
        // Called from the constructor. It builds a pool of at most four simultaneous streams and
        // registers this object for load callbacks, all under the write lock so no reader sees a
        // half-set pool.
        lock.writeLock().lock();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                /** API 21 开始，使用SoundPool.Builder 创建对象 */
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(4)
                        .build();
            } else {
                /** API 21 之前，使用SoundPool 的构造函数创建对象 */
                soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM,
                        0);
            }
            soundIds = new HashMap<>();

            // Needed for deferred playback; without it, a sound first requested through a play
            // method would only load and never play.
            soundPool.setOnLoadCompleteListener(this);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Queues loads for the fixed set of bundled sounds; each call returns at once while the pool
     * decodes in the background.
     */
    public final void preloadDefaultSounds() {
        loadAssetSound("btn_default_click_voice.mp3");
        loadAssetSound("audio_listen_finish_voice.mp3");
        loadAssetSound("huiben_read_finish_voice.mp3");
        loadAssetSound("huiben_flip_voice.mp3");
        loadAssetSound("safe_lock_wrong_voice.mp3");
        loadAssetSound("rest_start_voice.mp3");
        loadAssetSound("rest_end_voice.mp3");
        loadAssetSound("filter_course_voice.mp3");
        loadAssetSound("filter_rank_voice.mp3");
        loadAssetSound("home_parent_center_voice.mp3");
        loadAssetSound("home_user_center_voice.mp3");
        loadAssetSound("label_category_all_tab_voice.mp3");
        loadAssetSound("payment_dialog_open_voice.mp3");
    }

    /**
     * A guide prompt loads only while its guide flag is false; the three picture sounds load if
     * either of the two picture guides has not been shown.
     */
    public final void preloadGuideSounds() {
        if (!PreferencesUtil.getInstance(MainApplication.getInstance()).getBoolean("pref_key_search_guide")) {
            loadAssetSound("course_entry_guide_voice.mp3");
        }

        if (!PreferencesUtil.getInstance(MainApplication.getInstance()).getBoolean("pref_key_home_guide")) {
            loadAssetSound("home_guide_voice.mp3");
        }

        boolean isPictureGuideShown = PreferencesUtil.getInstance(MainApplication.getInstance()).getBoolean("pref_key_picture_guide");
        boolean isInteractionPictureGuideShown = PreferencesUtil.getInstance(MainApplication.getInstance()).getBoolean("pref_key_interaction_picture_guide");
        if (!isPictureGuideShown || !isInteractionPictureGuideShown) {
            loadAssetSound("pic_roll_guide_voice.mp3");
            loadAssetSound("pic_scale_guide_voice.mp3");
            loadAssetSound("pic_text_roll_guide_voice.mp3");
        }
    }

    /**
     * ready is set right after the loads are queued, so the lifecycle callback does not queue them
     * again.
     */
    public void preloadAll() {
        preloadGuideSounds();
        preloadDefaultSounds();
        preloadDownloadedSounds();

        ready = true;
    }

    /**
     * Paths are built by string concatenation, so Cfg.clickVoiceDir is expected to end with a
     * separator; the cache key is that joined path, the same form playPromptTone builds.
     */
    public final void preloadDownloadedSounds() {
        File voiceDir = new File(Cfg.clickVoiceDir);
        if (!voiceDir.exists()) return;
        File[] voiceFiles = voiceDir.listFiles();
        // listFiles returns null on an I/O error or when the path is not a directory.
        if (voiceFiles == null || voiceFiles.length <= 0) return;
        for (File voiceFile : voiceFiles) {
            if (new File(Cfg.clickVoiceDir + voiceFile.getName()).exists()) {
                loadFileSound(Cfg.clickVoiceDir + voiceFile.getName());
            }
        }
    }

    /**
     * @param soundFile assets 中的文件名
     * @return 返回soundId，加载失败为0
     */
    public int loadAssetSound(String soundFile) {
        // Fast path returns a cached ID under the read lock only. The read lock is released before
        // the write lock is taken, because a ReentrantReadWriteLock cannot upgrade a held read
        // lock.
        lock.readLock().lock();
        Integer soundId = this.soundIds.get(soundFile);
        if (soundPool == null || soundId == null) {
            lock.readLock().unlock();
        } else {
            lock.readLock().unlock();
            return soundId;
        }

        // The descriptor is opened outside any lock; a missing asset returns 0 without touching
        // the pool.
        AssetFileDescriptor soundDescriptor = openAssetFd(soundFile);
        if (soundDescriptor == null) {
            return 0;
        }

        lock.writeLock().lock();

        int streamId = 0;
        try {
            // The pool may have been released between the two locks, and then 0 is returned.
            if (soundPool != null) {
                streamId = soundPool.load(soundDescriptor, 0);
            }
            // load returns 0 on failure; only positive IDs are cached, so a failed name is tried
            // again on the next call.
            if (streamId > 0) {
                this.soundIds.put(soundFile, streamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
        return streamId;
    }

    /**
     * @param file path
     * @return 返回soundId，加载失败为0
     */
    public int loadFileSound(String file) {
        lock.readLock().lock();
        Integer soundId = this.soundIds.get(file);
        if (soundPool == null || soundId == null) {
            lock.readLock().unlock();
        } else {
            lock.readLock().unlock();
            return soundId;
        }

        // Same pattern as loadAssetSound, keyed by path; a missing file returns 0 before any lock
        // is taken.
        if (!new File(file).exists()) {
            return 0;
        }

        lock.writeLock().lock();
        int streamId = 0;
        try {
            if (soundPool != null) {
                streamId = soundPool.load(file, 0);
            }
            if (streamId > 0) {
                this.soundIds.put(file, streamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
        return streamId;
    }

    /**
     * Volume follows the ring stream level: with ring at 5 of a maximum of 15, both channels play
     * at 5/15, about 0.33.
     */
    public final void playSoundId(int soundId) {
        AudioManager audioManager = (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        //最大音量
        float audioMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        //当前音量
        float volumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        //音量比例
        float volumeRatio = volumeCurrent / audioMaxVolume;

        lock.readLock().lock();
        try {
            if (soundPool != null) {
                // Stops the previous stream, then plays with priority 1, loop 0 (play once) and
                // rate 1 (normal speed).
                soundPool.stop(playingStreamId);
                playingStreamId = soundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Fires for every load, preloads included; only a successful load (status 0) of the sample
        // a play call is waiting for is played, and then the wait is cleared.
        if (status == 0 && pendingSoundId == sampleId) {
            playSoundId(pendingSoundId);
            pendingSoundId = 0;
        }
    }

    /**
     * Plays a cached asset sound at once; otherwise starts loading it and marks the new ID pending
     * so onLoadComplete plays it. If loading fails with ID 0, nothing plays.
     */
    public void playAssetSound(String soundFile) {
        lock.readLock().lock();

        Integer soundId = null;
        if (soundPool != null) {
            if (soundIds.containsKey(soundFile)) {
                soundId = soundIds.get(soundFile);
            }
        }

        lock.readLock().unlock();

        if (soundId != null && soundId > 0) {
            playSoundId(soundId);
        } else {
            int streamId = loadAssetSound(soundFile);
            if (streamId > 0) {
                pendingSoundId = streamId;
            }
        }
    }

    /**
     * The work runs on the RxJava io scheduler because it reads the database and the file system.
     * The downloaded tone plays only when click sounds are allowed, the record exists and its file
     * is present. Every other path plays the default click sound, except for toneType 12, which
     * plays nothing.
     */
    public void playPromptTone(final long toneId, final int toneType) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (canPlayClickSound()) {
                    PromptTone promptTone = PromptToneDatabaseHelper.getPromptTone(toneId, toneType);
                    if (promptTone != null) {
                        // The file name is the encoded tone value under Cfg.clickVoiceDir, the
                        // directory that preloadDownloadedSounds loads from.
                        String toneFile = Cfg.clickVoiceDir + EncryptUtils.encodeValue(promptTone.promptTone);
                        if (new File(toneFile).exists()) {
                            playFileSound(toneFile);
                        } else {
                            if (toneType != 12) {
                                playAssetSound("btn_default_click_voice.mp3");
                            }
                        }
                    } else {
                        if (toneType != 12) {
                            playAssetSound("btn_default_click_voice.mp3");
                        }
                    }
                } else {
                    if (toneType != 12) {
                        playAssetSound("btn_default_click_voice.mp3");
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * @param file path
     */
    public void playFileSound(String file) {
        // Same flow as playAssetSound, but keyed and loaded by file path.
        lock.readLock().lock();

        Integer soundId = null;
        if (soundPool != null) {
            if (soundIds.containsKey(file)) {
                soundId = soundIds.get(file);
            }
        }

        lock.readLock().unlock();

        if (soundId != null && soundId > 0) {
            playSoundId(soundId);
        } else {
            int streamId = loadFileSound(file);
            if (streamId > 0) {
                pendingSoundId = streamId;
            }
        }
    }

    /**
     * Stops only the stream started last.
     */
    public void stopSound() {
        lock.readLock().lock();
        try {
            if (soundPool != null) {
                soundPool.stop(playingStreamId);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public boolean isVoiceAllowed() {
        // Allowed when the user pref is true (true if unset) and Utils.isNightTime returns false.
        return PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_allow_play_media_voice", true) && !Utils.isNightTime();
    }
}

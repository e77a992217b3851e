/*
 * Drives a play queue through an interceptor chain and keeps playback state, audio focus, saved
 * progress and play-time statistics in step, while subclasses supply the actual player through
 * onStartPlay, onSwitchItem, onRetryPlay and onPrepareItem. Each request to play an item goes to
 * playerInterceptor with one of three callbacks. The callback looks the item up in playQueue,
 * moves playIndex and currentItem with setCurrentIndex2, calls the matching subclass hook and
 * applies any pending seek stored by saveProgress. startPlayback, notifyPaused, pausePlayback and
 * notifyStopped each set playState and broadcast it, and most of them also manage the five-second
 * record-saving task and audio focus. The constructor registers receivers and the media button and
 * starts queue initialization; releasePlayer undoes that registration and drops the handler and
 * service.
 */
package dalsanex.ixrovik.mediaplayer.base;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.R;
import dalsanex.ixrovik.mediaplayer.core.InterceptorCallback;
import dalsanex.ixrovik.mediaplayer.core.PlayCallback;
import dalsanex.ixrovik.mediaplayer.core.PlayInterceptor;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ixrovik.dalsanex.mediasupport.MediaSessionManager;

/**
 * Several overrides map interface names onto other fields: setRepeatMode writes pauseReason,
 * setCurrentIndex writes audioFocusState, getStatus reads it, and the state queries compare
 * playState with fixed codes, so read each body rather than its name.
 */
public abstract class AbstractPlayerController extends Binder implements PlayerController, PlayCallback {

    @Override
    public boolean isForeground() {
        // Always false here; only a subclass override can report otherwise.
        return false;
    }

    @Override
    public void setPlayWhenReady(boolean isPlay) {
        if (service != null) {
            // isPlay is passed straight through as the removeNotification flag of
            // Service.stopForeground, so true also removes the notification.
            service.stopForeground(isPlay);
        }
    }

    // 播放状态: 1 空闲, 2 暂停, 3 播放中, 4 停止
    public int playState = 1;

    // --- 核心变量定义 ---
    public int playIndex = -1;           // 当前播放在队列中的下标
    /**
     * Reset to 1 by shouldRetry whenever a different index fails; for one index it can reach 3.
     */
    public int retryCount = 0;           // 当前重试次数
    public int retryIndex = -1;          // 当前重试进行到的下标
    /**
     * Counts automatic skips in handlePlayError; startPlayback zeroes it, so a run of failures
     * stops skipping once it equals the queue size.
     */
    public int autoSkipCount = 0;        // 自动跳过次数
    /**
     * Written through setCurrentIndex and AudioFocusListener; requestAudioFocus reads it to skip a
     * repeat request when isAudiCar matches.
     */
    public int audioFocusState = AudioManager.AUDIOFOCUS_NONE; // 焦点状态
    /**
     * Set to 2 through setRepeatMode on a transient focus loss; pausePlayback keeps focus while it
     * is 2 and otherwise resets it to 0, and startPlayback clears it.
     */
    public int pauseReason;              // 暂停原因

    public MusicItem<?> currentItem;     // 当前播放的音频
    /**
     * Updated before a new queue is played and after each accepted start; playStartCallback
     * records its completion statistics before switching.
     */
    public MusicItem<?> lastPlayedItem;  // 上一次播放的音频 (用于统计)

    public final List<MusicItem<?>> playQueue = new ArrayList<>(); // 播放队列
    /**
     * Guards playQueue in isLastItem, getQueue and setNextItems.
     */
    public final Object queueLock = new Object(); // 队列锁
    
    public PlayQueueAndRecordSaverManager queueSaverManager; // 播放记录与队列保存管理器
    public PlayTimeStatisticsManager timeStatisticsManager; // 播放时长统计管理器
    public final RequestMusicItemsManager requestItemsManager; // 请求播放列表管理器
    public PlayInterceptor playerInterceptor;// 播放拦截器
    public Handler handler; // 主线程 Handler
    public Service service; // 服务
    /**
     * Zero means no open play segment; recordPlayTime closes a segment and resets this, so a
     * second call records nothing.
     */
    public long playStartTime; // 开始播放的时间戳
    /**
     * Pending seek target stored by saveProgress; a callback applies it only when the accepted
     * item is the same instance as seekItem, then clears it.
     */
    public long playPosition; // 待跳转的播放位置
    public MusicItem<?> seekItem; // 记录音频跳转的音频
    public final AudioManager audioManager; // 音频管理器
    public final AudioFocusListener audioFocusListener; // 焦点监听
    public AudioAttributes audioAttributes; // 音频属性
    public AudioFocusRequest audioFocusRequest; // 焦点请求
    /**
     * Supplied by MediaPlayerSetting; registerReceivers and unregisterReceivers iterate its keys,
     * and releasePlayer clears it after unregistering.
     */
    public final Map<BroadcastReceiver, IntentFilter> receiverFilters; // 广播
    public final PlayCountManager playCountManager; // 播放数统计
    /**
     * Never null after construction: a null or empty key becomes "", and the car checks match
     * substrings of it.
     */
    public String deviceModel = ""; // 设备型号
    public final PlayQueueInitializerManager queueInitializer; // 播放队列初始化管理器

    /**
     * Order matters: service and receiverFilters must be set before registerReceivers, which skips
     * every receiver while service is null, and audioManager must exist before
     * registerMediaButton.
     */
    public AbstractPlayerController(Service service) {
        // 初始化设备型号标识
        this.deviceModel = MediaPlayerSetting.peekInstance().getKey();
        if (TextUtils.isEmpty(deviceModel)) deviceModel = "";

        this.service = service;
        playerInterceptor = new DefaultPlayInterceptor(); // 初始化拦截器
        // 广播
        receiverFilters = MediaPlayerSetting.peekInstance().getReceivers();

        playCountManager = new PlayCountManager();
        
        // 初始化请求播放列表管理器
        requestItemsManager = new RequestMusicItemsManager(this);

        queueSaverManager = new PlayQueueAndRecordSaverManager();
        timeStatisticsManager = new PlayTimeStatisticsManager();
        
        // 初始化队列管理器
        queueInitializer = new PlayQueueInitializerManager();
        
        // 主线程 Handler
        handler = new Handler(); 

        audioFocusListener = new AudioFocusListener(this);
        audioManager = (AudioManager) MediaPlayerSetting.peekInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);

        // 注册广播、初始化队列、注册媒体按钮
        registerReceivers();
        // Field initializers such as the callbacks and progressRunnable run before the constructor
        // body, so they are already usable when the initializer receives this controller.
        initQueueInitializer();
        registerMediaButton();
    }

    // 每五秒保存一次播放记录
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Saves currentItem with the buffered position, then reposts itself; the chain ends
            // only when handler callbacks are removed, and startPlayback removes them before
            // posting so only one chain runs.
            queueSaverManager.saveRecord(currentItem, getBufferedPosition());
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    public boolean isPrepared() {
        // True for the idle code 1, which notifyStopped and releasePlayer set.
        return playState == 1;
    }

    @Override
    public boolean isBuffering() {
        // True for code 4, which pausePlayback sets.
        return playState == 4;
    }

    @Override
    public boolean isPlaying() {
        return playState == 3;
    }

    @Override
    public boolean hasNext() {
        // True for code 2, which notifyPaused sets.
        return playState == 2;
    }
    
    @Override
    public boolean isLastItem() {
        synchronized (queueLock) {
            // With an empty queue and playIndex -1 this also returns true, since -1 equals size
            // minus one.
            return playIndex == playQueue.size() - 1;
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Stores the value as pauseReason; AudioFocusListener passes 2 here on a transient loss.
        this.pauseReason = repeatMode;
    }

    @Override
    public void playList(List<MusicItem<?>> items, int currIndex) {
        if (items != null && !items.isEmpty()) {
            // 先判断并更正播放的索引
            if (currIndex >= items.size()) {
                // An index past the end restarts from 0; a negative index is left to
                // setCurrentIndex2, which ignores it and keeps the previous playIndex and
                // currentItem.
                currIndex = 0;
                Log.w("AbsPlayerController", "playIndex 大于musicItems的size."
                        + "playIndex:" + currIndex
                        + ",size:" + items.size());
            }

            // 替换播放队列
            playQueue.clear();
            playQueue.addAll(items);
            // Captured before setCurrentIndex2 changes currentItem, so playStartCallback can close
            // the statistics of the item that was playing.
            lastPlayedItem = currentItem; // 记录上一个音频
            setCurrentIndex2(currIndex); // 设置当前播放的音频和索引
            
            // The queue is saved before the interceptor runs, so it persists even if the item is
            // then rejected or fails.
            queueSaverManager.saveQueue(playQueue);
            
            onPlayItemChanged(); // 切换音源
            // Example: three items with currIndex 5 become index 0, the queue is saved, and the
            // first item goes through the interceptor chain to playStartCallback.
            playerInterceptor.interceptor(currentItem, playStartCallback);
        }
    }

    public void onPlayItemChanged() {
        // 供子类重写
    }

    @Override
    public void stopPlayback() {
        // With retry setting 2 this steps back: at index 0 it asks requestItemsManager for an
        // earlier item, otherwise it plays playIndex - 1; any other setting restarts the current
        // item.
        if (MediaPlayerSetting.peekInstance().getRetryCount() == 2) {
            if (playIndex == 0) {
                // 请求上一首
                requestItemsManager.requestPrevious(currentItem);
            } else if (playQueue.size() > 0 && playIndex - 1 >= 0) {
                // 完成当前音频的时长统计
                recordPlayTime();
                // 播放上一首
                playerInterceptor.interceptor(playQueue.get(playIndex - 1), playStartCallback);
            }
        } else {
            // 重新播放当前音频
            setCurrentIndex2(playIndex);
            // 完成当前音频的播放时长统计
            recordPlayTime();
            // setCurrentIndex2(playIndex) re-reads currentItem from the queue, so a queue replaced
            // since the last play still yields the item at this index.
            playerInterceptor.interceptor(currentItem, playStartCallback);
        }
    }

    @Override
    public void startForeground(int id, Notification notification) {
        if (service != null) {
            service.startForeground(id, notification);
        }
    }
    
    @Override
    public int getStatus() {
        // Returns the audio focus state, not a play status.
        return audioFocusState;
    }

    public long currentPlayPosition() {
        // Returns the pending seek target from saveProgress, which is 0 once a callback has
        // consumed it.
        return playPosition;
    }

    // 初始化播放队列
    public final void initQueueInitializer() {
        queueInitializer.initializeQueue(this);
    }

    /**
     * 是否是奥迪设备
     *
     * @return true 是
     */
    public boolean isAudiCar() {
        return deviceModel != null && deviceModel.contains("car_audi");
    }

    public boolean isCarDevice() {
        return deviceModel != null && (deviceModel.contains("car_byd") || deviceModel.contains("car_audi"));
    }

    /**
     * Allows three attempts per failing index. Example: index 5 fails first, retryIndex becomes 5
     * and retryCount 1; later calls raise it to 2 and 3, and the fourth returns false; a failure
     * at index 6 restarts the count at 1.
     */
    public final boolean shouldRetry(int currentIndex) {
        // 新的失败索引，以新索引作为起点
        if (retryIndex != currentIndex) {
            retryIndex = currentIndex;
            retryCount = 1;
            return true;
        } else if (retryCount < 3) { // 还没达到最大重试次数
            retryCount++;
            return true;
        } else {
            // 已达到最大重试次数，不再重试
            return false;
        }
    }

    @Override
    public void setLoadComplete(boolean autoPlay) {
        // The local retryCount holds the setting and hides the field of the same name, which this
        // method does not touch.
        int retryCount = MediaPlayerSetting.peekInstance().getRetryCount();
        // An automatic completion advances only when auto play is enabled; a manual call with
        // autoPlay false always proceeds.
        if (retryCount == 2 && (!autoPlay || MediaPlayerSetting.peekInstance().isAutoPlayEnabled())) {
            // Example: playIndex 3 in a queue of 4 lands here and asks for more items; after
            // setNextItems, playIndex -1 in a non-empty queue plays index 0 below, while an empty
            // queue with index -1 also lands here.
            if (playIndex == playQueue.size() - 1) { // 该条音频已经是队尾最后一个
                if (autoPlay) {
                    notifyPaused();
                }
                requestItemsManager.requestNext(currentItem);
            } else if (playQueue.size() > 0 && playIndex + 1 < playQueue.size()) {
                // 完成当前音频的播放时长
                recordPlayTime();
                // 播放下一首
                playerInterceptor.interceptor(playQueue.get(playIndex + 1), playStartCallback);
            }
        } else if (retryCount == 1 && (!autoPlay || MediaPlayerSetting.peekInstance().isAutoPlayEnabled())) {
            // 再播放一遍
            setCurrentIndex2(playIndex);
            // 完成当前音频的播放时长
            recordPlayTime();
            // Setting 1 replays the current item, closing its time segment first so the replay
            // starts a new one.
            playerInterceptor.interceptor(currentItem, playStartCallback);
        }
    }

    @Override
    public void saveProgress(long position, MusicItem musicItem) {
        playPosition = position;
        // Kept until an accepted callback plays this same MusicItem instance, which then seeks to
        // position.
        seekItem = musicItem;
    }

    // 子类实现开始播放
    public abstract void onStartPlay();

    public abstract void onSwitchItem();

    public abstract void onRetryPlay();

    public abstract void onPrepareItem();

    /**
     * Marks pause reason 2, then picks the message by data type: types 2 and 3 get a file error,
     * others a player or network error depending on connectivity.
     */
    public void handlePlayError(Exception exception) {
        if (exception != null) {
            exception.printStackTrace();
        }
        // 标记为错误暂停
        setPauseReason(2);

        if (currentItem != null && (currentItem.getDataType() == 2
                || currentItem.getDataType() == 3)) {
            Toast.makeText(MediaPlayerSetting.peekInstance().getApplication(), R.string.res_file_error_player, Toast.LENGTH_LONG).show();
        } else {
            boolean isNetAvailable = NetUtil.isNetworkAvailable(MediaPlayerSetting.peekInstance().getApplication());
            if (isNetAvailable) {
                Toast.makeText(MediaPlayerSetting.peekInstance().getApplication(), R.string.res_error_player, Toast.LENGTH_LONG).show();
                // 清除播放地址
                if (currentItem != null && currentItem.getDataType() == 1) {
                    // Type 1 items lose their play URL, so playStartCallback rejects the item
                    // unless an interceptor sets the URL again.
                    currentItem.setPlayUrl(null);
                }
                // 自动跳下一个
                int retryConfig = MediaPlayerSetting.peekInstance().getRetryCount();
                // Example: with 3 items that all fail, three skips run through
                // setLoadComplete(true) and the fourth failure stops skipping, until startPlayback
                // resets the count.
                if (retryConfig == 2 && autoSkipCount < playQueue.size()) {
                    autoSkipCount++;
                    setLoadComplete(true);
                }
            } else {
                Toast.makeText(MediaPlayerSetting.peekInstance().getApplication(), R.string.net_error_player, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void notifyPaused() {
        // 修改播放状态
        playState = 2;
        // 发送广播，更新前台服务的按钮状态 和列表的选中态
        PlayerStateChangeBroadcaster.broadcastState(2, getCurrentItem());
    }

    /**
     * Writes code 4, which isBuffering reports, then cancels every pending handler message, the
     * progress task included, before saving the final record.
     */
    public void pausePlayback() {
        MediaSessionManager.INSTANCE.setSessionActive(false);

        // 修改播放状态
        playState = 4;
        // 发送广播，更新前台服务的按钮状态 和列表的选中态
        PlayerStateChangeBroadcaster.broadcastState(4, getCurrentItem());
        // 主要清除未执行的消息
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 保存该条音频的播放记录
        queueSaverManager.saveRecord(currentItem, getBufferedPosition());
        // 清除播放数统计
        playCountManager.clear();
        // Pause reason 2, set on a transient focus loss, and car devices keep the focus request;
        // otherwise focus is abandoned and the reason reset to 0.
        if (pauseReason != 2 && !isCarDevice()) {
            abandonAudioFocus();
            pauseReason = 0;
        }

        // 时长的计算应该是从开始播放到暂停播放的时长
        if (playStartTime > 0) { // 预防，可能会出现调用了两次
            recordPlayTime();
        }

        // 时长统计模型
        timeStatisticsManager.recordStop(currentItem);
    }

    /**
     * On API 26 and above only a request built by requestAudioFocus can be abandoned; the state is
     * then reset to 0, the value of AUDIOFOCUS_NONE.
     */
    public final void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        setCurrentIndex(0);
    }

    /**
     * Order: the record task is reset and a first record saved at once, any open time segment is
     * closed before playStartTime is set, and focus is requested before statistics hear that
     * playback started.
     */
    public void startPlayback() {
        // 修改播放状态
        playState = 3;
        // 重置自动跳转的数量
        autoSkipCount = 0;
        // 重置暂停原因
        pauseReason = 0;
        MediaSessionManager.INSTANCE.setSessionActive(true);
        // 发送广播，更新前台服务的按钮状态 和列表的选中态
        PlayerStateChangeBroadcaster.broadcastState(3, getCurrentItem());
        // 开始执行定时任务，每五秒保存一次播放记录
        handler.removeCallbacksAndMessages(null);
        queueSaverManager.saveRecord(currentItem, getBufferedPosition());
        // progressRunnable reposts itself every 5000 ms from here on.
        handler.postDelayed(progressRunnable, 5000);

        // 完成之前的播放时长统计
        recordPlayTime();
        // 记录开始播放的时间戳
        playStartTime = System.currentTimeMillis();
        // 申请焦点
        requestAudioFocus();
        timeStatisticsManager.recordPlaying(currentItem, getDuration(), getSpeed());
    }

    public final void requestAudioFocus() {
        // On matching isAudiCar devices a gain that is already held is not requested again.
        if (isAudiCar() && audioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
            return;
        }
        if (audioManager == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The request and attributes are built once and kept, so abandonAudioFocus later
            // releases the same request object.
            if (audioFocusRequest == null) {
                if (audioAttributes == null) {
                    audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                }
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
            }
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // 标记已获取焦点
        setCurrentIndex(AudioManager.AUDIOFOCUS_GAIN);
    }

    public void updateMediaSession() {
        // Only car devices reactivate the session and focus each time a callback selects an item.
        if (isCarDevice()) {
            MediaSessionManager.INSTANCE.setSessionActive(true);
            requestAudioFocus();
        }
    }

    public void recordPlayTime() {
        // Returns without recording when no segment is open.
        if (playStartTime <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // 当前时间减去开始播放的时间
        long playTime = currentTime - playStartTime;
        // 可能是跳转了音频位置
        long bufferTime = getBufferedPosition();
        // Example: playback began 10,000 ms ago with a buffered position of 4,000, so buffer time
        // becomes 10,000; with a buffered position of 15,000 it stays 15,000.
        if (playTime > 0 && bufferTime < playTime) {
            bufferTime = playTime;
        }
        timeStatisticsManager.recordSegment(currentItem, playTime, bufferTime);
        // 重置时间戳
        playStartTime = 0;
    }

    public void recordPlayCount() {
        // 判断并计算播放数
        playCountManager.countPlay(currentItem);
    }

    /**
     * Sets idle code 1 and stops the progress task after a final record; car devices keep focus.
     */
    public void notifyStopped() {
        MediaSessionManager.INSTANCE.setSessionActive(false);
        // 修改播放状态
        playState = 1;
        // 发送广播，更新前台服务的按钮状态 和列表的选中态
        PlayerStateChangeBroadcaster.broadcastState(1, getCurrentItem());
        handler.removeCallbacksAndMessages(null);
        // 保存该条音频的播放记录
        queueSaverManager.saveRecord(currentItem, getBufferedPosition());
        if (!isCarDevice()) {
            abandonAudioFocus();
        }
    }

    // 基础方法: 完全停止播放
    public void releasePlayer() {
        // 时长统计模型
        timeStatisticsManager.recordPauseTime(currentItem, getBufferedPosition());
        // Statistics are written before any state changes, and handler callbacks are removed
        // before the handler is dropped so no pending save runs later.
        playState = 1;
        // 主要清除未执行的消息
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // 不用了需要释放焦点
        abandonAudioFocus();
        // 注销媒体按钮
        unregisterMediaButton();
        // 注销广播
        unregisterReceivers();
        // 清理 Map
        receiverFilters.clear();
        // 清理队列
        playQueue.clear();
        // Set to null last because unregisterReceivers needs service; with service null it would
        // skip every receiver.
        service = null;
    }

    /**
     * 申请焦点成功后，需要设置此值为 AudioManager.AUDIOFOCUS_GAIN
     * @param audioFocusState 音频的焦点状态
     */
    @Override
    public void setCurrentIndex(int audioFocusState) {
        // Receives focus states from requestAudioFocus, abandonAudioFocus and AudioFocusListener
        // despite its name.
        this.audioFocusState = audioFocusState;
    }

    public final void setPlayIndex(int index) {
        this.playIndex = index;
    }

    /**
     * Stores the length on the item, where getDuration and the statistics read it.
     */
    public void setCurrentDuration(long totalTime) {
        if (currentItem != null) {
            currentItem.setTotalTime(totalTime);
        }
    }

    // 注册媒体按钮接收器(耳机按钮等)
    public final void registerMediaButton() {
        // The service component from settings becomes the media button receiver; nothing is
        // registered when it or audioManager is null.
        if (audioManager != null) {
            ComponentName mBtnReceiver = MediaPlayerSetting.peekInstance().getServiceComponent();
            if (mBtnReceiver != null) {
                audioManager.registerMediaButtonEventReceiver(mBtnReceiver);
            }
        }
    }

    // 取消注册媒体按钮接收器
    public final void unregisterMediaButton() {
        if (audioManager != null) {
            ComponentName mBtnReceiver = MediaPlayerSetting.peekInstance().getServiceComponent();
            if (mBtnReceiver != null) {
                audioManager.unregisterMediaButtonEventReceiver(mBtnReceiver);
            }
        }
    }

    /**
     * 注册 广播(后台事件)
     */
    public final void registerReceivers() {
        // 遍历接口, 注册广播
        for (BroadcastReceiver receiver : receiverFilters.keySet()) {
            // Each filter is looked up by its receiver; null receivers and a null service register
            // nothing.
            if (receiver != null && service != null) {
                service.registerReceiver(receiver, receiverFilters.get(receiver));
            }
        }
    }

    /**
     * 注销广播
     */
    public final void unregisterReceivers() {
        // 遍历接口, 注销广播
        for (BroadcastReceiver receiver : receiverFilters.keySet()) {
            if (receiver != null && service != null) {
                service.unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public MusicItem<?> getCurrentItem() {
        return currentItem;
    }

    @Override
    public long getDuration() {
        // Returns 0 when no item is current.
        long duration = 0;
        if (currentItem != null) {
            duration = currentItem.getTotalTime();
        }
        return duration;
    }

    /**
     * 获取当前正在播放的音频位置
     *
     * @return 当前播放的位置
     */
    @Override
    public int getCurrentIndex() {
        return playIndex;// 当前播放的索引
    }

    @Override
    public List<MusicItem<?>> getQueue() {
        synchronized (queueLock) {
            // Returns a copy taken under the lock, so callers can iterate it while the queue
            // changes.
            List<MusicItem<?>> items = new ArrayList<>(playQueue);
            return items;
        }
    }

    /**
     * 以指定的列表替换播放队列,并设置当前播放的位置
     *
     * @param replaceIndex 在新队列中的位置
     * @param items        新的队列
     */
    @Override
    public void replaceQueue(List<MusicItem<?>> items, int replaceIndex) {
        // Unlike playList, this neither saves the queue nor starts playback, and an out-of-range
        // replaceIndex keeps the old playIndex and currentItem.
        if (items != null && !items.isEmpty()) {
            playQueue.clear();
            // 添加到播放队列中
            playQueue.addAll(items);
            // 重新矫正当前播放的索引
            setCurrentIndex2(replaceIndex);
        }
    }

    @Override
    public void setNextItems(List<MusicItem<?>> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        synchronized (queueLock) {
            playQueue.clear();
            playQueue.addAll(items);
            // Index -1 selects no item, so the next setLoadComplete advance plays index 0.
            setPlayIndex(-1); // 修改播放索引
        }
        queueSaverManager.saveQueue(playQueue);
    }

    /**
     * 设置当前播放的索引及对应的音频,索引越界时不做处理
     *
     * @param replaceIndex 指定替换的索引
     */
    public final void setCurrentIndex2(int replaceIndex) {
        // Out-of-range indices, including -1 and any index on an empty queue, leave both fields
        // unchanged.
        if (replaceIndex >= 0 && replaceIndex < playQueue.size()) {
            this.playIndex = replaceIndex;
            this.currentItem = playQueue.get(playIndex);
        }
    }

    @Override
    public void setShuffle(boolean isShuffle) {
        if (currentItem != null) {
            onPlayItemChanged();
            // true starts playback through playStartCallback; false only prepares through
            // prepareCallback.
            playerInterceptor.interceptor(currentItem, isShuffle ? playStartCallback : prepareCallback);
        }
    }

    @Override
    public Service getService() {
        return service;
    }

    // 拦截后准备播放的动作, 拦截器通过才可以执行
    public InterceptorCallback prepareCallback = new InterceptorCallback() {
        @Override
        public void onAccepted(MusicItem musicItem) {
            final String msg = "InterceptorCallback.onSuccess() ";
            // Prepares without starting: only an empty URL is rejected here, without the path
            // check that playStartCallback adds.
            if (musicItem == null || TextUtils.isEmpty(musicItem.getPlayUrl())) {
                onError(msg + "指定的musicItem为null或者播放地址为空 ");
                return;
            }

            // 会不会因为当前的队列被改动了
            int index = playQueue.indexOf(musicItem);
            if (index != -1) {
                // 设置当前播放的index,并刷新界面
                setCurrentIndex2(index);
                updateMediaSession();
                onPrepareItem();

                if (playPosition > 0 && musicItem == seekItem) {
                    seekTo(playPosition);
                }
                // Cleared even when no seek happened, so a stored position never carries over to a
                // later item.
                seekItem = null;
                playPosition = 0;
            } else {
                onError(msg + "指定的musicItem不为null,但是并不在当前播放队列中");
            }
        }

        // Rejections and errors are ignored during preparation.
        @Override
        public void onRejected(MusicItem musicItem) {
        }

        @Override
        public void onError(String errorMsg) {
        }
    };

    public InterceptorCallback playStartCallback = new InterceptorCallback() {
        @Override
        public void onAccepted(MusicItem musicItem) {
            final String msg = "InterceptorCallback.onSuccess() ";
            
            // 记录该条音频的播放时长(上个音频)
            if (lastPlayedItem != null && !TextUtils.isEmpty(lastPlayedItem.getPlayUrl())) {
                // Statistics for the previous item are closed before the new item is checked, so
                // they are recorded even if this item then fails.
                timeStatisticsManager.recordCompletion(lastPlayedItem, getBufferedPosition());
            }
            
            // Besides a non-empty URL, the parsed URI needs a last path segment; a URL that ends
            // at its host fails here.
            if (musicItem == null || TextUtils.isEmpty(musicItem.getPlayUrl()) || TextUtils.isEmpty(Uri.parse(musicItem.getPlayUrl()).getLastPathSegment())) {
                onError(msg + "指定的musicItem为null或者播放地址为空或者不合法 ");
                return;
            }

            // 会不会因为当前的队列被改动了
            int index = playQueue.indexOf(musicItem);
            if (index != -1) {
                // 设置当前播放的index,并刷新界面
                setCurrentIndex2(index);
                updateMediaSession();
                onStartPlay();

                if (playPosition > 0 && musicItem == seekItem) {
                    seekTo(playPosition);
                }
                seekItem = null;
                playPosition = 0;

                // 记录成功播放的音频
                lastPlayedItem = currentItem;
            } else {
                onError(msg + "指定的musicItem不为null,但是并不在当前播放队列中");
            }
        }

        @Override
        public void onRejected(MusicItem musicItem) {
            final String msg = "InterceptorCallback.onSuccess() ";
            // A rejected item is still selected and switched to through onSwitchItem, but the
            // media session is not refreshed and lastPlayedItem is kept.
            if (musicItem == null || TextUtils.isEmpty(musicItem.getPlayUrl()) || TextUtils.isEmpty(Uri.parse(musicItem.getPlayUrl()).getLastPathSegment())) {
                onError(msg + "指定的musicItem为null或者播放地址为空或者不合法 ");
                return;
            }

            // 会不会因为当前的队列被改动了
            int index = playQueue.indexOf(musicItem);
            if (index != -1) {
                // 设置当前播放的index,并刷新界面
                setCurrentIndex2(index);
                onSwitchItem();

                if (playPosition > 0 && musicItem == seekItem) {
                    seekTo(playPosition);
                }
                seekItem = null;
                playPosition = 0;
            } else {
                onError(msg + "指定的musicItem不为null,但是并不在当前播放队列中");
            }
        }

        @Override
        public void onError(String errorMsg) {
            // Errors only drop the pending position; seekItem stays set until the next accepted
            // item clears it.
            playPosition = 0;
        }
    };

    // 拦截后重试播放动作
    public InterceptorCallback retryPlayCallback = new InterceptorCallback() {
        @Override
        public void onAccepted(MusicItem musicItem) {
            final String msg = "InterceptorCallback.onSuccess() ";
            if (musicItem == null || TextUtils.isEmpty(musicItem.getPlayUrl())) {
                onError(msg + "指定的musicItem为null或者播放地址为空 ");
                return;
            }

            // 会不会因为当前的队列被改动了
            int index = playQueue.indexOf(musicItem);
            if (index != -1) {
                // Once retries at one index are used up, the failure goes to onError just like a
                // missing URL or an item not in the queue.
                boolean shouldRetry = shouldRetry(index);
                if (shouldRetry) {
                    // 设置当前播放的index
                    setCurrentIndex2(index);

                    updateMediaSession();

                    onRetryPlay();
                } else {
                    onError(msg + "指定的musicItem播放地址401,重试结束 ");
                }
            } else {
                onError(msg + "指定的musicItem不为null,但是并不在当前播放队列中");
            }
        }

        @Override
        public void onRejected(MusicItem musicItem) {
        }

        @Override
        public void onError(String errorMsg) {
            // Every error here, an exhausted retry included, calls requestRemotePause.
            requestRemotePause();
        }
    };

    public final void requestRemotePause() {
        // Goes through the controller registered with MediaPlayerUtils, which need not be this
        // instance, and does nothing when none is registered.
        PlayerController tempDar = MediaPlayerUtils.getInstance().getPlayerController();
        if (tempDar != null) {
            tempDar.setAutoPlay(true);
        }
    }
}

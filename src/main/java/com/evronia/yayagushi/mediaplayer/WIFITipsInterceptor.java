/*
 * Decides before play whether an item may start on the current network, showing tips or the
 * WifiTipActivity screen instead. The mobile-data rules read and write shared preference flags:
 * user_no_wifi_play, a daily tips day, tips_first and need_toast. An item is either accepted or
 * left without a callback while a screen opens; only the no-network case calls onError.
 */
package com.evronia.yayagushi.mediaplayer;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.InterceptorCallback;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;
import dalsanex.ixrovik.mediaplayer.core.PrePlayInterceptor;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

/**
 * Checks run before play, chosen by parentResourceType. Type 0 gets the network and mobile data
 * checks. Type 1 with parentPictureType 0 gets the mobile data check. Any other case is accepted
 * without checks.
 */
public class WIFITipsInterceptor implements PrePlayInterceptor {

    @Override
    public <T> void intercept(MusicItem<T> item, InterceptorCallback callback) {
        // Data that is not a ResourceChapterItem is accepted without checks, like any other type.
        ResourceChapterItem chapter = item.getData() instanceof ResourceChapterItem
                ? (ResourceChapterItem) item.getData() : null;
        // A missing chapter gives -1, which falls through to the default accept.
        int resourceType = chapter != null ? chapter.parentResourceType : -1;
        switch (resourceType) {
            case 0:
                interceptNetworkPlay(item, callback);
                break;
            case 1:
                // chapter is non-null here, since type 1 can only come from a chapter.
                if (chapter.parentPictureType == 0) {
                    interceptWifiPlay(item, callback);
                } else {
                    callback.onAccepted(item);
                }
                break;
            default:
                callback.onAccepted(item);
                break;
        }
    }

    public final <T> void interceptNetworkPlay(MusicItem<T> item, InterceptorCallback callback) {
        // startsWith("http") already covers "https". Paths without it skip to the accept at the
        // end.
        String path = item.getPlayUrl();
        if (path.startsWith("http") || path.startsWith("https")) { //播放网络音乐
            long position = 0;
            long cachePosition = 0;
            PlayerController pc = MediaPlayerUtils.getInstance().getPlayerController();
            if (pc != null) {
                cachePosition = pc.getBufferedPosition();
                position = pc.getPosition();
            }
            // With no connection, play is blocked when the buffered position is at or past the
            // playhead. Without a controller both are 0, so 0 >= 0 always blocks.
            if (!NetUtil.isConnected(MainApplication.getInstance()) && cachePosition >= position) {
                ToastUtil.showCustomToast(Utils.getStringById(R.string.player_tips_network_unconnect));
                callback.onError("当前无网络,无法播放");
                return;
            }
            // Mobile-data case: a network is available, it is not Wi-Fi, and the build is not the
            // car channel.
            if (NetUtil.isNetworkAvailable(MainApplication.getInstance()) && !NetUtil.isWifi(MainApplication.getInstance()) &&
                    !UMengChannelUtil.isCarChannel()) {

                // user_no_wifi_play defaults to true, so mobile play counts as allowed until it is
                // set false.
                if (PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_no_wifi_play", true)) {

                    long personalSplash = PreferencesUtil.getInstance(MainApplication.getInstance())
                            .getLong("player_wifi_tips_day", -1L);
                    // When the stored day is not today, the flags reset: tips_first goes true and
                    // need_toast false. The day value itself is not written here.
                    if (Utils.isNotToday(personalSplash)) {
                        PreferencesUtil.getInstance(MainApplication.getInstance())
                                .putBoolean2("player_wifi_tips_first", true);
                        PreferencesUtil.getInstance(MainApplication.getInstance())
                                .putBoolean2("player_wifi_need_toast", false);
                    }
                    //获取toast状态
                    boolean needToast = PreferencesUtil.getInstance(MainApplication.getInstance())
                            .getBooleanOr("player_wifi_need_toast", false);
                    //第一次提醒并跳页
                    if (PreferencesUtil.getInstance(MainApplication.getInstance())
                            .getBooleanOr("player_wifi_tips_first", true)) {
                        // While tips_first is set, WifiTipActivity opens with action 0 and no
                        // callback is called here, so play waits on that screen.
                        ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                        parameterValue.putInt2(WifiTipActivity.EXTRA_ACTION, 0);
                        parameterValue.putInt2(WifiTipActivity.EXTRA_RESOURCE_TYPE, 0);
                        parameterValue.setTargetClass(WifiTipActivity.class);
                        parameterValue.start(MainApplication.getInstance());
                    } else {
                        // need_toast is set only after an accepted play. So the first play after a
                        // reset gets no toast and the later ones in that day do.
                        if (needToast) {
                            ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.toast_download_non_wifi_prompt));
                        }
                        PreferencesUtil.getInstance(MainApplication.getInstance())
                                .putBoolean2("player_wifi_need_toast", true);
                        callback.onAccepted(item);
                    }
                } else {
                    // When mobile play is disallowed, a playing controller is released and
                    // WifiTipActivity opens with action 1.
                    if (pc != null && pc.isPlaying()) {
                        pc.release();
                    }
                    ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                    parameterValue.putInt2(WifiTipActivity.EXTRA_ACTION, 1);
                    parameterValue.putInt2(WifiTipActivity.EXTRA_RESOURCE_TYPE, 0);
                    parameterValue.setTargetClass(WifiTipActivity.class);
                    parameterValue.start(MainApplication.getInstance());
                }
                // Every mobile-data branch ends here without reaching the final accept.
                return;
            }
        }
        // Reached by local paths and by http paths on Wi-Fi, on the car channel, or offline but
        // passing the buffer check.
        callback.onAccepted(item);
    }

    public final <T> void interceptWifiPlay(MusicItem<T> item, InterceptorCallback callback) {
        String path = item.getPlayUrl();
        // Local paths are accepted. The callback is null-checked throughout this method, unlike
        // interceptNetworkPlay.
        if (!path.startsWith("http") && !path.startsWith("https")) {//本地播放
            if (callback != null) {
                callback.onAccepted(item);
            }
            return;
        }
        PlayerController pc =
                MediaPlayerUtils.getInstance().getPlayerController();
        // Unlike interceptNetworkPlay, there is no offline check and no daily tip here: allowed
        // mobile play is simply accepted.
        if (NetUtil.isNetworkAvailable(MainApplication.getInstance()) && !NetUtil.isWifi(MainApplication.getInstance()) &&
                !UMengChannelUtil.isCarChannel()) {
            if (PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_no_wifi_play", true)) {
                if (callback != null) {
                    callback.onAccepted(item);
                }
            } else {
                // Disallowed mobile play releases a playing controller and opens the same action 1
                // screen without calling the callback.
                if (pc != null && pc.isPlaying()) {
                    pc.release();
                }
                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                parameterValue.putInt2(WifiTipActivity.EXTRA_ACTION, 1);
                parameterValue.putInt2(WifiTipActivity.EXTRA_RESOURCE_TYPE, 0);
                parameterValue.setTargetClass(WifiTipActivity.class);
                parameterValue.start(MainApplication.getInstance());
            }
        } else {
            // Wi-Fi, the car channel, or no network all accept, even with no connection.
            if (callback != null) {
                callback.onAccepted(item);
            }
        }
    }


}

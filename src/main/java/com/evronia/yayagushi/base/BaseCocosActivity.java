/*
 * Base for Cocos2d-x screens. It sets up the window, notifies the push client and adapts screen
 * density on creation. It also reports page start and end, plus session resume and pause, to Umeng
 * analytics, under a page name each subclass supplies.
 */
package com.evronia.yayagushi.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.push_base.PushNewHelper;

import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseCocosActivity extends Cocos2dxActivity {

    public void trackEvent(String id, Object... params) {
        StatisticsManager.getInstance().recordUserTrack(id, this.getClass().getSimpleName(), params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These window calls come before super.onCreate because Android refuses
        // requestWindowFeature once content has been added. Car channel builds keep the default
        // window.
        if (!UMengChannelUtil.isCarChannel()) {
            // 隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 保持不灭屏
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // 隐藏标题栏
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        // A failure in the push client is only logged, so activity creation carries on.
        try {
            PushNewHelper.getInstance().getPushClient().onAppStart(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.setDensityByWidth(this);
        Utils.adaptBydScreenWidth(this);
        Utils.adaptAudiScreenWidth(this);
    }

    @Override
    public void onDestroy() {
        Utils.fixInputMethodLeak(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The same getPageName value opens the page in onResume and closes it here, so it should
        // stay constant for the activity's life.
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    public abstract String getPageName();

    /**
     * Returns false to the superclass's useEventBus hook.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }
}

/*
 * Every screen extends this base. onCreate sets the density before the subclass inflates its
 * layout, and onResume and onPause send matching statistics calls under getPageName. onDestroy
 * marks the activity as gone before the parent tears it down, and showLoading and dismissLoading
 * share one remembered dialog.
 */
package com.evronia.yayagushi.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import dalsanex.ixrovik.push_base.PushNewHelper;

import com.zensaria.lib.arms.base.BaseAbstractActivity;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of every screen of the app: event bus registration (through useEventBus), push client
 * hook, screen density adaptation, page statistics and input method leak fix.
 */
public abstract class BaseActivity extends BaseAbstractActivity {
    /**
     * Set in onDestroy; read by Utils.isActivityGone where isDestroyed is not available.
     */
    private boolean activityDestroyed;
    /**
     * The loading dialog last shown by showLoading, kept so dismissLoading can close it.
     */
    private DialogFragment mLoadingFragment;

    // 统计页面，传入页面id
    public void trackPage(String pageId) {
        // The cast passes one null element instead of a null array, so params arrives as a
        // one-element array.
        trackEvent(pageId, (Object) null);
    }

    public void trackEvent(String id, Object... params) {
        // The page is recorded under the activity's simple class name, whatever title it shows.
        StatisticsManager.getInstance().recordUserTrack(id, this.getClass().getSimpleName(), params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Density is set before the content is inflated by the subclass.
        Utils.setDensityByWidth(this);
        super.onCreate(savedInstanceState);

        // A push client failure is only logged, so it cannot stop the activity from being created.
        try {
            PushNewHelper.getInstance().getPushClient().onAppStart(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.adaptBydScreenWidth(this);
        Utils.adaptAudiScreenWidth(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page start is sent before the session resume, under the name that subclasses such as
        // BaseDialogActivity may override.
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // getPageName must return the same name here as in onResume so page start and end pair up.
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy, so code run during teardown already sees the
        // activity as destroyed.
        activityDestroyed = true;
        Utils.fixInputMethodLeak(this);

        super.onDestroy();
    }

    public void showLoading(String title) {
        // Only the latest dialog is remembered; dismissLoading closes that one.
        mLoadingFragment = DialogFragmentManager.showLoadingDialog(getSupportFragmentManager(), title);
    }

    public void dismissLoading() {
        // Nothing is dismissed once the activity is gone.
        if (!Utils.isActivityGone(this)) {
            if (null != mLoadingFragment) {
                // Dismissing while allowing state loss also works after the state has been saved,
                // and clearing the field makes a second call fall through to the tag lookup.
                mLoadingFragment.dismissAllowingStateLoss();
                mLoadingFragment = null;
            } else {
                // Without a remembered dialog, any DialogFragment under the tag "dlg_loading" is
                // dismissed instead.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("dlg_loading");
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    public boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    /**
     * 页面统计名称，默认取页面标题
     */
    public String getPageName() {
        // Delegating to getPageTitle means that overriding the title also renames the statistics
        // page.
        return getPageTitle();
    }

    /**
     * 页面标题，默认为类名
     */
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean useEventBus() {
        // Screens that need the event bus override this to return true.
        return false;
    }
}

/*
 * Hosts a search screen whose title bar switches the container R.id.fl_container between a history
 * fragment (state 1) and a results fragment (state 2). An existing fragment of either kind is
 * found again and reused. initView reads the starting state and keyword from the intent, saves a
 * given keyword to the search history database with the current time, posts SearchItemUpdateEvent,
 * and then opens the fragment. Voice search fetches API credentials on an IO thread before showing
 * a dialog whose recognised text is written into the title bar and searched. The pending fetch
 * sits in disposables until onDestroy.
 */
package com.evronia.yayagushi.module.search.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.db.entity.SearchItem;
import com.evronia.yayagushi.db.helper.SearchItemDatabaseHelper;
import com.evronia.yayagushi.model.search.TcApiInfo;
import com.evronia.yayagushi.module.search.event.SearchItemSearchEvent;
import com.evronia.yayagushi.module.search.event.SearchItemUpdateEvent;
import com.evronia.yayagushi.module.search.ui.fragment.SearchFragment;
import com.evronia.yayagushi.module.search.ui.fragment.SearchHistoryFragment;
import com.evronia.yayagushi.server.ServerManager;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.SearchTitleBar;
import com.evronia.yayagushi.view.dialog.VolumeAnimatorDialog;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页
 */

public class SearchActivity extends BaseActivity {
    /**
     * Assigned in initView; the listeners, the voice dialog callback and onMessageEvent all read
     * it afterwards.
     */
    public SearchTitleBar titleBar;
    /**
     * Holds the credential fetch so that disposing it in onDestroy stops callbacks reaching a
     * destroyed activity.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    // state: 1 搜索历史，2 搜索结果
    public final void openFragmentForState(int state, String key) {
        // Any state other than 1 or 2 leaves fragment null, and showFragment then has nothing to
        // create for it either.
        Fragment fragment = null;
        switch (state) {
            case 1:
                fragment = FragmentUtil.findFragment(getSupportFragmentManager(), SearchHistoryFragment.class.getName());
                break;
            case 2:
                fragment = FragmentUtil.findFragment(getSupportFragmentManager(), SearchFragment.class.getName());
                break;
        }
        showFragment(fragment, state, key);
    }

    /**
     * A missing fragment is built and added; a found one is shown while the current fragments in
     * list are passed along for hiding.
     */
    public final void showFragment(Fragment fragment, int state, String key) {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (fragment == null) {
            Bundle bundle = new Bundle();
            switch (state) {
                case 1:
                    fragment = new SearchHistoryFragment();
                    break;
                // The results fragment gets its first keyword through its arguments, while a
                // reused one instead gets search(key) below. An empty key just reshows the earlier
                // results.
                case 2:
                    bundle.putString("", key);
                    fragment = new SearchFragment();
                    fragment.setArguments(bundle);
                    break;
            }
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.fl_container, fragment, list);
        } else {
            FragmentUtil.showFragmentHidingOthers(getSupportFragmentManager(), fragment, list);
            if (fragment instanceof SearchFragment) {
                if (!TextUtils.isEmpty(key)) {
                    ((SearchFragment) fragment).search(key);
                }
            }
        }
    }

    public final void showVoiceSearchDialog() {
        // Ignores taps that come too quickly in a row, so only one fetch and dialog are started.
        if (Utils.isRapidClick()) {
            return;
        }
        // 对话框已经显示时不再显示
        if (DialogFragmentManager.isDialogVisible(getSupportFragmentManager(), "search_volume_dialog")) {
            return;
        }

        // The loading indicator is dismissed in both onSuccess and onError.
        showLoading("初始化...");
        // 展示对话框前先异步获取 appId 和 secretId
        Single<TcApiInfo> single = Single.create(emitter -> {
            TcApiInfo record = ServerManager.fetchTcApiInfo();
            // A null record or an empty appId or secretId becomes an error, so onError shows the
            // unavailable toast.
            if (record != null && StringUtil.isNotEmptyOrNull(record.appId) && StringUtil.isNotEmptyOrNull(record.secretId)) {
                emitter.onSuccess(record);
            } else {
                emitter.onError(new Throwable());
            }
        });

        // The fetch runs on the IO scheduler, and the results come back on the main thread because
        // they touch dialogs and views.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TcApiInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered so that onDestroy can cancel a fetch that is still running.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(TcApiInfo value) {
                        dismissLoading();

                        if (value != null) {
                            // appId must parse as an int. A non-numeric value throws, the
                            // exception is swallowed, and control falls through to the same toast
                            // as a failed fetch. The return skips that toast on success.
                            try {
                                int appId = Integer.parseInt(value.appId);
                                new VolumeAnimatorDialog.Builder()
                                        .setAppId(appId)
                                        .setSecretId(value.secretId)
                                        .setOnVolumeDialogDismissListener(text -> {
                                            // 将语音搜索结果写入到搜索框中，并触发搜索
                                            setInputAndSearch(text);
                                        })
                                        .build()
                                        .show(getSupportFragmentManager(), "search_volume_dialog");
                                return;
                            } catch (Exception ignore) {
                            }
                        }

                        ToastUtil.showCustomToast("语音搜索暂不能使用，请稍后再试");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtil.showCustomToast("语音搜索暂不能使用，请稍后再试");
                    }

                    // Fills the search box first so that the title bar's search uses the spoken
                    // text.
                    private void setInputAndSearch(String searchText) {
                        titleBar.setInputText(searchText);
                        titleBar.search();
                    }
                });
    }

    public final void initView() {
        titleBar = (SearchTitleBar) findViewById(R.id.sb_bar);
        titleBar.setOnSearchClickListener(new SearchTitleBar.OnSearchClickListener() {
            @Override
            public void onSearch(int state) {
                openFragmentForState(state, titleBar.getKeyWord());
            }

            @Override
            public void onVolumeClick() {
                // Checking the network first avoids starting a credential fetch with no
                // connection.
                if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                    return;
                }

                showVoiceSearchDialog();
            }
        });

        Intent intent = getIntent();
        // State defaults to 1, the history view. For example, state 2 with keyword "cat" saves
        // "cat" with the current time, posts the update event, and opens results for "cat".
        int state = intent.getIntExtra("state", 1);
        String key = intent.getStringExtra("keyWord");
        if (!TextUtils.isEmpty(key)) {
            titleBar.setInputText(key);
            SearchItemDatabaseHelper.replaceSearchItem(new SearchItem(key, System.currentTimeMillis()));
            EventBus.getDefault().post(new SearchItemUpdateEvent());
        }
        openFragmentForState(state, key);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_act_home);
        // initView runs after setContentView because findViewById needs the inflated layout.
        initView();

        trackEvent("e1", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchItemSearchEvent event) {
        SearchItem item = event.item;
        titleBar.setInputText(item.name);
        openFragmentForState(2, item.name);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // API 16 及以上不保存实例状态
        if (Build.VERSION.SDK_INT < 16) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public String getPageName() {
        return "搜索页";
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}

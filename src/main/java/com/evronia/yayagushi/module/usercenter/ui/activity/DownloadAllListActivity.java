/*
 * Shows the current account's unfinished downloads, loaded from the local database. Each row can
 * be started, stopped or deleted, and toolbar buttons pause or start every download or delete them
 * all. After each load, one progress subscription is opened per mission id; each DownloadEvent
 * updates the item kept in itemsByMissionId and rebinds only that item's visible row. A start
 * first passes a network check, which on mobile data may show a once-a-day dialog, and then a
 * free-space check; a single-row start also goes through the permission aspect before
 * runStartItemDownload calls DownloadManager. Most Rx subscriptions are collected in disposables
 * and released in onDestroy, and DownloadCountChangeEvents on EventBus both tell other screens
 * about removals and drive row removal and button resets here.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.PermissonAspect;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.event.DownloadCountChangeEvent;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity;
import com.evronia.yayagushi.module.usercenter.ui.adapter.DownloadAllListAdapter;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.DownloadAllViewHolder;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.stateview.EmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载中
 */
public class DownloadAllListActivity extends BaseDownloadItemActivity<DownloadItem> implements DownloadAllListAdapter.OnItemClickListener {

    /**
     * 下载的状态: 0 表示正在下载(按钮为全部暂停), 1 表示已暂停(按钮为全部开始)
     */
    public int downloadState = 0;
    /**
     * Wraps recyclerView so that the "empty" state view registered in initView2 can take the
     * list's place; showEmptyState and deleteAllItemsAsync switch to it.
     */
    public UiStateService uiStateService;
    /**
     * Pause-all/start-all toolbar button. Its click handler disables it, and each path that ends a
     * toggle (success, error, failed network or space check) enables it again, so a new path that
     * skips this would leave the button stuck.
     */
    public View firstView;
    /**
     * Created in onCreate, before onResume first calls loadDownloadsFromDb, because almost every
     * async request here adds its subscription to it.
     */
    public CompositeDisposable disposables;
    /**
     * Filled by subscribeDownloadEvents from the list also given to adapter.replaceItems, so
     * updateItemProgress can find an item by the mission id in a DownloadEvent; entries are
     * dropped in removeItemForEvent and otherwise replaced key by key on each reload.
     */
    public HashMap<String, DownloadItem> itemsByMissionId = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // disposables is set here, before onResume can run loadDownloadsFromDb and add to it.
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        initView2();
        trackPage("h3");
    }

    /**
     * Wires the two toolbar buttons and the empty state. setActionState(1) shows the pause-all
     * icon until loadDownloadsFromDb works out the real state from item statuses.
     */
    private void initView2() {
        titleView.setText(getString(R.string.download_all_title));
        setSecondIcon(R.drawable.icon_empty_download_nevbar);
        firstView = findViewById(R.id.first_iv);
        firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before toggling so further taps cannot start a second pause or start
                // request while one is pending.
                firstView.setEnabled(false);
                toggleAllDownloads();
            }
        });
        findViewById(R.id.second_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllItemsAsync();
            }
        });
        UiStateService.Builder builder = new UiStateService.Builder();
        // The empty view's click listener does nothing, so tapping the empty state has no effect.
        builder.addState("empty", new EmptyView(getString(R.string.download_empty_tips), getString(R.string.download_empty_remark), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }));
        uiStateService = builder.build();
        uiStateService.wrap(recyclerView);
        // Starts with downloadState 0, the pause-all mode.
        setActionState(1);
    }

    @Override
    public BaseRecyclerAdapter<DownloadItem> createAdapter() {
        // The adapter sends row clicks back to the onItem* methods below through
        // OnItemClickListener.
        DownloadAllListAdapter adapter = new DownloadAllListAdapter();
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    public String getPageName() {
        return "下载中列表页";
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onItemPrimaryClick(final DownloadItem item, final int position) {
        final DownloadAllListAdapter adapter = (DownloadAllListAdapter) this.adapter;
        disposables.add(DownloadManager.getInstance(MainApplication.getInstance()).removeItem(item.getMissionId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        adapter.setBusy(true);
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        adapter.setBusy(false);
                        adapter.notifyItemChanged(position);
                        item.setStatus(3);
                        // Example: if this was the only item with status 1 or 2, the button
                        // switches to start-all.
                        updateStartButtonState(adapter.getItems());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.setBusy(false);
                    }
                }));
    }

    @Override
    public void onItemDeleteClick(final DownloadItem item, final int position) {
        // 删除任务并从列表移除
        DownloadManager.getInstance(MainApplication.getInstance()).updateItem(item.getMissionId(), true).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                EventBus.getDefault().post(new DownloadCountChangeEvent(item.getMissionId(), 1));
                adapter.removeItemAt(position);
                // Removing the last row switches to the empty state and hides both toolbar
                // buttons.
                if (adapter.getItems().isEmpty()) {
                    showEmptyState();
                }
            }
        });
    }

    @PermissonApply({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    private void startItemDownload(DownloadItem item, int position) {
        // 由 AspectJ 织入: 先经过权限切面, 再执行 runStartItemDownload
        try {
            JoinPoint joinPoint = Factory.makeJP(startItemDownloadPoint, this, this, item, Conversions.intObject(position));
            PermissonAspect aspect = PermissonAspect.aspectOf();
            Object[] state = {this, item, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new StartItemDownloadClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = startItemDownloadAnnotation;
            if (annotation == null) {
                annotation = DownloadAllListActivity.class.getDeclaredMethod("startItemDownload", DownloadItem.class, int.class)
                        .getAnnotation(PermissonApply.class);
                startItemDownloadAnnotation = annotation;
            }
            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow throws whatever the aspect threw, checked exceptions included, without
            // declaring them. Writing "throw" before the call only satisfies the compiler, since
            // sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onItemSecondaryClick(DownloadItem downloadItem, int position) {
        if (!checkNetworkForDownload(downloadItem, position)) {
            ((DownloadAllListAdapter) adapter).setBusy(false);
            return;
        }
        startDownloadIfAllowed(downloadItem, position);
    }

    /**
     * A null item means "start all": the remaining bytes of every adapter item are summed, and on
     * a shortfall the toolbar button is enabled again. Otherwise only this item's remaining bytes
     * are checked before the permission-wrapped startItemDownload. Every item is set to status 1
     * before the start-all request, so rows show as waiting at once.
     */
    public final void startDownloadIfAllowed(DownloadItem downloadItem, int position) {
        if (downloadItem != null) {
            if (checkSpaceEnough(getRemainingSize(downloadItem))) {
                startItemDownload(downloadItem, position);
            }
        } else {
            if (!checkSpaceEnough(getTotalRemainingSize(adapter.getItems()))) {
                firstView.setEnabled(true);
                return;
            }
            setAllItemsStatus(1);
            startAllDownloads();
        }
    }

    @Override
    public void onResume() {
        // Reloads the list each time the screen returns to the foreground, so changes made on
        // other screens show up.
        super.onResume();
        loadDownloadsFromDb();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending Rx callbacks so they no longer touch this activity's views
        // after it is destroyed.
        disposables.dispose();
        dismissLoading();
    }

    /**
     * 检查剩余空间是否足够下载 underFile 字节, 不够时弹出提示
     */
    public final boolean checkSpaceEnough(long underFile) {
        // Need minus free space, both in bytes, as the division by 1024*1024 below shows; a
        // positive value is the shortfall. Example: 300 MB needed and 100 MB free gives 200 MB,
        // which the dialog shows as "200", with two decimals at most and rounded down. A result of
        // zero or less means there is enough space.
        long available = underFile - Utils.getAvailableSdcardSize();
        if (available > 0) {
            float underByte = (float)available/(1024.0f*1024.0f);
            String size = Utils.formatFloat(underByte, RoundingMode.DOWN, "#.##");
            DialogFragmentManager.showSpaceNotEnoughDialog(this, getString(R.string.space_non_enough_dialog_msg, size));
            return false;
        }
        return true;
    }

    /**
     * The stored day is the DAY_OF_YEAR written when the mobile-data dialog is confirmed, and -1
     * means it was never confirmed. On a new day the dialog is armed again and the follow-up toast
     * turned off.
     */
    public final void resetWifiTipsIfNewDay(PreferencesUtil preferences) {
        long day = preferences.getLong("download_wifi_tips_day", -1L);
        boolean notToday = Utils.isNotToday(day);
        if (notToday) {
            preferences.putBoolean2("download_wifi_tips_first", true);
            preferences.putBoolean2("download_wifi_need_toast", false);
        }
    }

    /**
     * Returns true only on Wi-Fi, and the caller then starts the download itself. With no network
     * it shows a toast and returns false. On mobile data it always returns false and handles the
     * start itself. If mobile downloads are allowed, the first start of the day needs the dialog
     * to be confirmed, and later starts go ahead at once. If they are not allowed, a dialog offers
     * to open SafeLockActivity.
     */
    public final boolean checkNetworkForDownload(final DownloadItem item, final int position) {
        if (!NetUtil.isNetworkConnected(this)) {
            ToastUtil.showCustomToast(getString(R.string.tips_net_error_tips));
            return false;
        }
        // 如果当前是非wifi联网状态，每天提醒一次
        if (!NetUtil.isWifiConnected(MainApplication.getInstance())) {
            PreferencesUtil preferences = PreferencesUtil.getInstance(MainApplication.getInstance());
            resetWifiTipsIfNewDay(preferences);
            // Mobile-data downloads count as allowed when the preference has never been set.
            boolean downloadNoWifi = preferences.getBooleanOr("user_no_wifi_download", true);
            if (downloadNoWifi) {
                boolean first = preferences.getBooleanOr("download_wifi_tips_first", true);
                if (first) {
                    new CustomDialogFragment.Builder()
                            .setDlgTitle(getString(R.string.download_dlg_wifi_title))
                            .setDlgContent(getString(R.string.download_dlg_wifi_msg))
                            .showCloseBtn(false)
                            .showTitleImage(false)
                            .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_continer), new CustomDialogFragment.OnLeftBtnClickListener() {
                                @Override
                                public void onLeftBtnClick(CustomDialogFragment dialog) {
                                    // Confirming records that the dialog was seen today, so later
                                    // starts on the same day skip it, and then retries the same
                                    // start; the dialog stands in for the false result this method
                                    // returns.
                                    PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("download_wifi_tips_first", false);
                                    Calendar instance = Calendar.getInstance();
                                    int day = instance.get(Calendar.DAY_OF_YEAR);
                                    PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("download_wifi_tips_day", day);
                                    startDownloadIfAllowed(item, position);
                                    dialog.dismiss();
                                }
                            })
                            .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                                @Override
                                public void onRightBtnClick(CustomDialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show(getSupportFragmentManager(), "dialog_custom");
                } else {
                    // need_toast is false right after the daily reset, so the first start without
                    // the dialog shows no toast, and every later one that day does.
                    boolean needToast = preferences.getBooleanOr("download_wifi_need_toast", false);
                    if (needToast) {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.toast_download_non_wifi_prompt));
                    }
                    preferences.putBoolean2("download_wifi_need_toast", true);
                    startDownloadIfAllowed(item, position);
                }
            } else {
                // 不允许移动网络下载时, 引导用户去设置中修改
                new CustomDialogFragment.Builder()
                        .setDlgTitle(getString(R.string.download_dlg_wifi_title))
                        .setDlgContent(getString(R.string.download_dlg_wifi_msg))
                        .showCloseBtn(false)
                        .showTitleImage(false)
                        .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_reset), new CustomDialogFragment.OnLeftBtnClickListener() {
                            @Override
                            public void onLeftBtnClick(CustomDialogFragment dialog) {
                                // Request code 10086 is matched in onActivityResult, which moves
                                // on to the settings screen.
                                startActivityForResult(new Intent(DownloadAllListActivity.this, SafeLockActivity.class), 10086);
                                dialog.dismiss();
                            }
                        })
                        .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick(CustomDialogFragment dialog) {
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "dialog_custom");
            }
        } else {
            // 当前是wifi联网状态，可以直接下载
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from SafeLockActivity opens SettingTabActivity, with curr_index set to
        // 1; a cancel does nothing.
        if (requestCode == 10086) {
            if (resultCode == Activity.RESULT_OK) {
                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                parameterValue.setTargetClass(SettingTabActivity.class);
                parameterValue.putInt2("curr_index", 1);
                parameterValue.start(this);
            }
        }
    }

    /**
     * Remaining bytes of one item: picture sizes for static pictures, otherwise length minus
     * downloaded. Example: totalLength 1000 and downloadSize 400 give 600. A null item counts as
     * 0.
     */
    public final long getRemainingSize(DownloadItem underFile) {
        long total = 0;
        if (underFile != null) {
            if (underFile.isStaticPicture()) {
                total += underFile.getPicTotalSize() - underFile.getPicDownloadSize();
            } else {
                total += underFile.getTotalLength() - underFile.getDownloadSize();
            }
        }
        return total;
    }

    /**
     * Sum of the same per-item remainder over a collection; null entries are skipped, and a null
     * or empty collection gives 0.
     */
    public final long getTotalRemainingSize(Collection<DownloadItem> underFile) {
        long total = 0;
        if (underFile != null && !underFile.isEmpty()) {
            for (DownloadItem downloadItem : underFile) {
                if (downloadItem != null) {
                    if (downloadItem.isStaticPicture()) {
                        total += downloadItem.getPicTotalSize() - downloadItem.getPicDownloadSize();
                    } else {
                        total += downloadItem.getTotalLength() - downloadItem.getDownloadSize();
                    }
                }
            }
        }
        return total;
    }

    /**
     * Sends every adapter item to DownloadManager.deleteItems, with a loading dialog shown on
     * subscribe and dismissed in both callbacks. On success it clears the adapter, shows the empty
     * state and posts a DownloadCountChangeEvent made with no arguments so other screens can
     * refresh their counts.
     */
    public final void deleteAllItemsAsync() {
        final List<DownloadItem> items = adapter.getItems();
        disposables.add(DownloadManager.getInstance(this).deleteItems(items)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.downloading_del_text));
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismissLoading();
                        // 删除成功后刷新界面
                        adapter.clearItems();
                        uiStateService.showStateOnMainThread("empty");
                        // 发送删除的事件
                        EventBus.getDefault().post(new DownloadCountChangeEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                    }
                }));
    }

    /**
     * Runs on the main thread because it changes adapter rows. Type 2 rechecks whether every item
     * has finished, type 0 removes the row for event.missionId, and any other type, including the
     * 1 posted by onItemDeleteClick, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCountChangeEvent(DownloadCountChangeEvent event) {
        if (event.type == 2) {
            // 重新检测下是否下载完成，如果全部完成则切换为全部开始按钮
            resetIfAllCompleted();
            return;
        }
        if (event.type == 0) {
            removeItemForEvent(event);
        }

    }

    /**
     * Removes only the first row whose mission id matches. TextUtils.equals also handles null ids.
     * The map entry is removed even when no row matches.
     */
    public final void removeItemForEvent(DownloadCountChangeEvent event) {
        String missionId = event.missionId;
        List<DownloadItem> items = adapter.getItems();
        itemsByMissionId.remove(missionId);
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            if (item != null && TextUtils.equals(missionId, item.getMissionId())) {
                adapter.removeItemAt(i);
                break;
            }
        }
        if (adapter.getItems().isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * Queries the current user's items from the database. No scheduler is set, so the query runs
     * on the thread that subscribes, which is the main thread when called from onResume. doOnNext
     * sets the toolbar button from the item statuses before onNext fills the list. The emitter
     * never sends an error, and the empty onError would swallow one.
     */
    public final void loadDownloadsFromDb() {
        Observable<List<DownloadItem>> listObservable = Observable.create(new ObservableOnSubscribe<List<DownloadItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadItem>> emitter) throws Exception {
                List<DownloadItem> items = DownloadDatabaseHelper.loadItemsOfEntity(AccountHelper.getUserId());
                emitter.onNext(items);
            }
        }).doOnNext(new Consumer<List<DownloadItem>>() {
            @Override
            public void accept(List<DownloadItem> downLoadItems) throws Exception {
                updateStartButtonState(downLoadItems);
            }
        });

        DisposableObserver<List<DownloadItem>> disposableObserver = new DisposableObserver<List<DownloadItem>>() {
            @Override
            public void onNext(List<DownloadItem> downLoadItems) {
                // A null or empty result shows the empty state and hides the toolbar buttons;
                // otherwise the buttons are shown, events are subscribed for each item and the
                // adapter's items are replaced.
                if (downLoadItems != null && !downLoadItems.isEmpty()) {
                    setControlsVisibility(View.VISIBLE);
                    subscribeDownloadEvents(downLoadItems);
                    adapter.replaceItems(downLoadItems);
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        listObservable.subscribe(disposableObserver);
        disposables.add(disposableObserver);
    }

    /**
     * Adds one observeEvents subscription per non-null item, keyed by mission id, to disposables;
     * errors from these streams are ignored. Each call adds new subscriptions on top of those from
     * earlier loads.
     */
    public final void subscribeDownloadEvents(List<DownloadItem> downLoadItems) {
        if (CollectionsUtil.isEmpty(downLoadItems)) {
            return;
        }
        for (DownloadItem item : downLoadItems) {
            if (item == null) {
                continue;
            }
            itemsByMissionId.put(item.getMissionId(), item);
            // 注册下载监控
            disposables.add(DownloadManager.getInstance(DownloadAllListActivity.this).observeEvents(item.getMissionId())
                    .subscribe(new Consumer<DownloadEvent>() {
                        @Override
                        public void accept(DownloadEvent downloadEvent) throws Exception {
                            updateItemProgress(downloadEvent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }
    }

    /**
     * downloadState 0 means the pause-all icon is showing, so a tap pauses, and any other value
     * starts all. Items are set to status 3 before the pause request so rows update at once.
     * Starting passes a null item and position -1, so both checks take their start-all branch.
     */
    public final void toggleAllDownloads() {
        if (downloadState == 0) {
            setAllItemsStatus(3);
            pauseAllDownloads();
        } else {
            if (checkNetworkForDownload(null, -1)) {
                startDownloadIfAllowed(null, -1);
            } else {
                firstView.setEnabled(true);
            }
        }
    }

    /**
     * Pauses every mission on DownloadManager behind a loading dialog. Success switches to the
     * start-all icon; both outcomes enable the toolbar button again.
     */
    public final void pauseAllDownloads() {
        disposables.add(DownloadManager.getInstance(this).pauseAll()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.downloading_pause_text));
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismissLoading();
                        setActionState(0);
                        firstView.setEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        firstView.setEnabled(true);
                    }
                }));
    }

    /**
     * Queues every adapter item with DownloadManager behind a loading dialog. Success switches to
     * the pause-all icon; both outcomes enable the toolbar button again.
     */
    public final void startAllDownloads() {
        disposables.add(DownloadManager.getInstance(this).addDownloads(adapter.getItems())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.downloading_start_text));
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismissLoading();
                        setActionState(1);
                        firstView.setEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        firstView.setEnabled(true);
                    }
                }));
    }

    /**
     * Static, with the activity passed in, because StartItemDownloadClosure calls it from outside
     * an instance. It queues one item, marks it status 2 and recomputes the toolbar button, with
     * the adapter's busy flag held for the duration of the request. joinPoint is not read here.
     */
    public static final void runStartItemDownload(final DownloadAllListActivity activity, final DownloadItem item, final int position, JoinPoint joinPoint) {
        final DownloadAllListAdapter adapter = (DownloadAllListAdapter) activity.adapter;
        activity.disposables.add(DownloadManager.getInstance(MainApplication.getInstance()).addDownload(item)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        adapter.setBusy(true);
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        adapter.setBusy(false);
                        adapter.notifyItemChanged(position);
                        item.setStatus(2);
                        activity.updateStartButtonState(activity.adapter.getItems());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.setBusy(false);
                    }
                }));
    }

    /**
     * 有等待中(1)或下载中(2)的任务时显示全部暂停按钮, 否则显示全部开始按钮
     */
    public final void updateStartButtonState(List<DownloadItem> downloadItems) {
        // Defaults to start-all and switches to pause-all at the first item with status 1 or 2.
        // Example: statuses [3, 6, 2] switch on the third item. An empty list leaves start-all.
        // Elements must not be null.
        setActionState(0);
        for (DownloadItem downloadItem : downloadItems) {
            if (downloadItem.getStatus() == 1 || downloadItem.getStatus() == 2) {
                setActionState(1);
                break;
            }
        }
    }

    /**
     * state 为 1 时表示正在下载, 显示全部暂停按钮; 否则显示全部开始按钮
     */
    public final void setActionState(int state) {
        // The stored value is the inverse of the argument: state 1 sets downloadState 0, and any
        // other state sets downloadState 1, which toggleAllDownloads reads as the start-all mode.
        if (state == 1) {
            setFirstIcon(R.drawable.icon_pause_download_nevbar);
            downloadState = 0;
        } else {
            setFirstIcon(R.drawable.icon_all_start_nevbar);
            downloadState = 1;
        }
    }


    /**
     * Events for mission ids not in itemsByMissionId are dropped. Only attached child views are
     * searched, matched by a String tag equal to the mission id, and the matching row's holder is
     * rebound directly instead of notifying the adapter.
     */
    public void updateItemProgress(DownloadEvent updateItem) {
        String missionId = updateItem.getMissionId();
        DownloadItem item = itemsByMissionId.get(missionId);
        if (item == null) {
            return;
        }
        item.updateDownloadStatusAndProgress(updateItem);
        // 更新具体的Item
        int count = recyclerView.getChildCount();
        int i = 0;
        for (; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof String && TextUtils.equals((String) tag, item.getMissionId())) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
                if (childViewHolder instanceof DownloadAllViewHolder) {
                    ((DownloadAllListAdapter) adapter).bindStatus((DownloadAllViewHolder) childViewHolder, item);
                }
                break;
            }
        }
        // i reaches count only when no visible row matched. In that case status 5 is still passed
        // to bindStatus with a null holder.
        if (i >= count) {
            if (item.getStatus() == 5) {
                ((DownloadAllListAdapter) adapter).bindStatus(null, item);
            }
        }
    }


    /**
     * Sets the status on every adapter item and redraws the whole list; does nothing before the
     * adapter exists.
     */
    public final void setAllItemsStatus(int status) {
        if (adapter != null) {
            List<DownloadItem> items = adapter.getItems();
            for (DownloadItem item : items) {
                item.setStatus(status);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches to the start-all icon only when every item has status 6; an empty list also counts
     * as all done.
     */
    public final void resetIfAllCompleted() {
        List<DownloadItem> items = adapter.getItems();
        boolean allCompleted = true;
        for (DownloadItem item : items) {
            if (item.getStatus() != 6) {
                allCompleted = false;
                break;
            }
        }
        if (allCompleted) {
            setActionState(0);
        }
    }

    /**
     * Shows the empty view and hides both toolbar buttons, so there is nothing to pause, start or
     * delete.
     */
    public final void showEmptyState() {
        uiStateService.showStateOnMainThread("empty");
        setControlsVisibility(View.GONE);
    }

    public final void setControlsVisibility(int state) {
        firstIcon.setVisibility(state);
        secondIcon.setVisibility(state);
    }

    /**
     * The unchecked cast to T lets any Throwable leave a method without a throws clause; it always
     * throws and never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static descriptor of the startItemDownload execution, built once in the static block and
     * given to Factory.makeJP on each call.
     */
    public static JoinPoint.StaticPart startItemDownloadPoint = null;
    /**
     * Null until the first startItemDownload call reads the annotation by reflection.
     */
    public static Annotation startItemDownloadAnnotation;
    static {
        Factory factory = new Factory("DownloadAllListActivity.java", DownloadAllListActivity.class);
        startItemDownloadPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "startItemDownload", "com.evronia.yayagushi.module.usercenter.ui.activity.DownloadAllListActivity", "com.evronia.yayagushi.download.db.DownloadItem:int", "downloadItem:layoutPos", "", "void"), 529);
    }

    /**
     * Carries the arguments of startItemDownload to the aspect. run ignores its parameter and
     * reads this.state in the order [activity, item, boxed position, joinPoint], which must stay
     * the same as the array built in startItemDownload.
     */
    public static class StartItemDownloadClosure extends AroundClosure {
        public StartItemDownloadClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] state) {
            Object[] state2 = this.state;
            DownloadAllListActivity.runStartItemDownload((DownloadAllListActivity) state2[0], (DownloadItem) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
            return null;
        }
    }

}

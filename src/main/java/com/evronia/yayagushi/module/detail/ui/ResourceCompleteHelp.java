/*
 * Drives the page shown after a picture book has been read: it marks the book read, offers a
 * rating dialog, reopens the book, plays a finishing sound and runs sharing. The constructor
 * registers the instance on the EventBus and release, called from onDestroy, unregisters it, so
 * share results and the activity-result events it posts to itself arrive on the main thread in
 * between. Sharing keeps one shareObserver at a time: doShare replaces it, onQQCallbackEvent feeds
 * it, and onShareResult, onShareEvent or onResume report the end through ShareCallback.
 */
package com.evronia.yayagushi.module.detail.ui;

import android.app.Activity;
import android.content.Intent;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.ShareEventReceive;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.event.PictureAlreadyReadEvent;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.dialog.ShareDialogFragment;
import com.evronia.yayagushi.server.AddShareService;
import com.evronia.yayagushi.server.SyncRecentDataHelper;
import com.evronia.yayagushi.social.event.QQCallbackEvent;
import com.evronia.yayagushi.social.event.ShareState;
import com.evronia.yayagushi.social.share.listener.OnClientShareListener;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;
import com.evronia.yayagushi.utils.share.ShareResourceManager;
import com.evronia.yayagushi.view.dialog.Custom2DialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceCompleteHelp implements OnClientShareListener {

    /**
     * Static description of the initAndPlayAudio execution, set by initStaticParts from the static
     * initializer so it exists before any call.
     */
    public static JoinPoint.StaticPart initAndPlayAudioStaticPart = null;
    /**
     * Filled by the first initAndPlayAudio call through reflection and reused afterwards.
     */
    public static Annotation initAndPlayAudioAnnotation;

    public static void initStaticParts() {
        Factory factory = new Factory("ResourceCompleteHelp.java", ResourceCompleteHelp.class);
        initAndPlayAudioStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "initAndPlayAudio", "com.evronia.yayagushi.module.detail.ui.ResourceCompleteHelp", "", "", "", "void"),
                137);
    }

    public BaseActivity activity;
    public ShareCallback callback;
    /**
     * At most one share is in flight: doShare disposes the previous observer before storing the
     * new one, release disposes it, and onResume clears it once disposed.
     */
    public ShareResourceManager.ShareDisposableObserver shareObserver;
    /**
     * Must be set before sharing: doShare returns early while it is null, and startAddShareService
     * reads its detail id.
     */
    public ResourceDetailSet resourceDetailSet;
    /**
     * Recorded by doShare and sent with the share record in startAddShareService.
     */
    public int shareMode;

    static {
        initStaticParts();
    }

    public ResourceCompleteHelp(BaseActivity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Registration serves the two @Subscribe methods and lasts until release, which onDestroy
        // calls; until then the bus keeps a reference to this helper and its activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setResourceDetailSet(ResourceDetailSet resourceDetailSet) {
        this.resourceDetailSet = resourceDetailSet;
    }

    @Override
    public void onShareResult(int shareType, String shareInfo) {
        if (callback != null) {
            callback.onShareDone();
        }
    }

    public final void startAddShareService() {
        // VIP status is sent as 1 or 0, and the current time in milliseconds goes as a string.
        int isVip = AccountHelper.isVip2() ? 1 : 0;
        Intent addShareIntent = AddShareService.createIntent(activity, isVip, 37
                , resourceDetailSet.getResourceDetail().id
                , 100, 0L, shareMode
                , String.valueOf(System.currentTimeMillis()));
        activity.startService(addShareIntent);
    }

    public ResourceDetailSet getResourceDetailSet(long resId) {
        // Reads the locally stored detail for the id and converts it; the resourceDetailSet field
        // is left unchanged.
        ResourceDetailSet resourceDetailSet = DataConvertHelper.toResourceDetailSet(EntityDetailDatabaseHelper.getDetail(resId));
        return resourceDetailSet;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for the two listed request codes is forwarded, as a QQCallbackEvent.
        if (resultCode == Activity.RESULT_OK && (requestCode == 10103
                || requestCode == 10104)) {
            // Received by onQQCallbackEvent on this same registered instance, which hands it to
            // the live share observer.
            QQCallbackEvent event = new QQCallbackEvent(requestCode, resultCode, data);
            EventBus.getDefault().post(event);
        }
    }

    public void release() {
        // Nulled after disposing, so a later onResume does not report this cancelled share as
        // done.
        if (shareObserver != null && !shareObserver.isDisposed()) {
            shareObserver.dispose();
            shareObserver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 播放绘本阅读完成的声音
     */
    @MediaPlayApply("huiben_read_finish_voice.mp3")
    public void initAndPlayAudio() {
        try {
            // Builds the join point for this call and a closure whose run leads to the empty
            // initAndPlayAudioBody; playApplySound receives that closure together with the
            // annotation naming the sound file.
            JoinPoint joinPoint = Factory.makeJP(initAndPlayAudioStaticPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // Order matters: AjcClosure1.run reads index 0 as this helper and index 1 as the join
            // point.
            Object[] closureArgs = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
            Annotation annotation = initAndPlayAudioAnnotation;
            if (annotation == null) {
                // Looked up by reflection only while the cache is empty; a failed lookup is
                // rethrown by the catch below.
                annotation = ResourceCompleteHelp.class.getDeclaredMethod("initAndPlayAudio").getAnnotation(MediaPlayApply.class);
                initAndPlayAudioAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked ones included, leave this method without a
            // throws clause.
            throw rethrow(throwable);
        }
    }

    public void finishShare() {
        if (callback != null) {
            callback.onShareDone();
        }
    }

    /**
     * 监听分享的返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareState event) {
        String tip = ShareEventReceive.getShareResultTip(activity.getApplicationContext(), event);
        if (!StringUtil.isEmpty(tip)) {
            ToastUtil.showCustomToast(tip);
        }
        // Status 0 records the share through AddShareService; any other status ends the share
        // through onShareDone right away, after the toast above when a non-empty tip exists.
        if (event.status == 0) {
            startAddShareService();
        } else {
            if (callback != null) {
                callback.onShareDone();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQCallbackEvent(QQCallbackEvent event) {
        if (shareObserver != null && !shareObserver.isDisposed()) {
            shareObserver.onQqCallback(event);
        }
    }

    /**
     * 打开绘本阅读页面
     *
     * @param isInteraction 是否是互动资源
     * @param resId         资源id
     */
    public void openResource(boolean isInteraction, long resId) {
        if (isInteraction) {
            InteractionJumpHelper.playInteractionByVersion(activity, resId, 0);
        } else {
            HbJumpHelper.openBook(activity, resId, 0);
        }
    }

    /**
     * 打开分享界面
     */
    public void showShareDialog() {
        // Skipped when Utils.isActivityGone reports the activity gone, so no dialog is attached to
        // it.
        if (!Utils.isActivityGone(activity)) {
            ShareDialogFragment shareDialog = new ShareDialogFragment();
            shareDialog.setShareClickListener(new ShareDialogFragment.OnShareClickListener() {
                @Override
                public void onShareClick(int shareType, ShareDialogFragment shareDialog) {
                    doShare(shareType);
                    shareDialog.dismiss();
                }
            });
            shareDialog.show(activity.getSupportFragmentManager(), "dlg_share");
        }
    }

    public final void doShare(int mode) {
        if (resourceDetailSet == null) {
            return;
        }
        shareMode = mode;
        // Modes 0 and 1 start without the downloading tip; every other mode shows it first.
        if ((mode != 0)
                && (mode != 1)) {
            if (callback != null) {
                callback.showDownloadingTip(activity.getResources().getString(R.string.downloading_start_text));
            }
        }
        // Disposing the old observer before replacing it leaves only the newest share listening
        // for callbacks.
        if (shareObserver != null && !shareObserver.isDisposed()) {
            shareObserver.dispose();
        }
        shareObserver = ShareResourceManager.shareResource(activity, resourceDetailSet, mode, ResourceCompleteHelp.this);
    }

    public final void saveInstallAndHideSupport() {
        // Records now as the last-shown time and turns the show flag off; both dialog buttons call
        // this, while closing the dialog any other way saves nothing.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("app_install_days", System.currentTimeMillis());
        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("app_support_show", false);
    }

    /**
     * 显示给好评的弹窗，
     */
    public void showSupportDialog() {
        long lastShowTime = PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("app_install_days", 0L);
        boolean showSupport = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("app_support_show", true);
        long currentTimeMillis = System.currentTimeMillis();
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which fits in an int. With no stored time the
        // default 0 makes the gap the whole current time, so this test passes; the flag defaults
        // to true, and the two channel checks and the activity check must also hold.
        if ((currentTimeMillis - lastShowTime >= 3 * 24 * 60 * 60 * 1000)
                && showSupport
                && !UMengChannelUtil.isSpecialChannel()
                && !Utils.isActivityGone(activity)
                && !UMengChannelUtil.isLimitedChannel()) {
            Custom2DialogFragment dialog = new Custom2DialogFragment.Builder()
                    .setTitle(activity.getResources().getString(R.string.setting_good_support))
                    .setMsg(activity.getResources().getString(R.string.tips_good_support_msg))
                    .setConfirmBt(activity.getResources().getString(R.string.tips_good_support_confirm),
                            new Custom2DialogFragment.OnButtonClickListener() {
                                @Override
                                public void onClick(Custom2DialogFragment dialog) {
                                    saveInstallAndHideSupport();

                                    Utils.gotoMarket();

                                    dialog.dismiss();
                                }
                            })
                    .setCancelBt(activity.getResources().getString(R.string.cancel),
                            new Custom2DialogFragment.OnButtonClickListener() {
                                @Override
                                public void onClick(Custom2DialogFragment dialog) {
                                    saveInstallAndHideSupport();
                                    dialog.dismiss();
                                }
                            })
                    .build();
            dialog.show(activity.getSupportFragmentManager(), "exit_dialog");
        }
    }

    public void stopSound() {
        SoundPoolManager.getInstance().stopSound();
    }

    public void markPictureRead(final long resId) {
        // Runs on the io scheduler; the event is posted after the database write, so its
        // subscribers find the book already marked, and sync starts last.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                ListenRecordDatabaseHelper.markReadFinish(resId);
                EventBus.getDefault().post(new PictureAlreadyReadEvent(resId));
                SyncRecentDataHelper.startSync();//开启同步
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    // 方法体为空，由切面处理
    public static final void initAndPlayAudioBody(ResourceCompleteHelp help, JoinPoint joinPoint) {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called once the page is shown: offers the rating dialog, at most every three days.
     */
    public void init() {
        showSupportDialog();
    }

    /**
     * The completion page is shown once the picture book is read to its end, so the book is marked
     * read here.
     */
    public void setResourceId(long resId) {
        markPictureRead(resId);
    }

    public void share() {
        showShareDialog();
    }

    public void playAgain(boolean isInteraction, long resId) {
        // The completion sound is stopped before the book reopens.
        stopSound();
        openResource(isInteraction, resId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back from the share target: a share that has ended is finished here.
     */
    public void onResume() {
        // An observer disposed since doShare means the share ended while the page was away;
        // clearing it first makes the end be reported once.
        if (shareObserver != null && shareObserver.isDisposed()) {
            shareObserver = null;
            finishShare();
        }
    }

    public void onStop() {
        stopSound();
    }

    public void onDestroy() {
        release();
    }

    public interface ShareCallback {
        void showDownloadingTip(String msg);

        void onShareDone();
    }

    /**
     * Closure passed to the aspect; run ignores its argument and uses the state array built in
     * initAndPlayAudio.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            ResourceCompleteHelp.initAndPlayAudioBody((ResourceCompleteHelp) this.state[0], (JoinPoint) this.state[1]);
            return null;
        }
    }
}

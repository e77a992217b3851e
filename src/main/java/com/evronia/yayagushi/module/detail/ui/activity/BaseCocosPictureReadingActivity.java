/*
 * Runs a Cocos picture-book reader inside an Android activity and bridges it to native code. Most
 * reading state sits in static fields, which the static entry points, several logged as calls
 * coming from Cocos, share with the lifecycle overrides; host activities are always taken from
 * Cocos2dxActivity.sContext. Native-to-script calls go through evaluateJs, and dialogs are shown
 * on the UI thread. Listening is tracked by listenStartTime: startListenRecording stamps it and
 * starts a 5-second save timer, saveListenRecord flushes the open span to statistics and clears
 * the stamp, and cocosExit stops the timer before finishing. Every lifecycle callback is also
 * forwarded to SDKWrapper.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.base.PlayQueueAndRecordSaverManager;
import dalsanex.ixrovik.mediaplayer.base.PlayTimeStatisticsManager;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseCocosActivity;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.dialog.PictureChapterDialogFragment;
import com.evronia.yayagushi.module.detail.ui.fragment.PictureChapterFragment;
import com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.GsonHelper;
import com.evronia.yayagushi.utils.ImageUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public abstract class BaseCocosPictureReadingActivity extends BaseCocosActivity {

    /**
     * Loading overlay inflated lazily by showSplashLayout, reused on later calls, and set back to
     * null by fadeOutSplash. onDestroy resets only pageIndex, resourceDetail and detailSet, so
     * this and the other static fields keep their values into the next instance.
     */
    public static View splashView;

    // 页数
    public static int pageIndex;

    // 是否可以自动翻页
    public static boolean canAutoPagerChrome;

    /**
     * Stays -1 until playChapter runs, and is passed to PictureChapterDialogFragment.newInstance
     * when the chapter list is first created.
     */
    public static long chapterId = -1;

    // 是否隐藏目录按钮
    public static boolean hideCatalog;

    // 当前正在播放 MusicItem
    public static MusicItem<?> currentMusicItem;
    /**
     * Handle of the 5-second save timer. Null or disposed means no timer is running, which
     * startSaveTimer checks so that it never starts a second one.
     */
    public static Disposable saveTimerDisposable;
    /**
     * startSaveTimer adds to this without a null check, so it must be assigned before that call;
     * onDestroy disposes it.
     */
    public static CompositeDisposable disposables;
    /**
     * Passed to the settings dialog and to the recommendation jump.
     */
    public static ResourceDetailSet detailSet;
    /**
     * Supplies the id, name, cover and totalChapter used by playChapter and getBookData, so both
     * need it to be non-null.
     */
    public static ResourceDetail resourceDetail;
    /**
     * Searched by chapter section in the chapter-click callback; list positions become page
     * indexes.
     */
    public static List<ResourceChapterItem> chapterItems;

    /**
     * Receives the current item with its elapsed time on every timer tick, on chapter switches and
     * when the timer stops.
     */
    public static PlayQueueAndRecordSaverManager playQueueSaver;
    /**
     * Gets listened segments, completions and playing events for the current item.
     */
    public static PlayTimeStatisticsManager playTimeStatistics;
    /**
     * Set on the first showRecommend call so the jump and exit happen once; onDestroy does not
     * reset it.
     */
    public static boolean recommendShown;

    /**
     * Wall-clock milliseconds when the open listening span began; 0 means no span is open.
     */
    public static long listenStartTime;

    public static boolean pageTurnAnimating;

    public long resourceId;
    public int resourceType;
    public String resourceName;

    /**
     * When true, the back key skips cocosExit and is only passed to the superclass.
     */
    public boolean keyExitBlocked = false;

    public BaseCocosPictureReadingActivity() {
    }

    public static View getSplashView() {
        return splashView;
    }

    /**
     * Returns the value it stores.
     */
    public static View setSplashView(View splashView) {
        return BaseCocosPictureReadingActivity.splashView = splashView;
    }


    /**
     * This getter and the other host getters below all return the library's static current
     * activity, which is not necessarily this instance.
     */
    public static Cocos2dxActivity getDirectoryHostActivity() {
        return Cocos2dxActivity.sContext;
    }

    public static void attachChapterCallback(PictureChapterDialogFragment fragment) {
        setChapterClickCallback(fragment);
    }


    public static Cocos2dxActivity getChapterDialogHostActivity() {
        return Cocos2dxActivity.sContext;
    }


    public static Cocos2dxActivity getSettingDialogHostActivity() {
        return Cocos2dxActivity.sContext;
    }

    public static Cocos2dxActivity getSettingDialogHostActivityAlt() {
        return Cocos2dxActivity.sContext;
    }


    public static Cocos2dxActivity getLockDialogHostActivity() {
        return Cocos2dxActivity.sContext;
    }

    /**
     * Called after the parent-lock screen reports success, and after an OK result for request
     * 10000.
     */
    public static void disableChildLock() {
        evaluateJs("window.disableChildLock()");
    }

    public static void enableChildLock() {
        evaluateJs("window.enableChildLock()");
    }

    /**
     * Logs the script, then posts it to the GL thread where the Cocos JavaScript bridge evaluates
     * it. The call returns before the script runs and yields no result.
     */
    public static void evaluateJs(final String pJsMethod) {
        logCocosMessage("-----原生调Cocos：" + pJsMethod);
        Cocos2dxActivity.sContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(pJsMethod);
            }
        });
    }

    /**
     * Example: a span stamped at 10000 ms, read at 13500 ms, gives 3500; with no open span it
     * gives 0.
     */
    public static long getElapsedListenTime() {
        if (listenStartTime > 0L) {
            return System.currentTimeMillis() - listenStartTime;
        } else {
            return 0L;
        }
    }

    /**
     * Fades the overlay from alpha 1 to 0 over 500 ms; does nothing when there is no overlay.
     */
    public static void fadeOutSplash() {
        if (splashView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(splashView, "alpha", 1.0f, 0.0f);
            animator.setDuration(500L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Re-reads the static field rather than the captured view, because the field
                    // can change during the 500 ms.
                    if (getSplashView() != null) {
                        getSplashView().setVisibility(View.GONE);
                    }
                    // Clearing the field makes the next showSplashLayout inflate a new overlay.
                    setSplashView(null);
                }
            });
            animator.start();
        }
    }

    // 尝试播放资源
    public static void playChapter(ChapterItem chapterItem, int index) {
        if (chapterItem == null) {
            return;
        }
        // index is the list position the caller found, which later drives jumpToPage.
        pageIndex = index;
        chapterId = chapterItem.id;

        // Needs resourceDetail and playQueueSaver to be set. The chapter is wrapped with the
        // resource's id, name and cover and saved at once with the current elapsed time.
        currentMusicItem = new MusicItem<>(2, new ResourceChapterItem(resourceDetail.id, resourceDetail.name, 1, resourceDetail.cover, 1, chapterItem));
        playQueueSaver.saveRecord(currentMusicItem, getElapsedListenTime());
    }

    /**
     * Any open span is flushed first so its time is not lost when the stamp is overwritten.
     * startSaveTimer does nothing if a timer is already running.
     */
    public static void startListenRecording() {
        saveListenRecord();
        listenStartTime = System.currentTimeMillis();
        startSaveTimer();
    }

    /**
     * stopSaveTimer must come before saveListenRecord. The timer's final save reads the elapsed
     * time, and saveListenRecord sets listenStartTime to 0, which would make that time 0.
     */
    public static void cocosExit() {
        logCocosMessage("Cocos调用原生-----cocosExit");
        stopSaveTimer();
        saveListenRecord();
        Cocos2dxActivity.sContext.finish();
        // The same animation is passed for both enter and exit of the transition.
        Cocos2dxActivity.sContext.overridePendingTransition(R.anim.act_panel_out_anim, R.anim.act_panel_out_anim);
    }

    public static void jumpToPage(int pageIndex) {
        // The parameter shadows the static field, so the class name is needed. Example:
        // jumpToPage(3) stores 3 and evaluates window.jumpPage(3).
        BaseCocosPictureReadingActivity.pageIndex = pageIndex;
        evaluateJs("window.jumpPage(" + pageIndex + ")");
    }

    /**
     * Only logs the event; nothing else reacts to it.
     */
    public static void didClickElement(int event) {
        logCocosMessage("Cocos调用原生-----didClickElement：" + event);
    }

    public static void schedulePageMusic() {
        evaluateJs("window.pageScheduleMusic()");
    }

    public static void pauseAudio() {
        // Argument 0 pauses; play() sends 1. onStop calls this so audio stops when the activity is
        // hidden.
        evaluateJs("window.controlAudio(0)");
    }

    /**
     * Records only when a span is open and an item is set, passing the elapsed time as both
     * arguments. Resetting the stamp to 0 makes an immediate second call record nothing, so a span
     * is never counted twice.
     */
    public static void saveListenRecord() {
        logCocosMessage("触发收听记录统计");
        if (listenStartTime > 0L && currentMusicItem != null) {
            logCocosMessage("收听记录：" + listenStartTime + "====" + currentMusicItem.getData().toString());
            long listenedTime = getElapsedListenTime();
            playTimeStatistics.recordSegment(currentMusicItem, listenedTime, listenedTime);
            listenStartTime = 0;
        }
    }

    /**
     * Booleans go out as 1 or 0 and allPages comes from resourceDetail.totalChapter, so
     * resourceDetail must be set. The result is a Gson JSON string of BookData.
     */
    public static String getBookData() {
        BookData bookData = new BookData();
        bookData.pageIndex = pageIndex;
        bookData.isCanAutoPagerChrome = canAutoPagerChrome ? 1 : 0;
        bookData.allPages = resourceDetail.totalChapter;
        bookData.hideCatalog = hideCatalog ? 1 : 0;
        bookData.sysVersion = Build.VERSION.RELEASE;
        bookData.appVersion = "2.1.1";
        String dataStr = GsonHelper.createGson().toJson(bookData);
        logCocosMessage("Cocos调用原生-----getBookData：" + dataStr);
        return dataStr;
    }

    @Override
    public boolean isAudiCarChannel() {
        return UMengChannelUtil.isCarAudiChannel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK turns off the child lock in the script; other
        // results are only forwarded.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            disableChildLock();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper is told before super here, as in onStart, onSaveInstanceState and
        // onRestoreInstanceState; the other callbacks notify it after super.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDKWrapper is initialised with this activity after the base activity is created.
        SDKWrapper.getInstance().init(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // By the GLSurfaceView parameter order this asks for RGB 5-6-5, no alpha, a 16-bit depth
        // buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        // Disposing the composite also disposes every subscription added to it, including the save
        // timer.
        if (disposables != null) {
            disposables.dispose();
        }
        playTimeStatistics.recordCompletion(currentMusicItem, getElapsedListenTime());
        stopSaveTimer();

        // Resets the page and clears the detail objects so a later instance does not start from
        // stale data.
        pageIndex = 0;
        resourceDetail = null;
        detailSet = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the SDK's back handling and cocosExit. The event still goes to super either
        // way.
        if (keyCode == KeyEvent.KEYCODE_BACK && !keyExitBlocked) {
            SDKWrapper.getInstance().onBackPressed();
            cocosExit();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        // Pausing here stops the script's audio whenever the activity leaves the screen.
        pauseAudio();
    }

    @Override
    public void showSplashLayout() {
        LogUtil.print(3, "sam.tag", "showSplashLayout");
        // First call inflates the overlay, sets its background and starts its loading animation.
        if (splashView == null) {
            splashView = View.inflate(Cocos2dxActivity.sContext, R.layout.uistate_loading_view, null);
            splashView.setBackgroundResource(R.color.color_dce4ff);
            ViewUtils.startAnimationDrawable((ImageView) splashView.findViewById(R.id.loadingView));
        } else {
            // A view may have only one parent, and Android throws if it is added again while
            // attached, so a reused overlay is detached first.
            ViewParent p = splashView.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(splashView);
            }
        }
        // -1 is MATCH_PARENT, so the overlay covers the whole content area.
        Cocos2dxActivity.sContext.addContentView(splashView, new WindowManager.LayoutParams(-1, -1));
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    public static void logCocosMessage(String message) {
        // Logs at debug level under a fixed tag.
        LogUtil.print(Log.DEBUG, "alex_cocos", message);
    }

    public static void setChapterClickCallback(PictureChapterDialogFragment dialogFragment) {
        // The callback is given a chapter section number, not a list position.
        dialogFragment.setItemClickCallback(new PictureChapterFragment.OnItemClickCallback() {
            @Override
            public void onCallback(int index) {
                // With no chapters the callback returns before jumpToPage, so nothing is sent to
                // the script.
                if (chapterItems == null || chapterItems.isEmpty()) {
                    return;
                }

                // Takes the first item whose section matches. Example: sections [1, 2, 3] with
                // index 2 match at i = 1, so pageIndex becomes 1.
                for (int i = 0, size = chapterItems.size(); i < size; i++) {
                    ChapterItem chapterItem = chapterItems.get(i).chapterItem;
                    if (chapterItem == null || index != chapterItem.section) {
                        continue;
                    }

                    // 将当前改为播放 MusicItem
                    // 若当前播放有存在资源，则先提交上一次播放记录
                    playTimeStatistics.recordCompletion(currentMusicItem, getElapsedListenTime());
                    // A new span starts only if one was open, so a paused reader stays paused
                    // after switching chapters.
                    if (listenStartTime > 0L) {
                        saveListenRecord();
                        listenStartTime = System.currentTimeMillis();
                    }
                    playChapter(chapterItem, i);
                    // The new chapter is reported as playing from position 0.
                    playTimeStatistics.recordPlaying(currentMusicItem, 0, 1.0f);
                    break;
                }
                // Runs even when no section matched, sending the unchanged page to the script
                // again.
                jumpToPage(pageIndex);
            }
        });
    }

    public static void startSaveTimer() {
        if (saveTimerDisposable == null || saveTimerDisposable.isDisposed()) {
            // Observable.interval ticks first after 5 s, then every 5 s, on RxJava's computation
            // scheduler.
            saveTimerDisposable = Observable.interval(5, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Ticks before playChapter sets an item are skipped.
                            if (currentMusicItem != null) {
                                playQueueSaver.saveRecord(currentMusicItem, getElapsedListenTime());
                            }
                        }
                    });
            disposables.add(saveTimerDisposable);
        }
    }

    public static void stopSaveTimer() {
        // A stopped timer makes this a no-op, so repeated calls save only once.
        if (saveTimerDisposable != null && !saveTimerDisposable.isDisposed()) {
            saveTimerDisposable.dispose();
            saveTimerDisposable = null;
            // One last save after the timer stops, with the span still open.
            playQueueSaver.saveRecord(currentMusicItem, getElapsedListenTime());
        }
    }

    /**
     * Shape of the JSON returned by getBookData; flags are 0 or 1 integers, not booleans.
     */
    public static class BookData implements Serializable {

        private static final long serialVersionUID = -8706927502832432282L;

        /**
         * 当前页数
         */
        public int pageIndex;

        /**
         * 总页数
         */
        public int allPages;

        /**
         * 是否可自动翻页
         */
        public int isCanAutoPagerChrome;

        /**
         * 是否隐藏目录
         */
        public int hideCatalog;

        /**
         * 当前系统版本
         */
        public String sysVersion;

        public String appVersion;
    }

    public static void disableAutoPager() {
        // Argument 0 turns automatic page turning off in the script; enableAutoPager sends 1.
        evaluateJs("window.isCanAutoPagerChrome(0)");
    }

    public static void enableAutoPager() {
        evaluateJs("window.isCanAutoPagerChrome(1)");
    }

    public static void play() {
        evaluateJs("window.controlAudio(1)");
    }

    public static void showDirectory() {
        logCocosMessage("Cocos调用原生-----showDirectory");
        // Fragment dialogs must be shown on the UI thread, while the caller may be on another
        // thread.
        Cocos2dxActivity.sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment existFragment = getDirectoryHostActivity().getSupportFragmentManager().findFragmentByTag("dlg_pic_chapter");
                if (existFragment instanceof PictureChapterDialogFragment) {
                    PictureChapterDialogFragment dialogFragment = (PictureChapterDialogFragment) existFragment;
                    // A tagged dialog that is already showing, or has no dialog, is left as it is.
                    if (dialogFragment.getDialog() == null || dialogFragment.getDialog().isShowing()) {
                        return;
                    }
                    // The callback is attached again before reshowing so the fragment uses the
                    // click handler.
                    attachChapterCallback(dialogFragment);
                    dialogFragment.getDialog().show();
                } else {
                    // The first time, a new list is built from the current chapterId and
                    // resourceDetail and kept under the tag for reuse.
                    PictureChapterDialogFragment dialogFragment = PictureChapterDialogFragment.newInstance(chapterId, resourceDetail);
                    attachChapterCallback(dialogFragment);
                    dialogFragment.show(getChapterDialogHostActivity().getSupportFragmentManager(), "dlg_pic_chapter");
                }
            }
        });
    }

    public static void showMore() {
        logCocosMessage("Cocos调用原生-----showMore");
        Cocos2dxActivity.sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same reuse pattern as showDirectory, keyed by its own tag, without a click
                // callback.
                Fragment existedFragment = getSettingDialogHostActivity().getSupportFragmentManager().findFragmentByTag("dlg_picture_setting");
                if (existedFragment instanceof PictureSettingDialogFragment) {
                    PictureSettingDialogFragment dialogFragment = (PictureSettingDialogFragment) existedFragment;
                    if (dialogFragment.getDialog() == null || dialogFragment.getDialog().isShowing()) {
                        return;
                    }
                    dialogFragment.getDialog().show();
                } else {
                    // A new settings dialog only sees detailSet as it is at this moment.
                    PictureSettingDialogFragment.newInstance(detailSet).show(getSettingDialogHostActivityAlt().getSupportFragmentManager(), "dlg_picture_setting");
                }
            }
        });
    }

    public static void showParentLock() {
        logCocosMessage("Cocos调用原生-----showParentLock");
        Cocos2dxActivity.sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new lock screen is created on every call. A successful unlock turns the child
                // lock off in the script.
                SafeLockFragment.newInstance(new SafeLockFragment.OnUnLockListeners() {
                    @Override
                    public void onUnLockSuccess() {
                        disableChildLock();
                    }
                }).show(getLockDialogHostActivity().getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
            }
        });
    }

    public static void showRecommend() {
        logCocosMessage("Cocos调用原生-----showRecommend");
        // The flag is set before posting, so a second call returns even if the first jump is still
        // pending.
        if (recommendShown) {
            return;
        }
        recommendShown = true;
        Cocos2dxActivity.sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JumpManager.jumpToResourceByCurriculum(MainApplication.getInstance(), detailSet);
                // The reader exits right after the jump, going through the same stop-and-save
                // steps as the back key.
                cocosExit();
            }
        });
    }

    public static Cocos2dxActivity getSaveImageContext() {
        return Cocos2dxActivity.sContext;
    }

    public static Cocos2dxActivity getSaveToastActivity() {
        return Cocos2dxActivity.sContext;
    }

    /**
     * Copies the photo at localPhotoPath into the camera directory, using the current Cocos
     * activity as context.
     */
    public static final class CopyImageToCameraDirOnSubscribe implements SingleOnSubscribe<Object> {
        public final String localPhotoPath;

        public CopyImageToCameraDirOnSubscribe(String localPhotoPath) {
            this.localPhotoPath = localPhotoPath;
        }

        @Override
        public void subscribe(SingleEmitter<Object> e) throws Exception {
            // On a failed copy the toast is posted to the UI thread, since subscribe may run on
            // another thread.
            if (!ImageUtils.copyImageToCameraDir(BaseCocosPictureReadingActivity.getSaveImageContext(), this.localPhotoPath)) {
                BaseCocosPictureReadingActivity.getSaveToastActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showCustomToast("保存失败");
                    }
                });
            }
        }
    }

    /**
     * Runnable that shows the toast for a saved image that does not exist.
     */
    public static final class SavedImageMissingToast implements Runnable {
        @Override
        public void run() {
            ToastUtil.showCustomToast("保存的图片不存在");
        }
    }
}

/*
 * Runs a paged picture-book reader. The fragment serves as the FlipView's adapter: it fills the
 * current, next and previous FlipPageView with chapter data, and it decides whether a flip may go
 * ahead from the page position and the hosting PictureReadingActivity's unpaid check. Playback
 * callbacks from the activity update the play button, schedule an automatic page turn and drive
 * word-sync highlighting. EventBus handlers react to page actions, lock changes and price updates.
 * On RxJava io threads, chapters get their pay and buy state from the local price table, then
 * their cover and audio are downloaded while the shared downloadedCount and totalCount drive a
 * percentage on the current page. A three-step first-run guide with voice prompts runs before
 * autoplay, and its completion is saved in preferences.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import com.danny.framesSquencce.WebpImageView;
import com.zensaria.lib.arms.utils.DESUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.event.UpdatePictureChapterSelectEvent;
import com.evronia.yayagushi.event.UpdatePriceEvent;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.dialog.PictureChapterDialogFragment;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbCacheUtil;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;
import com.evronia.yayagushi.view.flip.core.FlipAdapter;
import com.evronia.yayagushi.view.flip.core.FlipView;
import com.evronia.yayagushi.view.flip.event.FlipActionEvent;
import com.evronia.yayagushi.view.flip.event.FlipViewPageEvent;
import com.evronia.yayagushi.view.flip.event.LockStateEvent;
import com.evronia.yayagushi.view.flip.view.FlipPagePlayButton;
import com.evronia.yayagushi.view.flip.view.FlipPageStateView;
import com.evronia.yayagushi.view.flip.view.FlipPageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FlipAdapter, so FlipView calls back here to create and fill pages and to ask whether
 * a flip may proceed. Also implements PictureChapterFragment.OnItemClickCallback, so a chapter
 * picked in the list arrives in onCallback as a section number.
 */
public class StaticPictureReadingFragment extends BaseStaticPictureFragment implements FlipAdapter,
        PictureChapterFragment.OnItemClickCallback {
    // Woven AspectJ join points and cached annotations of the guide voice methods
    public static JoinPoint.StaticPart playTextSlideVoicePart;
    public static Annotation playTextSlideVoiceAnnotation;
    public static JoinPoint.StaticPart playScaleVoicePart;
    public static Annotation playScaleVoiceAnnotation;
    public static JoinPoint.StaticPart playSlideVoicePart;
    public static Annotation playSlideVoiceAnnotation;

    /**
     * pageView is the page last handed to drawCurrPage or onFlipEnd. Playback state checks, word
     * sync and the bottom-bar toggle read it.
     */
    public FlipView flipView;
    public FlipPageView pageView;
    public FlipPagePlayButton playButton;

    /**
     * These flags keep page chrome consistent: each page passed to setConfig starts with the same
     * title, bottom-bar and language state, and it shows the lock only when both locked and
     * lockVisible are true.
     */
    public boolean titleVisible = true;
    public boolean bottomVisible = true;
    public boolean lockVisible = false;
    public boolean locked = false;

    /**
     * updateDownloadList rebuilds this list on an io thread, and refreshChapters then passes it to
     * loadChapters on the main thread. downloadedCount and totalCount are the numerator and
     * denominator of the progress percentage, and each load resets them first.
     */
    public List<ChapterItem> pendingDownloadList = new ArrayList<>();
    /**
     * Holds the most recent loadChapters subscription, so preloadChapters can dispose a running
     * load before it starts a new one.
     */
    public Disposable loadDisposable;
    public int downloadedCount;
    public int totalCount;
    /**
     * Fetched from Utils.getEncryptedKey the first time downloadCover finds it empty, then reused
     * for every later cover URL.
     */
    public String decryptKey;

    // 绘本首次播放引导
    public View guideView = null;
    public ImageView bottomDotView;
    public ImageView bottomGuideView;
    public ViewStub centerGuideStub;
    public WebpImageView centerGuideView;
    /**
     * Current guide step: 0 is the slide guide, 1 the scale guide and 2 the text-slide guide. Each
     * tap on guideView adds one, and reaching 3 ends the guide.
     */
    public int guideStep;
    // [0]:slide guide,[1]:scale guide,[2]:text slide guide
    public final int[] guideResIds = {
            R.raw.img_picture_book_slide_guide, R.raw.img_picture_book_scale_guide,
            R.drawable.img_picture_book_text_slide_guide
    };
    // 初始章节索引，传递给翻页适配器
    public int initialChapterIndex;

    static {
        // Runs once when the class loads, so the static join-point parts exist before any guide
        // voice method builds a JoinPoint from them.
        initStaticParts();
    }

    /**
     * Builds one AspectJ static join point for each guide voice method, describing the execution
     * of a no-argument void method of this class. playSlideVoice, playScaleVoice and
     * playTextSlideVoice pass these to Factory.makeJP.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("StaticPictureReadingFragment.java", StaticPictureReadingFragment.class);
        playTextSlideVoicePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "playTextSlideVoice",
                        "com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureReadingFragment", "", "", "", "void"),
                316);
        playScaleVoicePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "playScaleVoice",
                        "com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureReadingFragment", "", "", "", "void"),
                321);
        playSlideVoicePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "playSlideVoice",
                        "com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureReadingFragment", "", "", "", "void"),
                325);
    }

    /**
     * Stores the resource id in the fragment arguments under the activity's extra key. Arguments
     * are kept by the fragment framework when the fragment is recreated.
     */
    public static StaticPictureReadingFragment newInstance(long resourceId) {
        Bundle bundle = new Bundle();
        StaticPictureReadingFragment frg = new StaticPictureReadingFragment();
        bundle.putLong(PictureReadingActivity.resourceIdExtraKey, resourceId);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public boolean useEventBus() {
        // Reports that this fragment uses EventBus, which matches the @Subscribe handlers further
        // down.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        final View view = inflater.inflate(R.layout.detail_frg_picture_reading, container, false);
        flipView = view.findViewById(R.id.flipview);
        playButton = view.findViewById(R.id.page_play_bt);
        return view;
    }

    @Override
    public void setDetailData(boolean multilingual, boolean enabled, int currentItemIndex,
                              ResourceDetailSet detail,
                              List<ResourceChapterItem> chapterList) {
        // The super call comes before setFlipAdapter and setupPlayButton. setupPlayButton does
        // nothing while resourceDetail is still null.
        super.setDetailData(multilingual, enabled, currentItemIndex, detail, chapterList);
        // Kept as a fallback: onCallback flips here when no chapter has the requested section, and
        // getPreloadChapters uses this chapter's section to order downloads.
        initialChapterIndex = currentItemIndex;
        flipView.setFlipAdapter(this,enabled,currentItemIndex);
        setupPlayButton();
    }

    public final void setupPlayButton() {
        if (playButton != null && resourceDetail != null) {
            playButton.setPlayCover(CoverUtils.getCoverUrl(resourceDetail.cover));
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click toggles playback only while the fragment is attached and the
                    // activity is not finishing.
                    if (isAdded() && activity != null && !activity.isFinishing()) {
                        activity.togglePlay();
                    }
                }
            });
        }
    }

    @Override
    public void onPlayStart() {
        // When playback starts while the shown page is in some state other than normal, such as
        // the buy state, all pages are redrawn so they reflect the current data.
        if(pageView.viewState != FlipPageView.VIEW_STATE_NORMAL){
            flipView.drawAllPageView(true);
        }
    }

    @Override
    public void onPlayItemChanged(MusicItem<?> item, int progress, boolean entityChanged) {
        if (resourceDetail == null) {
            return;
        }

        if(playButton != null){
            playButton.setPlayState(progress);
        }

        // Progress 1 together with a changed entity is the point where an automatic turn is
        // scheduled. The delay comes from getAutoFlipDelay. Three conditions must hold: the
        // "picture_auto_flip" preference (default true) is on, the current page allows
        // auto-advance, and the next page is not blocked by interceptUnpaid. This branch returns
        // without touching word sync.
        if (progress == 1 && entityChanged) {
            boolean autoFlipEnable = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("picture_auto_flip", true) && isAutoFlipEnabled();
            // interceptUnpaid is asked about currIndex + 1, the page that turnNext would show.
            if (autoFlipEnable && activity != null && !activity.isFinishing() && !((PictureReadingActivity)activity).interceptUnpaid(flipView.getCurrIndex() + 1)) {
                flipView.postDelayed(autoFlipRunnable, getAutoFlipDelay(item));
            }
            return;
        }

        // 更新page中的句子显示
        if (resourceDetail.isShowWordSync() && isAdded() && activity != null && !activity.isFinishing() && pageView!= null && pageView.getPageContentView() != null) {
            // Code 3 matches the value updatePlayButtonState gives the button while playing, and 4
            // the value when not playing. Each passes a different flag to updatePlayPosition
            // together with the activity's current position.
            if (progress == 3) {
                pageView.getPageContentView().updatePlayPosition(false, activity.getPlayPosition());
            } else if (progress == 4){
                pageView.getPageContentView().updatePlayPosition(true, activity.getPlayPosition());
            }
        }
    }

    /**
     * 获取自动翻页时间
     */
    public final long getAutoFlipDelay(final MusicItem<?> item) {
        // Returns the time left on the page after its audio, in milliseconds. For example,
        // stayTime 12 and playTime 9 give 3, so 3000 ms. If playTime is 15, the negative
        // difference is clamped to 0 and the page turns at once. A null item also gives 0.
        if (item != null) {
            // Assumes every playing item carries a ResourceChapterItem as its data.
            ResourceChapterItem chapterItem = (ResourceChapterItem) item.getData();
            long allTime = chapterItem.chapterItem.stayTime;
            long playTime = chapterItem.chapterItem.playTime;
            long l = allTime - playTime;
            long i = l >= 0 ? l : 0;
            return i * 1000;
        }
        return 0;
    }

    public final void setLockViewsVisible(boolean visible) {
        // Only affects the page views currently inside flipView. Pages drawn later take their lock
        // state from setConfig instead.
        final int count = flipView.getChildCount();
        for (int i = 0; i < count; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.setLockIv(visible);
        }
    }

    /**
     * Posted on flipView by onPlayItemChanged. onFlipEnd and onDestroyView remove it, so a manual
     * flip or view teardown cancels a pending automatic turn.
     */
    public Runnable autoFlipRunnable = new Runnable() {
        @Override
        public void run() {
            flipView.turnNext();
        }
    };

    @Override
    public void onVisible() {
        // Turns one page back. onFlipViewpager calls this for backward events.
        flipView.turnPre();
    }

    @Override
    public void onDataReady() {
        // Turns one page forward. onFlipViewpager calls this for forward events.
        flipView.turnNext();
    }

    @Override
    public boolean hasNext() {
        // Decides whether a forward flip may happen. It is refused while the activity is gone or
        // finishing, and also when the next page is still unpaid.
        if(activity == null || activity.isFinishing()) {
            return false;
        }
        if (isLastPage()) {
            // On the last page the reader moves on through JumpManager.jumpToResourceByCurriculum
            // and closes, instead of flipping.
            JumpManager.jumpToResourceByCurriculum(activity, detailSet);
            // 退出播放页
            activity.finish();
            return false;
        }
        if (((PictureReadingActivity)activity).interceptUnpaid(flipView.getCurrIndex() + 1)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasPre() {
        // Mirrors hasNext: on the first page the activity closes, and otherwise the flip is
        // refused when the previous page is intercepted as unpaid.
        if(activity == null || activity.isFinishing()) {
            return false;
        }
        if (isFirstPage()) {
            activity.finish();
            return false;
        }
        return !((PictureReadingActivity)activity).interceptUnpaid(flipView.getCurrIndex() - 1);
    }

    @Override
    public FlipPageView createPageView(Context context) {
        return new FlipPageView(context);
    }

    @Override
    public void drawCurrPage(FlipPageView pageView, boolean init, boolean isResetData) {
        // Records the shown page and applies the shared chrome flags. It then fills the page with
        // the chapter at the current index, using a 1-based page number: index 0 of 12 chapters
        // shows page 1 of 12.
        this.pageView = pageView;
        pageView.setConfig(titleVisible, bottomVisible, locked && lockVisible, enabled);
        ChapterItem chapterItem = chapterItems.get(flipView.getCurrIndex()).chapterItem;
        pageView.setPageData(activity, this, true, this.detailSet,
                chapterItem, flipView.getCurrIndex() + 1, chapterItems.size());

        onPageChangeHook();

        selectChapter(chapterItem.id);

        // The guide takes priority. While it shows, playback is not started here; showGuide starts
        // it once the last step is tapped. The init flag only matters when no guide is shown.
        if (shouldShowGuide()) {
            guideStep = 0;
            showGuide();
        } else if (init) {
            updatePlayButtonState(pageView);
        }
        // A data reset also restarts background preloading around the current position.
        if (isResetData) {
            preloadChapters();
        }
    }

    public final boolean shouldShowGuide() {
        // The guide shows only for resources whose isCurriculum is 0, only before the guide
        // preference has been saved, and only when the current chapter already has a local
        // DownloadPictureItem record.
        if (resourceDetail.isCurriculum != 0 ||PreferencesUtil.getInstance(MainApplication.getInstance()).getBoolean("pref_key_picture_guide")) {
            return false;
        }

        BaseChapter chapterItem = chapterItems.get(flipView.getCurrIndex()).chapterItem;
        return chapterItem != null && DownloadPictureDatabaseHelper.getPicture(chapterItem.id) != null;
    }

    // 校对播放状态及按钮UI
    public final void updatePlayButtonState(FlipPageView pageView) {
        // On a normal page, the current chapter is played only for curriculum resources or after
        // the guide is done, so a first-time reader does not get autoplay during the guide. Any
        // other page state pauses playback. The button then shows 3 when playing and 4 when not.
        if(activity == null || activity.isFinishing()) {
            return;
        }
        if (pageView.viewState == FlipPageView.VIEW_STATE_NORMAL) {
            if(resourceDetail.isCurriculum == 1 || PreferencesUtil.getInstance(MainApplication.getInstance()).getBoolean("pref_key_picture_guide")){
                activity.playChapter(flipView.getCurrIndex());
            }
        } else {
            activity.pauseIfPlaying();
        }
        playButton.setPlayState(activity.isPlaying() ? 3 : 4);
    }

    public final void showGuide() {
        // 完成引导后：保存引导状态，更新播放状态
        if (guideStep >= 3) {
            releaseGuideView();
            PreferencesUtil.getInstance(MainApplication.getInstance()).saveBoolean("pref_key_picture_guide", true);
            updatePlayButtonState(pageView);
            return;
        }
        // The overlay is inflated once per guide run. Each tap stops the current prompt sound,
        // advances guideStep and calls showGuide again. The overlay is added to the activity's
        // content through Utils.addViewToContent and taken off in releaseGuideView.
        if (guideView == null) {
            if (activity != null && !activity.isFinishing()) {
                guideView = View.inflate(activity, R.layout.picture_reading_act_guide_layout, null);
                bottomDotView = guideView.findViewById(R.id.iv_bottom_dot);
                bottomGuideView = guideView.findViewById(R.id.iv_bottom_guide);
                centerGuideStub = guideView.findViewById(R.id.vs_center_guide);
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPoolManager.getInstance().stopSound();
                        guideStep++;
                        showGuide();
                    }
                });
                Utils.addViewToContent(activity, guideView);
            }
        }
        // Views are updated before the voice is played, so the picture and the spoken prompt
        // belong to the same guideStep.
        updateGuideViews();
        playGuideVoice(guideStep);
    }

    /**
     * The annotation value names the prompt audio. The method builds a JoinPoint from
     * playSlideVoicePart and links it to a PlaySlideVoiceClosure holding this fragment and that
     * join point. It then passes the result, with this method's MediaPlayApply annotation, to
     * MediaPlayAspect.playApplySound.
     */
    @MediaPlayApply("pic_roll_guide_voice.mp3")
    private void playSlideVoice() {
        try {
            JoinPoint joinPoint = Factory.makeJP(playSlideVoicePart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PlaySlideVoiceClosure(state).linkClosureAndJoinPoint(69648);
            // The annotation is looked up once by reflection and cached in the static field, so
            // later calls skip getDeclaredMethod.
            Annotation annotation = playSlideVoiceAnnotation;
            if (annotation == null) {
                annotation = StaticPictureReadingFragment.class.getDeclaredMethod("playSlideVoice")
                        .getAnnotation(MediaPlayApply.class);
                playSlideVoiceAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, including checked ones from getDeclaredMethod or the aspect, is
            // rethrown unchanged instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same chain as playSlideVoice, built on playScaleVoicePart, PlayScaleVoiceClosure and the
     * cached playScaleVoiceAnnotation.
     */
    @MediaPlayApply("pic_scale_guide_voice.mp3")
    private void playScaleVoice() {
        try {
            JoinPoint joinPoint = Factory.makeJP(playScaleVoicePart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PlayScaleVoiceClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = playScaleVoiceAnnotation;
            if (annotation == null) {
                annotation = StaticPictureReadingFragment.class.getDeclaredMethod("playScaleVoice")
                        .getAnnotation(MediaPlayApply.class);
                playScaleVoiceAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same chain as playSlideVoice, built on playTextSlideVoicePart, PlayTextSlideVoiceClosure and
     * the cached playTextSlideVoiceAnnotation.
     */
    @MediaPlayApply("pic_text_roll_guide_voice.mp3")
    private void playTextSlideVoice() {
        try {
            JoinPoint joinPoint = Factory.makeJP(playTextSlideVoicePart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PlayTextSlideVoiceClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = playTextSlideVoiceAnnotation;
            if (annotation == null) {
                annotation = StaticPictureReadingFragment.class.getDeclaredMethod("playTextSlideVoice")
                        .getAnnotation(MediaPlayApply.class);
                playTextSlideVoiceAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original (empty) bodies of the woven guide voice methods
    public static final void playScaleVoiceBody(StaticPictureReadingFragment fragment, JoinPoint joinPoint) {}

    public static final void playSlideVoiceBody(StaticPictureReadingFragment fragment, JoinPoint joinPoint) {}

    public static final void playTextSlideVoiceBody(StaticPictureReadingFragment fragment, JoinPoint joinPoint) {}

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as is, while Java's
     * checked-exception rules treat it as unchecked. The RuntimeException return type lets callers
     * write "throw sneakyThrow(t)" so the method visibly ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 引导语音
     */
    public final void playGuideVoice(int guideStep) {
        // Step 0 plays the slide prompt and step 1 the scale prompt. Every other value, in
        // practice 2, plays the text-slide prompt.
        if (guideStep == 0) {
            playSlideVoice();
        } else if (guideStep == 1) {
            playScaleVoice();
        } else {
            playTextSlideVoice();
        }
    }

    public final void updateGuideViews() {
        // Steps depend on each other. Step 1 animates the view inflated in step 0, and step 2
        // hides it and shows the bottom dot with the text-slide image from guideResIds[2].
        switch (guideStep) {
            case 0:
                // A ViewStub can be inflated only once, because inflating removes it from its
                // parent. This relies on step 0 running once for each freshly inflated guideView.
                centerGuideView = (WebpImageView) centerGuideStub.inflate();
                break;
            case 1:
                centerGuideView.playAnimation(1);
                break;
            case 2:
                centerGuideView.setVisibility(View.INVISIBLE);
                bottomDotView.setVisibility(View.VISIBLE);
                bottomGuideView.setVisibility(View.VISIBLE);
                bottomGuideView.setImageResource(guideResIds[guideStep]);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the overlay off the content only while the activity is still alive. It then destroys
     * the animated view, clears its finished listener and drops the view references, so the next
     * showGuide inflates a fresh layout.
     */
    public final void releaseGuideView() {
        if(!(activity == null || activity.isFinishing())) {
            Utils.removeViewFromContent(activity, guideView);
        }
        if (centerGuideView != null) {
            centerGuideView.destroy();
            centerGuideView.setFinishedListener(null);
            centerGuideView = null;
        }
        bottomGuideView = null;
        bottomDotView = null;
        guideView = null;
    }

    public final boolean isLastPage() {
        // Compares against the last valid index: with 12 chapters, index 11 is the last page.
        return flipView.getCurrIndex() == chapterItems.size() - 1;
    }

    public final boolean isFirstPage() {
        return flipView.getCurrIndex() == 0;
    }

    public final boolean isAutoFlipEnabled() {
        // False when no page has been drawn yet, so no automatic turn is scheduled.
        return pageView != null && pageView.isEnableAutoToNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlipActionEvent(FlipActionEvent event) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        switch (event.type) {
            case 0:
                activity.finish();
                break;
            case 1:
                // 切换显示页底顶部、底部栏
                switchViews();
                break;
            case 2:
                // The list opens with currentChapterId selected, and a chosen item comes back
                // through onCallback.
                PictureChapterDialogFragment categoryDialog = PictureChapterDialogFragment.newInstance(currentChapterId, resourceDetail);
                categoryDialog.setItemClickCallback(this);
                categoryDialog.show(activity.getSupportFragmentManager(), "dlg_pic_chapter");
                break;
            case 3:
                PictureSettingDialogFragment settingDialog = PictureSettingDialogFragment.newInstance(detailSet);
                settingDialog.show(activity.getSupportFragmentManager(), "dlg_picture_setting");
                break;
            case 4:
                refreshChapters();
                break;
            case 5:
                activity.togglePlay();
                break;
            case 6:
                ((PictureReadingActivity) activity).showPaymentDialog();
                break;
            case 7:
                switchLanguage2();
                break;
            default:
                break;
        }
    }

    public void switchLanguage2() {
        // 更新章节内容显示
        final int count = flipView.getChildCount();
        // enabled is inverted and pushed to every page and to the activity. It also decides which
        // track downloadAudio fetches for single-language books: true takes audioPath, false takes
        // englishAudioPath.
        enabled = !enabled;
        for (int i = 0; i < count; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.switchLanguage(enabled);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.switchLanguage(enabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockEvent(final LockStateEvent event) {
        // When the event reports locked, the flag is stored and the activity opens the safe-lock
        // screen for a result. Otherwise locked and lockVisible are both set to true, the lock
        // icon is shown on every page and the titles are hidden.
        locked = event.isLocked;
        if (event.isLocked) {
            // 验证密码
            if (activity == null || activity.isFinishing()) {
                return;
            }
            JumpManager.jumpToSafeLockForResult(activity, 10000);
        } else {
            locked = true;
            lockVisible = true;
            setLockViewsVisible(true);// 翻页锁
            hideAllTitles();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlipViewpager(FlipViewPageEvent event) {
        // A forward event turns to the next page and a backward one to the previous page.
        if (event.toNext) {
            onDataReady();
        } else {
            onVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePriceEvent(UpdatePriceEvent event) {
        // Reloads only for type-1 updates that carry price info while the shown page is in the buy
        // state, so a newly bought page replaces its buy prompt.
        if (event.type != 1 || event.priceInfo == null ||
                flipView.getCurrPageView().viewState != FlipPageView.VIEW_STATE_BUY) {
            return;
        }
        refreshChapters();
    }

    @Override
    public void onSingleTapUp() {
        // While locked, a tap toggles the lock icon instead of the title bar.
        if (locked) {
            switchLockViews();
        } else {
            switchTitleViews();
        }
    }

    /**
     * Toggles bars on every page, then takes bottomVisible from the current pageView and slides
     * the play button to match.
     */
    public final void switchViews() {
        // 切换显示页底顶部、底部栏
        final int count = flipView.getChildCount();
        for (int i = 0; i < count; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.switchView();
        }
        bottomVisible = pageView.isShowBottom();
        updateBottomBar();
    }

    /**
     * titleVisible ends up as the state of the last child toggled. Each page's number is shown or
     * hidden together with its title.
     */
    public final void switchTitleViews(){
        // 切换显示顶部栏
        final int count = flipView.getChildCount();
        for (int i = 0; i < count; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.getPageTitleView().switchView();
            titleVisible = view.getPageTitleView().isShow();
            if (titleVisible) {
                view.showPageNum();
            } else {
                view.hidePageNum();
            }
        }
    }

    public final void updateBottomBar() {
        // The slide distance is the button's measured height plus the dimen_24 gap. For a height
        // of 120 px and a gap of 72 px the offset is 192: showing animates translationY from 192
        // to 0 over 504 ms, and hiding from 0 to 192. Checking the current translation means each
        // direction animates only from the opposite position, and showing also makes the button
        // visible again.
        int gap = getResources().getDimensionPixelSize(R.dimen.dimen_24);
        int offset = playButton.getMeasuredHeight() + gap;
        float y = playButton.getTranslationY();

        if (bottomVisible) {
            if (!Utils.isFloatEqual(y, 0f)) {
                playButton.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(playButton, "translationY", offset, 0).setDuration(504).start();
            }
        } else {
            if (Utils.isFloatEqual(y, 0f)) {
                ObjectAnimator.ofFloat(playButton, "translationY", 0, offset).setDuration(504).start();
            }
        }
    }

    public final void switchLockViews() {
        // lockVisible takes the state of the last child after each page toggles its lock icon.
        final int count = flipView.getChildCount();
        for (int i = 0; i < count; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.switchLockView();
            lockVisible = view.isShowLock();
        }
    }

    public final void hideAllTitles() {
        // Only pages whose title differs from the target are changed. titleVisible is updated only
        // when at least one page changed; showAllTitles works the same way in reverse.
        final int count = flipView.getChildCount();
        for (int i = 0; i < count; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            if (view.getPageTitleView().isShow()) {
                titleVisible = false;
                view.getPageTitleView().hide();
                view.hidePageNum();
            }
        }
    }

    public final void showAllTitles() {
        final int count = flipView.getChildCount();
        for (int i = 0; i < count; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            if (!view.getPageTitleView().isShow()) {
                titleVisible = true;
                view.getPageTitleView().show();
                view.showPageNum();
            }
        }
    }

    @Override
    public void onFlipEnd(FlipPageView pageView) {
        // Runs once a flip settles. It cancels any pending automatic turn so it cannot fire on the
        // new page, selects the page's chapter, starts or pauses playback for it and restarts
        // preloading.
        this.pageView = pageView;
        // 清除计划的自动翻页
        flipView.removeCallbacks(autoFlipRunnable);

        selectChapter(this.pageView.getChapterItemId());
        updatePlayButtonState(pageView);
        preloadChapters();
    }

    @Override
    public void drawNextPage(FlipPageView pageView) {
        // Fills the page for currIndex + 1 with a 1-based label of currIndex + 2: index 3 shows
        // chapter 4 as page 5. On the last page only the config is applied.
        int curIndex = flipView.getCurrIndex();
        pageView.setConfig(titleVisible, bottomVisible, locked && lockVisible, enabled);
        if (curIndex + 1 < chapterItems.size()) {
            ChapterItem chapterItem = chapterItems.get(curIndex + 1).chapterItem;
            pageView.setPageData(activity, this, false, this.detailSet, chapterItem,
                    curIndex + 2, chapterItems.size());
            onPageChangeHook();
        }
    }

    @Override
    public void drawPrePage(FlipPageView pageView) {
        // Fills the page for currIndex - 1, whose 1-based label equals currIndex: index 3 shows
        // chapter 2 as page 3. On the first page only the config is applied.
        final int curIndex = flipView.getCurrIndex();
        pageView.setConfig(titleVisible, bottomVisible, locked && lockVisible, enabled);
        if (curIndex - 1 >= 0 && curIndex < chapterItems.size()) {
            ChapterItem chapterItem = chapterItems.get(curIndex - 1).chapterItem;
            pageView.setPageData(activity, this, false, this.detailSet, chapterItem,
                    curIndex, chapterItems.size());
            onPageChangeHook();
        }
    }

    public final void onPageChangeHook() {

    }

    /**
     * Every chapter is bought now, so the pages are drawn again without the buy state.
     */
    @Override
    public void onPaymentSucceed() {
        refreshChapters();
    }

    @Override
    public void removeSubtitleRunnable() {
        if (flipView != null) {
            flipView.removeSrtRunnable();
        }
    }

    @Override
    public void onCallback(int section) {
        if (chapterItems == null) {
            return;
        }
        int position = initialChapterIndex;
        for (int i = 0; i < chapterItems.size(); i++) {
            if (section == chapterItems.get(i).chapterItem.section) {
                position = i;
                break;
            }
        }
        flipView.flipToPage(position);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        // Like onPlayStart, but only when playing turns true: pages not in the normal state are
        // redrawn.
        if(playing && pageView.viewState != FlipPageView.VIEW_STATE_NORMAL) {
            flipView.drawAllPageView(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: the pending automatic turn is removed before flipView is destroyed. The
        // guide overlay is released only if its animated view exists, the button's rotation stops,
        // and the HbCacheUtil memory cache is cleared.
        super.onDestroyView();
        flipView.removeCallbacks(autoFlipRunnable);
        flipView.onDestroy();
        if (centerGuideView != null) {
            releaseGuideView();
        }
        if (playButton != null) {
            playButton.stopRotationAnim();
        }
        HbCacheUtil.getInstance().clearMemory();
    }

    public final void updateProgressText(int downCount, int totalCount) {
        // The count is clamped so the percentage never exceeds 100. A totalCount of 0 shows "0%".
        // Example: 3 of 8 shows "37%".
        downCount = downCount > totalCount ? totalCount : downCount;
        FlipPageView view = flipView.getCurrPageView();
        int progress = totalCount > 0 ? downCount * 100 / totalCount : 0;
        view.getPageStateView().updateProgress(progress + "%");
    }

    public final void selectChapter(long id) {
        currentChapterId = id;
        // 更新目录选中项
        EventBus.getDefault().post(new UpdatePictureChapterSelectEvent(currentChapterId));
    }

    public void refreshChapters() {
        // Two phases: updateDownloadList does its database reads on an io thread, then on the main
        // thread the loading state is shown and loadChapters runs on the rebuilt pending list. An
        // empty list makes loadChapters end with an error, which shows state view 0 instead.
        disposables.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                updateDownloadList();
                // A single placeholder item only signals that the list is ready.
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        showLoadingState();
                        loadChapters(pendingDownloadList);
                    }
                }));
    }

    public final void updateDownloadList() {
        // Starts from zero each time. When a local price row exists, each chapter takes its
        // strategy from it, along with payType 0 for free or 1 otherwise, and buyType 2 when
        // everything or that section is bought or 1 otherwise. Without a row these fields stay as
        // they were.
        downloadedCount = 0;
        pendingDownloadList.clear();
        EntityPriceTable entityPriceTable = EntityPriceDatabaseHelper.getPrice(resourceId);
        PriceInfoHelper priceInfoHelper = null;
        if (entityPriceTable != null) {
            PriceInfo price = DataConvertHelper.toPriceInfo(entityPriceTable);
            priceInfoHelper = new PriceInfoHelper(price);
        }

        for (int i = 0, size = chapterItems.size(); i < size; i++) {
            ChapterItem chapterDetail = chapterItems.get(i).chapterItem;
            if (priceInfoHelper != null) {
                chapterDetail.strategy = priceInfoHelper.getPriceInfo().strategy;
                // 免费
                chapterDetail.payType = priceInfoHelper.isFreeChapter(chapterDetail.section) ? 0 : 1;
                boolean b = priceInfoHelper.isAllBought() ||
                        priceInfoHelper.isBoughtChapter(chapterDetail.section);
                chapterDetail.buyType = b ? 2 : 1;
            }
            if (chapterDetail.canDown()) {
                pendingDownloadList.add(chapterDetail);
            }
        }
        // totalCount counts every downloadable chapter, including ones already stored. Those are
        // removed from the list and counted as downloaded, so progress starts at their share: 10
        // downloadable with 4 stored gives a total of 10, a count of 4 and a list of 6, which
        // shows 40%.
        totalCount = pendingDownloadList.size();
        for (int i = 0; i < pendingDownloadList.size(); i++) {
            BaseChapter chapter = pendingDownloadList.get(i);
            DownloadPictureItem downloadPictureItem = DownloadPictureDatabaseHelper.getPicture(chapter.id);
            if (downloadPictureItem != null && HbDownloadHelper.isCoverCached(resourceId, chapter.id)) {
                downloadedCount++;
                pendingDownloadList.remove(i);
                // Stepping i back after a removal keeps the element that shifted into slot i from
                // being skipped.
                --i;
            }
        }
    }

    public final void loadChapters(final List<ChapterItem> chapterList) {
        // Each chapter is emitted on an io thread, its detail is fetched, then its cover and audio
        // are downloaded and successes are counted. The percentage refreshes on the main thread
        // after each chapter. doFinally re-enables flipping after completion, error or disposal.
        loadDisposable = Observable.create(new ObservableOnSubscribe<ChapterItem>() {
            @Override
            public void subscribe(ObservableEmitter<ChapterItem> emitter) throws Exception {
                if (chapterList.size() == 0) {
                    // An empty list ends the chain with an error, so the error handler, not the
                    // completion handler, resets the loading page.
                    emitter.onError(new Throwable());
                } else {
                    // Emission stops early once the subscription is disposed, for example when
                    // preloadChapters replaces this load.
                    for (int i = 0; i < chapterList.size() && !emitter.isDisposed(); i++) {
                        emitter.onNext(chapterList.get(i));
                    }
                    emitter.onComplete();
                }
            }
        })
                .map(new Function<ChapterItem, ChapterDetailItem>() {
                    @Override
                    public ChapterDetailItem apply(ChapterItem chapterItem) throws Exception {
                        return buildChapterDetail(chapterItem);
                    }
                })
                .map(new Function<ChapterDetailItem, Boolean>() {
                    @Override
                    public Boolean apply(ChapterDetailItem data) throws Exception {
                        // The && short-circuits, so audio is not attempted when the cover fails,
                        // and a chapter counts only when both succeed.
                        return downloadCover(data) && downloadAudio(data);
                    }
                })
                .map(new Function<Boolean, Integer>() {
                    @Override
                    public Integer apply(Boolean success) throws Exception {
                        if (success) {
                            downloadedCount++;
                        }
                        return downloadedCount;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        flipView.setFlipEnabled(true);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // After all chapters finish, the pages are redrawn only if the current
                        // page still shows the loading state.
                        if(flipView.getCurrPageView().getPageStateView().isShowLoading()) {
                            flipView.drawAllPageView(false);
                        }
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer downCount) throws Exception {
                        updateProgressText(downloadedCount, totalCount);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        FlipPageStateView pageStateView = flipView.getCurrPageView().getPageStateView();
                        if(pageStateView.isShowLoading()) {
                            // A page still showing loading switches to state view 0;
                            // showLoadingState uses state 1 while loading.
                            pageStateView.setHideBtnDirFlag(resourceDetail.isHideBtnDir());
                            pageStateView.showStateView(0);
                        }
                    }
                });
        disposables.add(loadDisposable);
    }

    public final void showLoadingState() {
        // Shows loading state 1 and blocks flipping until loadChapters re-enables it. It also
        // shows the starting percentage and hides the play button with INVISIBLE, which keeps its
        // layout space for the slide animation.
        FlipPageView view = flipView.getCurrPageView();
        FlipPageStateView pageStateView = view.getPageStateView();
        pageStateView.setHideBtnDirFlag(resourceDetail.isHideBtnDir());
        pageStateView.showStateView(1);
        flipView.setFlipEnabled(false);
        updateProgressText(downloadedCount, totalCount);
        setPlayButtonVisibility(View.INVISIBLE);
    }

    public void resetViewState() {
        // Clears both lock flags, hides the lock icon on every page and shows all titles again.
        lockVisible = false;
        locked = false;
        setLockViewsVisible(false);
        showAllTitles();
    }

    public void setPlayButtonVisibility(int visibility) {
        // The button's visibility is set only when it changes, while the current page's
        // play-button background is updated on every call.
        if(visibility != playButton.getVisibility()) {
            playButton.setVisibility(visibility);
        }
        if(pageView != null) {
            pageView.updatePlayBtBgVisibility(visibility);
        }
    }

    public final ChapterDetailItem buildChapterDetail(final ChapterItem item) {
        // Runs inside loadChapters' io-thread map, so the server call here is synchronous. A
        // missing detail is replaced by an empty one, whose null cover list makes downloadCover
        // return false. payType becomes 1 for pay strategies and 0 otherwise.
        if (item != null) {
            boolean chargeable = ResStrategyHelper.isPayStrategy(item.strategy);
            int payType = chargeable ? 1 : 0;
            ChapterDetailItem detail = ServerFactory.getResourceServer().getChapterDetail2(
                    resourceId, item.id,
                    1, 273);
            if (detail == null) {
                detail = new ChapterDetailItem();
            }
            detail.lastModifyTime = item.lastModifyTime;
            detail.payType = payType;
            return detail;
        }
        return null;
    }

    @NonNull
    public final boolean downloadCover(ChapterDetailItem singleHbDetail) throws Exception {
        List<ChapterDetailItem.Cover> covers = singleHbDetail.cover;
        if (covers == null || covers.isEmpty()) {
            return false;
        }
        // The second cover is preferred when more than one exists: with three covers, index 1 is
        // used. The URL is stored encrypted and is DES-decrypted before being downloaded into the
        // resource's cover directory under the detail id.
        String url = covers.get(0).url;
        int size = covers.size();
        if (size > 1) {
            url = covers.get(1).url;
        }
        if (TextUtils.isEmpty(decryptKey)) {
            decryptKey = Utils.getEncryptedKey();
        }
        url = DESUtil.decrypt(url, decryptKey);
        return HbDownloadHelper.downloadToCache(
                url, HbDownloadHelper.getCoverDir(resourceId), singleHbDetail.id, null);
    }

    public final boolean downloadAudio(ChapterDetailItem chapter) {
        boolean success;
        // Multilingual books need both tracks, and the second download runs even if the first
        // failed because it is evaluated before the && with success. Single-language books fetch
        // only the track chosen by enabled. Any success writes the chapter's database record and
        // records a download event.
        boolean hasCNAudio = TextUtils.isEmpty(chapter.audioPath) == false;
        boolean hasENAudio = TextUtils.isEmpty(chapter.englishAudioPath) == false;
        if (isMultilingual) {
            if (hasCNAudio && hasENAudio) {
                success = downloadFileIfMissing(HbDownloadHelper.encryptId(chapter.id), chapter.audioPath);
                success = downloadFileIfMissing(HbDownloadHelper.getEncryptedKey(chapter.id), chapter.englishAudioPath) && success;
            } else {
                success = false;
            }
        } else {
            if (enabled && hasCNAudio) {
                success = downloadFileIfMissing(HbDownloadHelper.encryptId(chapter.id), chapter.audioPath);
            } else if (!enabled && hasENAudio) {
                success = downloadFileIfMissing(HbDownloadHelper.getEncryptedKey(chapter.id), chapter.englishAudioPath);
            } else {
                success = false;
            }
        }
        if (success) {
            DownloadPictureItem downloadPictureItem = DataConvertHelper.toPictureItem(resourceId, 0, chapter);
            DownloadPictureDatabaseHelper.updatePicture(downloadPictureItem);
            StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_download_count", 4, String.valueOf(chapter.id)));
        }
        return success;
    }

    /**
     * Downloads the file unless it already exists.
     *
     * @param targetFilePath file name inside the resource directory
     * @param downloadUrl    source url
     * @return true if the file exists or was downloaded; false if the download failed.
     */
    public final boolean downloadFileIfMissing(String targetFilePath, String downloadUrl) {
        // An existing file at that path counts as success without downloading again, so
        // downloadAudio still refreshes the chapter's record.
        boolean exist = (new File(HbDownloadHelper.getAudioDir(resourceId) + targetFilePath)).exists();
        if (!exist) {
            return HbDownloadHelper.downloadFile(
                    downloadUrl, HbDownloadHelper.getAudioDir(resourceId), targetFilePath);
        }
        return exist;
    }

    public final List<ChapterItem> getPreloadChapters() {
        // Picks up to five readable chapters that are not fully stored locally. A chapter counts
        // as not stored when it has no record, its cover is not cached, or its last-modify time
        // differs. Each one's cached cover is removed first. Chapters from the initial chapter's
        // section onward come first, then earlier ones: with the initial section 4 and missing
        // sections 1, 2, 5 and 6, the order is 5, 6, 1, 2.
        BaseChapter current = chapterItems.get(initialChapterIndex).chapterItem;
        List<ChapterItem> toDownload = new ArrayList<>();
        List<ChapterItem> before = new ArrayList<>();
        List<ChapterItem> after = new ArrayList<>();
        int count = chapterItems.size();
        for (int i = 0; i < count; i++) {
            ChapterItem chapter = chapterItems.get(i).chapterItem;

            DownloadPictureItem downloadPictureItem = DownloadPictureDatabaseHelper.getPicture(chapter.id);
            boolean missing = !(downloadPictureItem != null
                    && HbDownloadHelper.isCoverCached(resourceId, chapter.id)
                    // excluding those need update
                    && downloadPictureItem.getLastModify() == chapter.lastModifyTime);
            if (chapter.canRead() && missing) {
                // 清理下载目录
                File dir = new File(HbDownloadHelper.getCoverDir(resourceDetail.id));
                String chapterId = String.valueOf(chapter.id);
                HbCacheUtil.getInstance().getDiskCache().remove(dir, chapterId);

                if (chapter.section < current.section) {
                    before.add(chapter);
                } else {
                    after.add(chapter);
                }
            }
        }
        toDownload.addAll(after);
        toDownload.addAll(before);
        if (toDownload.isEmpty()) {
            return new ArrayList<>();
        }
        // At most five chapters are preloaded per round; further ones wait for the next onFlipEnd
        // or data reset.
        int preCount = 5;
        int preloadCount = toDownload.size() >= preCount ? preCount : toDownload.size();
        return toDownload.subList(0, preloadCount);
    }

    public final void preloadChapters() {
        // The chapter selection runs on an io thread. On the main thread, a non-empty result
        // disposes any running load, resets both counters to this batch and starts loading it. The
        // loading state is shown only when the current page is not in the normal state.
        disposables.add(Observable.create(new ObservableOnSubscribe<List<ChapterItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChapterItem>> emitter) throws Exception {
                emitter.onNext(getPreloadChapters());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChapterItem>>() {
                    @Override
                    public void accept(List<ChapterItem> list) throws Exception {
                        if (list.size() > 0) {
                            if (loadDisposable != null) {
                                loadDisposable.dispose();
                            }
                            totalCount = list.size();
                            downloadedCount = 0;
                            if(flipView.getCurrPageView().viewState != FlipPageView.VIEW_STATE_NORMAL) {
                                showLoadingState();
                            }
                            loadChapters(list);
                        } else {
                            // When nothing needs downloading, a page still stuck on loading is
                            // redrawn so it shows its content.
                            if(pageView.getPageStateView().isShowLoading()) {
                                flipView.drawAllPageView(false);
                            }
                        }
                    }
                }));
    }
}

/*
 * Runs the detail screen for an audio resource: a main board with playback controls, plus a
 * child-fragment area that switches among the chapter list, text reader, description board and
 * recommendations. A play request uses the shared MediaPlayerUtils controller, connecting to the
 * service first if it is not bound. It then fetches the chapter list, resumes from the saved
 * listen record, and either plays or opens a purchase or payment dialog. Callbacks from
 * MediaPlayerPresenter keep the board, cover, nav buttons, chapter scroll and text reader in step
 * with the player. currentFragment and the inherited autoPlay flag are the shared state that
 * decides which panel shows and what the toggle icon does.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.event.PlayerBuyEvent;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.mvp.contract.MediaPlayerContract;
import com.evronia.yayagushi.module.detail.mvp.presenter.MediaPlayerPresenter;
import com.evronia.yayagushi.module.detail.ui.OnChapterLoadListener;
import com.evronia.yayagushi.module.detail.ui.view.AudioDetailMainBoard;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.setting.ui.dialog.AudioSettingDialogFragment;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for chapter loading, main-board play requests and presenter player
 * callbacks, so all three report back into the same panel and player state held here.
 */
public class AudioDetailFragment extends BaseResourceDetailFragment
        implements OnChapterLoadListener, AudioDetailMainBoard.OnAudioDetailMainBoardListener,
        MediaPlayerContract.View {

    /**
     * Created in onCreate only when resourceDetailSet is already set, and it receives the player
     * controller in onPlayerConnected.
     */
    public AudioChapterFragment chapterFragment;
    public AudioTextReadFragment textReadFragment;
    public AudioDetailDescBoardFragment descBoardFragment;
    /**
     * Holds the latest chapter-fetch subscription so releaseResources can dispose it; each play
     * request replaces it.
     */
    public DisposableObserver<List<MusicItem<?>>> chapterListObserver;
    public MediaPlayerPresenter mediaPlayerPresenter;

    /**
     * Set only when a play request had to connect to the player service, so releaseResources
     * disconnects only a connection this fragment opened.
     */
    public MediaPlayerUtils.MediaPlayerServiceCallback serviceCallback;
    /**
     * The child panel now shown; switchFragment compares against it to skip repeat transactions,
     * and the show methods use it to pick slide animations.
     */
    public Fragment currentFragment;
    /**
     * Set true by showChapterList and false by showDescBoard; onPlayStateChanged reveals the text
     * toggle only while it is true.
     */
    public boolean chapterListShown; //是否显示章节列表
    /**
     * Only ever set true, in onPlayStateChanged, once the playing resource reports text while the
     * chapter list is showing; it then stays true for later toggle updates.
     */
    public boolean hasText;          //是否有文本

    /**
     * These static forwarders give the nested listener classes a static entry point into the
     * fragment's instance methods.
     */
    public static void callShowChapterList(AudioDetailFragment fragment) {
        fragment.showChapterList();
    }

    public static void callShowTextRead(AudioDetailFragment fragment) {
        fragment.showTextRead();
    }

    public static void callPlayFromChapterIndex(AudioDetailFragment fragment, int step, PlayerController controller) {
        fragment.playFromChapterIndex(step, controller);
    }

    public static boolean callShowPurchaseDialogIfNeeded(AudioDetailFragment fragment, ChapterItem chapterItem) {
        return fragment.showPurchaseDialogIfNeeded(chapterItem);
    }

    public static void callShowPaymentDialog(AudioDetailFragment fragment) {
        fragment.showPaymentDialog();
    }

    /**
     * Each icon gets a listener object that wraps this fragment: the description icon opens the
     * description board, and the other icon switches between the chapter list and the text reader.
     */
    @Override
    public void initChildView(View rootView) {
        descIv.setOnClickListener(new DescIconClickListener(this));
        chapterOrTextIv.setOnClickListener(new ChapterOrTextToggleClickListener(this));
    }

    @Override
    public float getGuidelinePercent() {
        return 0.5F;
    }

    @Override
    public int getLeftBgRes() {
        return R.color.color_audio_left_bg;
    }

    @Override
    public int getRightBgRes() {
        return R.color.color_audio_right_bg;
    }

    /**
     * When the service is already bound, playback starts at once with the existing controller.
     * Otherwise a callback is stored and the service is connected, and playback starts in
     * onConnected. playType is passed on as the index offset applied to the resumed chapter.
     */
    @Override
    public void onPlayRequest(@AudioDetailMainBoard.PlayType int playType) {
        if (MediaPlayerUtils.getInstance().isBound()) {
            playFromChapterIndex(playType, MediaPlayerUtils.getInstance().getPlayerController());
        } else {
            serviceCallback = new MediaPlayerUtils.MediaPlayerServiceCallback() {
                @Override
                public void onConnected(PlayerController controller) {
                    playFromChapterIndex(playType, controller);
                }

                @Override
                public void onDisconnected() {

                }
            };
            MediaPlayerUtils.getInstance().connect(getContext(), serviceCallback);
        }
    }

    /**
     * The listener is set before bindData so the board's play requests reach onPlayRequest. The
     * board must exist before onCreateView and the player callbacks cast and use mainBoard.
     */
    @Override
    public void bindData() {
        mainBoard = new AudioDetailMainBoard(getContext());
        ((AudioDetailMainBoard) mainBoard).setOnAudioDetailMainBoardListener(this);
        mainBoard.bindData(resourceDetailSet);
        mainBoardContainer.addView(mainBoard);
    }

    @Override
    public void updatePrice(PriceInfo priceInfo) {
        mainBoard.setPrice(priceInfo);
    }

    /**
     * Returns true only when Utils says the lapsed-membership dialog applies and
     * DialogFragmentManager reports it was shown, so callers can stop there. Its right button
     * either releases BotSdkHelper (on the channel matched by the channel check) or opens the
     * payment dialog, and it dismisses the dialog in both cases.
     */
    public final boolean showPurchaseDialogIfNeeded(ChapterItem chapterItem) {
        if (Utils.shouldShowVipPastDialog(resourceId, chapterItem, true)) {
            // The price row is read from the local price table by the detail's id, and its
            // strategy selects the dialog content.
            EntityPriceTable priceInfo = EntityPriceDatabaseHelper.getPrice(resourceDetailSet.getResourceDetail().id);
            boolean show = DialogFragmentManager.showVipPastDialogWithoutType(getActivity(), priceInfo.getStrategy(), resourceId, new CustomDialogFragment.OnRightBtnClickListener() {
                @Override
                public void onRightBtnClick(CustomDialogFragment dialogFragment) {
                    if (UMengChannelUtil.isXiaoDuChannel()) {
                        BotSdkHelper.getInstance().release();
                    } else {
                        //立即订阅
                        showPaymentDialog();
                    }
                    dialogFragment.dismiss();
                }
            });
            return show;
        }

        return false;
    }


    public final void showDefaultChapterList() {
        showChapterList();
    }

    /**
     * Reports busy only when the controller's current item belongs to this resource and its
     * chapter is not downloaded; in that case the answer is whether a purchase dialog was actually
     * shown. Every other path returns false. The cast assumes the current item's data is a
     * ResourceChapterItem.
     */
    @Override
    public boolean isBusy() {
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        if (controller != null && controller.getCurrentItem() != null) {
            ResourceChapterItem item = (ResourceChapterItem) controller.getCurrentItem().getData();
            if (item != null) {
                if (item.parentId == resourceId && !Utils.isChapterDownloaded(resourceId, 0, item.chapterItem)) {
                    return showPurchaseDialogIfNeeded(item.chapterItem);
                }
            }
        }
        return false;
    }

    /**
     * Fetches this resource's chapter list in its sortType on an io thread and wraps each chapter
     * first as a ResourceChapterItem, then as a MusicItem of type 1. The observer then resumes
     * from the listen record, offsets by step, and either plays the whole list or asks for
     * payment.
     */
    public final void playFromChapterIndex(@AudioDetailMainBoard.PlayType final int step, final PlayerController controller) {
        ServerFactory.getResourceServer().getChapterItems(273, resourceId, resourceDetailSet.getResourceDetail().sortType, 1, 200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<ChapterItem>, List<ResourceChapterItem>>() {
                    @Override
                    public List<ResourceChapterItem> apply(List<ChapterItem> chapterItems) throws Exception {
                        // Each chapter is tagged with this resource's id, name and cover, so
                        // player items can later be matched back to this resource by parentId.
                        List<ResourceChapterItem> chapterList = new ArrayList<>();

                        for (ChapterItem item : chapterItems) {
                            chapterList.add(new ResourceChapterItem(resourceId,
                                    resourceDetailSet.getResourceDetail().name,
                                    0,
                                    resourceDetailSet.getResourceDetail().cover, 1, item));
                        }
                        return chapterList;
                    }
                })
                .map(new Function<List<ResourceChapterItem>, List<MusicItem<?>>>() {
                    @Override
                    public List<MusicItem<?>> apply(List<ResourceChapterItem> albumItems) throws Exception {
                        List<MusicItem<?>> items = new ArrayList<>();
                        for (ResourceChapterItem albumItem : albumItems) {
                            items.add(new MusicItem<>(1, albumItem));
                        }
                        return items;
                    }
                })
                .subscribeWith(chapterListObserver = new DisposableObserver<List<MusicItem<?>>>() {
                    // An empty or null list only shows a toast; nothing is played.
                    @Override
                    public void onNext(List<MusicItem<?>> list) {
                        if (!CollectionsUtil.isEmpty(list)) {

                            // The listen record stores the last chapter and its position in
                            // seconds. For a match, the position is converted to milliseconds (for
                            // example 95 becomes 95000) and saved on that item before the list is
                            // played.
                            ListenRecord listenRecord = ListenRecordDatabaseHelper.getRecordById(resourceId);
                            ResourceChapterItem resourceChapterItem = null;
                            int chapterIndex = 0;
                            if (listenRecord != null) {
                                for(int i = 0;i < list.size();i++) {
                                    ResourceChapterItem item = (ResourceChapterItem) list.get(i).getData();
                                    if(listenRecord.chapterId == item.chapterItem.id) {
                                        chapterIndex = i;
                                        resourceChapterItem = item;
                                        long seekPosition = listenRecord.chapterPosition * 1000L;
                                        controller.saveProgress(seekPosition, list.get(chapterIndex));
                                        break;
                                    }
                                }
                            }

                            //获取需要播放的章节位置
                            chapterIndex = chapterIndex + step;
                            // Clamps the stepped index into the list. For example, with 10 items a
                            // record at index 9 and step +1 gives 10, which becomes 9; with no
                            // record and step -1 the index is -1, which becomes 0. With a record
                            // at index 4 and step -1 it gives 3.
                            chapterIndex = chapterIndex < 0 ? 0 : chapterIndex;
                            chapterIndex = chapterIndex >= list.size() ? list.size() - 1 : chapterIndex;

                            // The item is taken from the clamped index only when no record
                            // matched. Otherwise it stays the recorded chapter, and the access
                            // checks below run on that chapter.
                            if(resourceChapterItem == null) {
                                resourceChapterItem = (ResourceChapterItem) list.get(chapterIndex).getData();
                            }

                            // Plays when the chapter is readable or already downloaded. Otherwise
                            // it tries the purchase dialog first and falls back to the payment
                            // dialog only when that dialog did not show.
                            if (resourceChapterItem != null) {
                                if (resourceChapterItem.chapterItem.canRead(resourceId, 0, resourceChapterItem.chapterItem)) {
                                    controller.playList(list, chapterIndex);
                                } else if (Utils.isChapterDownloaded(resourceId, 0, resourceChapterItem.chapterItem)) {
                                    controller.playList(list, chapterIndex);
                                } else {
                                    boolean show = showPurchaseDialogIfNeeded(resourceChapterItem.chapterItem);
                                    if(show) return;

                                    showPaymentDialog();
                                }
                            }
                        } else {
                            ToastUtil.showCustomToast("没有可播放的章节");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCustomToast("获取列表失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Keeps the text reader pointed at the chapter the chapter list reports.
     */
    @Override
    public void onChapterIdChanged(long chapterId) {
        textReadFragment.setChapterIds(resourceId, chapterId);
    }

    /**
     * Disposing the fetch stops its observer from touching views after they are destroyed.
     * serviceCallback is cleared after disconnecting, so a second call does not disconnect again.
     */
    public final void releaseResources() {
        if (chapterListObserver != null) {
            chapterListObserver.dispose();
        }

        if (mediaPlayerPresenter != null) {
            mediaPlayerPresenter.release();
        }

        if (serviceCallback != null) {
            MediaPlayerUtils.getInstance().disconnect(getContext(), serviceCallback);
            serviceCallback = null;
        }
    }

    /**
     * Passing false to updateToggleButton makes the toggle show the text icon when text exists and
     * hides it otherwise.
     */
    public final void showChapterList() {
        chapterListShown = true;
        descIv.setVisibility(View.VISIBLE);
        ((AudioDetailMainBoard) mainBoard).setNameVisibility(View.VISIBLE);
        updateToggleButton(false, hasText);
        switchFragment(this.chapterFragment, 0, 0);
    }

    /**
     * Slides only when coming from the recommendations panel; from any other panel it switches
     * without animation.
     */
    public void showDescBoard() {
        chapterListShown = false;
        updateToggleButton(true, hasText);
        descIv.setVisibility(View.GONE);
        ((AudioDetailMainBoard) mainBoard).setNameVisibility(View.GONE);
        if (descBoardFragment != null) {
            if (this.currentFragment != null && this.currentFragment == recommendFragment) {
                switchFragment(this.descBoardFragment, R.anim.slide_top_in, R.anim.slide_bottom_out);
            } else {
                switchFragment(this.descBoardFragment, 0, 0);
            }
        }
    }

    //显示推荐
    public void showRecommendFragment() {
        // The recommendations panel is built lazily on first use, and only once resource data
        // exists. Its pull-to-refresh sends the user back to the description board, and the switch
        // slides only when coming from the description board.
        descIv.setVisibility(View.INVISIBLE);
        updateToggleButton(true, hasText);

        if (recommendFragment == null && resourceDetailSet != null) {
            recommendFragment = DetailRecommendFragment.newInstance(0, resourceDetailSet.getExtraInfos());
            recommendFragment.setScrollListener(new DetailRecommendFragment.OnScrollListener() {
                @Override
                public void onRefresh() {
                    showDescBoard();
                }
            });
        }

        if (recommendFragment != null) {
            if (this.currentFragment == this.descBoardFragment) {
                switchFragment(this.recommendFragment, R.anim.slide_bottom_in, R.anim.slide_top_out);
            } else {
                switchFragment(this.recommendFragment, 0, 0);
            }
        }
    }

    /**
     * Does nothing when the target is already current. It passes the outgoing fragment to
     * FragmentUtil.showFragment, then shows or adds the target in fragment_container with the same
     * animations, and records the target as current.
     */
    public final void switchFragment(Fragment fragment, int enterAnim, int exitAnim) {
        if(this.currentFragment == fragment) {
            return;
        }

        FragmentUtil.showFragment(getChildFragmentManager(), this.currentFragment, enterAnim, exitAnim);
        FragmentUtil.showOrAddFragment(getChildFragmentManager(), R.id.fragment_container, fragment, enterAnim, exitAnim);
        this.currentFragment = fragment;
    }

    //显示支付弹窗
    public final void showPaymentDialog() {
        // Returns silently when there is no cached price or the fragment is detached. The
        // "dlg_payment" tag check stops a second payment dialog being stacked, and the factory may
        // return null, in which case nothing is shown.
        ResourceDetail album = resourceDetailSet.getResourceDetail();
        EntityPriceTable priceInfo = EntityPriceDatabaseHelper.getPrice(album.id);
        if (priceInfo == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (!DialogFragmentManager.isDialogVisible(manager, "dlg_payment")) {
            DialogFragment dialogFragment;

            dialogFragment = PaymentDialogFactory.create(album.id, album.name, DataConvertHelper.toPriceInfo(priceInfo), 0);
            if (dialogFragment != null) {
                dialogFragment.show(manager, "dlg_payment");
            }
        }
    }

    /**
     * Also sets autoPlay to true, so the next toggle click returns to the chapter list.
     */
    public final void showTextRead() {
        descIv.setVisibility(View.VISIBLE);
        autoPlay = true;
        updateToggleButton(true, hasText);
        switchFragment(this.textReadFragment, 0, 0);
    }

    /**
     * autoPlay doubles as the flag that the chapter list is not showing, and handleToggleClick
     * reads it. When true the catalog icon is shown; when false the text icon is shown if there is
     * text, otherwise the button is hidden and its icon left unchanged. Visibility is only written
     * when it differs from the current value.
     */
    public void updateToggleButton(boolean autoPlay, boolean hasText) {
        this.autoPlay = autoPlay;
        int visibility = View.VISIBLE;
        int resId = -1;
        if (autoPlay) {
            resId = R.drawable.button_catalog_audio_nevbar;
        } else if (hasText) {
            resId = R.drawable.button_text_audio_nevbar;
        } else {
            visibility = View.GONE;
        }

        if (chapterOrTextIv.getVisibility() != visibility) {
            chapterOrTextIv.setVisibility(visibility);
        }

        if (resId != -1) {
            chapterOrTextIv.setImageResource(resId);
        }
    }

    /**
     * Gives the controller to the board and the chapter list, then sets the nav buttons for
     * whatever is already playing.
     */
    @Override
    public void onPlayerConnected(PlayerController controller) {
        ((AudioDetailMainBoard) mainBoard).setPlayController(controller);
        this.chapterFragment.setPlayer(controller);
        if (controller.getCurrentItem() != null) {
            MusicItem<?> item = controller.getCurrentItem();
            if (item != null) {
                updateNavButtons(item);
            }
        }
    }

    @Override
    public void onChapterLoaded(ResourceChapterItem chapterItem) {
        ((AudioDetailMainBoard) mainBoard).onChapterReady(chapterItem);
    }

    /**
     * Every state change syncs the panels and the seek bar. The cover changes only for state 2 and
     * the nav buttons only for state 3. States 3 and 4 can reveal the text toggle, but only while
     * the chapter list shows and the resource has text.
     */
    @Override
    public void onPlayStateChanged(MusicItem<?> playItem, int playState) {
        onPlayingItemChanged(playItem);
        updateCover(playItem, playState);
        ((AudioDetailMainBoard) mainBoard).setSeekBarEnabled(playState);
        if (playState == 3) {
            updateNavButtons(playItem);
        }
        if(playState == 3 || playState == 4) {
            if(chapterListShown && resourceDetailSet != null && resourceDetailSet.getResourceDetail().hasText()) {
                hasText = true;
                updateToggleButton(false, true);
            }
        }
    }

    /**
     * Assumes the item's data is a ResourceChapterItem. It points the text reader at the chapter,
     * scrolls the chapter list to it and resyncs the board.
     */
    public final void onPlayingItemChanged(MusicItem<?> playItem) {
        ResourceChapterItem album = (ResourceChapterItem) playItem.getData();
        textReadFragment.setChapterIds(resourceId, album.chapterItem.id);
        chapterFragment.scrollToChapter(false, album.chapterItem.id);
        ((AudioDetailMainBoard) mainBoard).syncWithPlayer();
    }

    /**
     * Uses the chapter's own cover when it has one; otherwise it uses the resource cover as
     * resolved by CoverUtils.
     */
    public final void updateCover(MusicItem<?> playItem, int playState) {
        if (playState == 2) {
            String cover = ((ResourceChapterItem) playItem.getData()).chapterItem.cover;
            if (TextUtils.isEmpty(cover)) {
                mainBoard.setCover(CoverUtils.getCoverUrl(resourceDetailSet.getResourceDetail().cover));
            } else {
                mainBoard.setCover(cover);
            }
        }
    }

    /**
     * Items with no chapter, or with data type 2, leave the buttons unchanged. For example, with
     * totalChapter 20 and sortType 0, section 1 disables previous and section 20 disables next;
     * any other sortType reverses this, so section 20 disables previous and section 1 disables
     * next.
     */
    public final void updateNavButtons(MusicItem<?> item) {
        ResourceChapterItem resource = (ResourceChapterItem) item.getData();
        if (resource == null || resource.chapterItem == null) return;
        if (item.getDataType() == 2) return;
        AudioDetailMainBoard board = (AudioDetailMainBoard) mainBoard;
        if (resourceDetailSet.getResourceDetail().sortType == 0) {
            board.setPreEnabled(!(resource.chapterItem.section == 1));
            board.setNextEnabled(!(resource.chapterItem.section == resourceDetailSet.getResourceDetail().totalChapter));
        } else {
            board.setPreEnabled(!(resource.chapterItem.section == resourceDetailSet.getResourceDetail().totalChapter));
            board.setNextEnabled(!(resource.chapterItem.section == 1));
        }
    }

    /**
     * The static description of this class's onClick execution, built once in the static block and
     * attached to each click's join point.
     */
    public static JoinPoint.StaticPart clickStaticPart;
    static {
        Factory factory = new Factory("AudioDetailFragment.java",
                AudioDetailFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailFragment", "android.view.View", "view", "", "void"), 268);
    }
    /**
     * Builds a join point and a closure that can proceed to onToolbarClick, then hands both to
     * MediaPlayAspect.playApplySound along with this method's MediaPlayApply annotation. The
     * annotation is looked up reflectively once and cached in clickAnnotation. Any Throwable,
     * including a checked reflection exception, is rethrown unchanged.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {this, v, linkClosureAndJoinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint1 = new AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            if (annotation == null) {
                annotation = AudioDetailFragment.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint1, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    /**
     * The back icon finishes the activity. The more icon opens the audio settings dialog unless
     * the activity is gone, and other ids are ignored.
     */
    public static final void onToolbarClick(AudioDetailFragment audioDetailFragment, View v, JoinPoint pjp) {
        switch (v.getId()) {
            case R.id.back_iv:
                audioDetailFragment.finishActivity();
                return;
            case R.id.more_iv:
                if (!Utils.isActivityGone(audioDetailFragment.getActivity())) {
                    AudioSettingDialogFragment.newInstance(audioDetailFragment.resourceDetailSet)
                            .show(audioDetailFragment.getActivity().getSupportFragmentManager(), "dlg_audio_setting");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Caches onClick's MediaPlayApply annotation after its first reflective lookup.
     */
    public static Annotation clickAnnotation;

    /**
     * The chapter list and description board are built from the resource detail and the fragment
     * arguments. Scrolling the description board opens recommendations, and the text reader is
     * created every time.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long audioId = getArguments() != null ? getArguments().getLong("audioId", 0L) : 0;
        if (resourceDetailSet != null) {
            this.chapterFragment = AudioChapterFragment.newInstance(resourceDetailSet.getResourceDetail(), getArguments());
            this.descBoardFragment = AudioDetailDescBoardFragment.newInstance(getArguments());
            this.descBoardFragment.setOnScrollListener(new DetailDescBoardFragment.OnScrollListener() {
                @Override
                public void onScrolled() {
                    showRecommendFragment();
                }
            });
        }
        this.chapterFragment.setChapterLoadListener(this);
        this.textReadFragment = AudioTextReadFragment.newInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After super returns, the board and toolbar icons are restyled for audio and the chapter
        // list becomes the first panel. The presenter is made only when a context exists, and
        // registering its state receiver is what starts the player callbacks.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((AudioDetailMainBoard) mainBoard).setNameVisibility(View.VISIBLE);
        backIv.setImageResource(R.drawable.button_back_audio_nevbar);
        moreIv.setImageResource(R.drawable.button_more_audio_nevbar);

        //显示章节列表
        showDefaultChapterList();

        if (getContext() != null) {
            mediaPlayerPresenter = new MediaPlayerPresenter(getContext(), resourceId, this);
            mediaPlayerPresenter.registerStateReceiver();
        }
        return rootView;
    }

    /**
     * Releases the fetch, presenter and service callback before the board's own resources.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
        if (mainBoard != null) {
            ((AudioDetailMainBoard) mainBoard).release();
        }
    }

    /**
     * Delivered through EventBus on the main thread. It opens the payment dialog from the price
     * cached for resourceId, and returns when there is no price or no activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerBuyEvent(PlayerBuyEvent event) {
        EntityPriceTable priceInfo = EntityPriceDatabaseHelper.getPrice(resourceId);
        if (priceInfo == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        DialogFragment dialogFragment = PaymentDialogFactory.create(resourceId, resourceDetailSet.getResourceDetail().name, DataConvertHelper.toPriceInfo(priceInfo), 0);
        if (dialogFragment != null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dlg_payment");
        }
    }

    /**
     * Tints the back icon with a fixed ARGB colour while isTracking is true, and clears the tint
     * otherwise.
     */
    @Override
    public void onTrackingChanged(boolean isTracking) {
        if (isTracking) {
            backIv.setColorFilter(Color.parseColor("#bb7347ba"));
        } else {
            backIv.clearColorFilter();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Opens the description board on click, wrapped by the same click-sound aspect as the
     * fragment's own onClick.
     */
    public static class DescIconClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart clickStaticPart = null;
        public static Annotation clickAnnotation;

        public final AudioDetailFragment fragment;

        public DescIconClickListener(AudioDetailFragment audioDetailFragment) {
            this.fragment = audioDetailFragment;
        }

        /**
         * Runs from the static block, so clickStaticPart is set before any click can build a join
         * point.
         */
        public static void initJoinPoints() {
            Factory factory = new Factory("AudioDetailFragment.java", DescIconClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                    "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailFragment$DescIconClickListener", "android.view.View", "v", "", "void"), 229);
        }
        /**
         * The actual handler reached through the closure; the join point argument is not used.
         */
        public static final void handleDescClick(DescIconClickListener listener, View v, JoinPoint pjp) {

            listener.fragment.showDescBoard();

        }
        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            // Same flow as the fragment's onClick, except the closure proceeds to handleDescClick
            // and the annotation cache is per class.
            try {
                JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickStaticPart, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objArr = {this, v, linkClosureAndJoinPoint};
                ProceedingJoinPoint linkClosureAndJoinPoint1 = new DescIconClickListener.AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    annotation = DescIconClickListener.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                aspectOf.playApplySound(linkClosureAndJoinPoint1, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        static {
            initJoinPoints();
        }

        // Rethrows a checked throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * run ignores its argument and reads the state array given at construction, in the order
         * listener, view, join point.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] objArr) {
                super(objArr);
            }

            @Override
            public Object run(Object[] objArr) {
                Object[] objArr2 = this.state;
                DescIconClickListener.handleDescClick((DescIconClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
                return null;
            }
        }
    }

    /**
     * Switches between the chapter list and the text reader on click, wrapped by the click-sound
     * aspect.
     */
    public static class ChapterOrTextToggleClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart clickStaticPart = null;
        public static Annotation clickAnnotation;

        public final AudioDetailFragment fragment;

        public ChapterOrTextToggleClickListener(AudioDetailFragment audioDetailFragment) {
            this.fragment = audioDetailFragment;
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("AudioDetailFragment.java", ChapterOrTextToggleClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                    "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailFragment$ChapterOrTextToggleClickListener", "android.view.View", "v", "", "void"), 237);
        }

        /**
         * autoPlay true means the chapter list is not showing, so the click returns to it;
         * otherwise it opens the text reader.
         */
        public static final void handleToggleClick(ChapterOrTextToggleClickListener listener, View v, JoinPoint pjp) {
            AudioDetailFragment fragment = listener.fragment;
            if (fragment.autoPlay) {
                AudioDetailFragment.callShowChapterList(fragment);
            } else {
                AudioDetailFragment.callShowTextRead(fragment);
            }
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            // Same aspect flow as the other listeners, with the closure proceeding to
            // handleToggleClick.
            try {
                JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickStaticPart, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objArr = {this, v, linkClosureAndJoinPoint};
                ProceedingJoinPoint linkClosureAndJoinPoint1 = new ChapterOrTextToggleClickListener.AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    annotation = ChapterOrTextToggleClickListener.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                aspectOf.playApplySound(linkClosureAndJoinPoint1, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        static {
            initJoinPoints();
        }

        // Rethrows a checked throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Unpacks its state array (listener, view, join point) and calls handleToggleClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] objArr) {
                super(objArr);
            }

            @Override
            public Object run(Object[] objArr) {
                Object[] objArr2 = this.state;
                ChapterOrTextToggleClickListener.handleToggleClick((ChapterOrTextToggleClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
                return null;
            }
        }
    }

    /**
     * The fragment's own closure, which unpacks its state (fragment, view, join point) and calls
     * onToolbarClick.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] objArr) {
            super(objArr);
        }

        @Override
        public Object run(Object[] objArr) {
            Object[] objArr2 = this.state;
            AudioDetailFragment.onToolbarClick((AudioDetailFragment) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
            return null;
        }
    }
}

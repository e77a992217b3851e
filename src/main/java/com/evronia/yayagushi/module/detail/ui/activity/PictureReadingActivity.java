/*
 * Hosts a picture-book resource page that shows either a reading fragment or a listening fragment
 * in one container and drives a shared audio player for its chapters. On creation it parses the
 * launch extras and builds both fragments. It then loads the resource detail and chapters from the
 * local database on an IO thread, builds Chinese and English playlists, and hands the data to the
 * visible fragment. A MediaPlayerPresenter supplies the PlayerController and reports play-state
 * changes, which reach the fragment only when they belong to this resource. Price requests and
 * EventBus events update chapter purchase flags, unpaid chapters are intercepted with a payment
 * dialog, and lifecycle callbacks and playback broadcasts toggle or release the player.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityChapterDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.event.DeepLinkOnResumeEvent;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.event.ShowBuyDialogEvent;
import com.evronia.yayagushi.event.UpdatePriceEvent;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.mvp.contract.MediaPlayerContract;
import com.evronia.yayagushi.module.detail.mvp.presenter.MediaPlayerPresenter;
import com.evronia.yayagushi.module.detail.ui.fragment.BaseStaticPictureFragment;
import com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureListeningFragment;
import com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureReadingFragment;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.flip.event.FlipActionEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view contract, so the presenter calls onPlayerConnected with the
 * controller and onPlayStateChanged on each state change.
 */
public class PictureReadingActivity extends BaseActivity implements MediaPlayerContract.View {
    /**
     * The extra keys are prefixed with the package name from Cfg; parseIntent reads the resource
     * id, the starting section and the listening-mode flag from them.
     */
    public static final String resourceIdExtraKey = Cfg.getPackageName() + ".EXTRA_RESOURCE_ID";
    public static final String sectionExtraKey = Cfg.getPackageName() + ".EXTRA_SECTION";
    public static final String listenAudioExtraKey = Cfg.getPackageName() + ".EXTRA_IS_LISTEN_AUDIO";

    /**
     * detailSet and resourceDetail stay null until loadDetail finds the resource in the local
     * database; buildPlaylists, playChapter, interceptUnpaid and showPaymentDialog expect them to
     * be set.
     */
    public ResourceDetailSet detailSet;
    public ResourceDetail resourceDetail;
    public List<ResourceChapterItem> chapterItems;
    /**
     * Set by onPlayerConnected and null until the presenter connects, which is why most playback
     * methods check it first.
     */
    public PlayerController playerController;

    public MediaPlayerPresenter presenter;

    public BaseStaticPictureFragment currentFragment;
    public StaticPictureListeningFragment listeningFragment;
    public StaticPictureReadingFragment readingFragment;

    public CompositeDisposable disposables;

    /**
     * Recorded in onPause so onResume can decide whether to release a player that is still
     * buffering.
     */
    public boolean wasPlayingOnPause = false;
    /**
     * Set in initData; onDestroy uses it to skip cleanup when onCreate finished early for lack of
     * storage permission, before the receiver, disposables and presenter existed.
     */
    public boolean initialized;
    public boolean isChinese = true;
    /**
     * Flipped by switchMode to choose the shown fragment, while finishWhenUnpaid keeps the launch
     * value, so a page opened in listening mode closes when an unpaid chapter is intercepted.
     */
    public boolean isListenAudio;
    public boolean isMultilingual = false;
    public boolean finishWhenUnpaid;

    /**
     * Static, so the non-Wi-Fi prompt is shared by every instance of this page; checkNonWifiPrompt
     * clears it and onDestroy sets it back.
     */
    public static boolean showNonWifiPrompt = true;

    public long resourceId;

    public int section;
    /**
     * Index of the current chapter in chapterItems and in the playlists, which are built in the
     * same order so one index fits all of them.
     */
    public int currentIndex;

    /**
     * Filled by buildPlaylists; for a single-language resource only the list of its default
     * language gets entries.
     */
    public List<MusicItem<?>> chinesePlaylist;
    public List<MusicItem<?>> englishPlaylist;

    @Override
    public String getPageName() {
        return isListenAudio ? "静态绘本阅读页" : "静态绘本听音频页";
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // Checked before initData, so a page finishing here leaves initialized false.
        if (!hasStoragePermission()) {
            finish();
            return;
        }

        // initData must run first because initFragments and loadData read resourceId and
        // isListenAudio and loadData adds to disposables.
        initData();
        initFragments();
        loadData();
        registerPlaybackReceiver();

        trackEvent("c2", resourceId);
    }

    /**
     * Cleared by a DeepLinkOnResumeEvent to skip the buffering release in the next onResume, which
     * then sets it back to true.
     */
    public boolean autoResume = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deepLinkFlagEvent(DeepLinkOnResumeEvent event) {
        autoResume = event.resumed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // After login, prices are fetched again with force true, which is passed on to the
        // fragment's onPriceUpdated.
        requestPriceInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentSucceedEvent(PaymentSucceedEvent event) {
        // Only a payment whose order id equals this resource id applies; each chapter then gets
        // buyType 2, the value updateChapterPrice also uses for a bought chapter, before the
        // fragment refreshes.
        if (event.getOrderId() != resourceId) {
            return;
        }

        int size = this.chapterItems.size();
        for (int i = 0; i < size; i++) {
            final ResourceChapterItem resourceChapterItem = this.chapterItems.get(i);
            resourceChapterItem.chapterItem.buyType = 2;
        }
        this.currentFragment.onPaymentSucceed();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePriceEvent(UpdatePriceEvent event) {
        // Only updates of type 1 that carry price info are applied; chapter flags change, but
        // unlike requestPriceInfo the fragment is not notified here.
        if (event.type != 1 || event.priceInfo == null) {
            return;
        }
        updateChapterPrice(event.priceInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // In listening mode the player is left as it is when the page pauses.
        if (isListenAudio) {
            return;
        }

        if (playerController != null) {
            wasPlayingOnPause = playerController.isPlaying();
            // release is called when the player is playing or has a following item; a stopped
            // player on its last item is left alone.
            if (playerController.isPlaying() || playerController.hasNext()) {
                playerController.release();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        trackEvent("c2", resourceId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerController != null) {
            // A player still buffering is released only if it was playing at pause, no deep link
            // cleared autoResume, and the channel check returns false.
            if (playerController.isBuffering() && wasPlayingOnPause && autoResume && !UMengChannelUtil.isXiaoDuChannel()) {
                playerController.release();
            }
        }
        // A false autoResume therefore affects a single resume.
        if (!autoResume) {
            autoResume = true;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Utils.adaptBydNewDevice(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // For bilingual resources the language is stored as detail flag 1 for English and 0 for
        // Chinese; loadDetail reads it back on the next visit.
        if (isMultilingual) {
            EntityDetailDatabaseHelper.updateDetailStatus(resourceId, !isChinese ? 1 : 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (initialized) {
            // Resetting the static flag lets the next page show the non-Wi-Fi prompt again.
            showNonWifiPrompt = true;
            sendCloseBroadcast();
            if (playbackReceiver != null) {
                unregisterReceiver(playbackReceiver);
            }
            if (disposables != null) {
                disposables.dispose();
            }
            if (presenter != null) {
                presenter.release();
            }
        }
    }

    /**
     * initialized is set right after parsing so onDestroy releases everything created here; the
     * presenter receives resourceId, so parseIntent has to run first.
     */
    public final void initData() {
        parseIntent();
        initialized = true;
        disposables = new CompositeDisposable();
        chinesePlaylist = new ArrayList<>();
        englishPlaylist = new ArrayList<>();
        presenter = new MediaPlayerPresenter(this, resourceId, this);
        presenter.registerStateReceiver();
    }

    /**
     * Without extras the fields keep their defaults, leaving section 0; with extras a missing key
     * gives resourceId 0, section 1 or listening off.
     */
    public final void parseIntent() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            resourceId = args.getLong(resourceIdExtraKey, 0);
            section = args.getInt(sectionExtraKey, 1);
            isListenAudio = args.getBoolean(listenAudioExtraKey, false);
            finishWhenUnpaid = isListenAudio;
        }
    }

    /**
     * Saved per-language positions used by switchLanguage; resetPositions zeroes both when
     * playChapter or a previous or next action changes the chapter.
     */
    public long chinesePosition = 0;
    public long englishPosition = 0;

    /**
     * Registered once in onCreate and unregistered in onDestroy; playbackReceiver handles the
     * headset and player actions added here.
     */
    public final void registerPlaybackReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_PAUSE);
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_PREVIOUS);
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_NEXT);
        filter.addAction(MediaPlayerActionState.ACTION_VIDEO_CLOSE);
        filter.addAction(MediaPlayerActionState.ACTION_NEXT);
        filter.addAction(MediaPlayerActionState.ACTION_CLOSE);

        registerReceiver(playbackReceiver, filter);
    }

    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On unplug the page's controller is released only when the shared controller exists
            // and is not prepared.
            if (Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase(action)) {
                int state = intent.getIntExtra("state", -1);
                if (state == 0) { // 拔出耳机
                    PlayerController player = MediaPlayerUtils.getInstance().getPlayerController();
                    if (player != null && !player.isPrepared()) {
                        playerController.release();
                    }
                }
            } else if (MediaPlayerActionState.ACTION_VIDEO_PAUSE.equalsIgnoreCase(action)) {
                // A pause action goes through togglePlay, which replays the current list when
                // prepared and releases otherwise.
                togglePlay();
            } else if (MediaPlayerActionState.ACTION_VIDEO_PREVIOUS.equalsIgnoreCase(action)) {
                // Moving to the previous item stops the fragment's subtitle runnable, while moving
                // next tells it playback started; both clear the saved language positions.
                currentFragment.removeSubtitleRunnable();
                resetPositions();
            } else if (MediaPlayerActionState.ACTION_VIDEO_NEXT.equalsIgnoreCase(action)
                    || MediaPlayerActionState.ACTION_NEXT.equalsIgnoreCase(action)) {
                currentFragment.onPlayStart();
                resetPositions();
            }
        }
    };

    /**
     * Both fragments are created up front so switchMode can swap them; the first one follows the
     * launch mode and is shown with animation ids 0, 0.
     */
    public final void initFragments() {
        listeningFragment = StaticPictureListeningFragment.newInstance(resourceId, isListenAudio);
        readingFragment = StaticPictureReadingFragment.newInstance(resourceId);
        BaseStaticPictureFragment fragment = isListenAudio ? listeningFragment : readingFragment;
        switchFragment(fragment, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10000 with RESULT_OK, the reading view is reset only while the reading
        // fragment is current.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            if (currentFragment == readingFragment) {
                readingFragment.resetViewState();
            }
        }
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so the check returns true without
     * asking.
     */
    public final boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On an IO thread the chain runs loadDetail, requests chapter items from the resource server,
     * then reads chapters with prices from the local database and builds the playlists. The
     * main-thread subscriber requests prices and hands the data to the current fragment. The
     * flatMap reads resourceDetail, so it depends on loadDetail having found the resource.
     */
    public final void loadData() {
        disposables.add(Observable.create((ObservableOnSubscribe<Object>) e -> {
                    loadDetail();
                    e.onNext(new Object());
                    e.onComplete();
                }).flatMap(o -> ServerFactory.getResourceServer().getChapterItems(273,
                        resourceDetail.id, resourceDetail.sortType, 1, 200))
                .doOnNext(list -> {
                    loadChapters();
                    buildPlaylists();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    requestPriceInfo(false);
                    currentFragment.setDetailData(isChinese, true, currentIndex, detailSet, chapterItems);
                }));
    }

    /**
     * Chapters are read in the resource's sort order, 0 when the detail is missing; an empty
     * result returns early and leaves chapterItems null.
     */
    public final void loadChapters() {
        int sortType = 0;
        if (resourceDetail != null) {
            sortType = resourceDetail.sortType;
        }
        List<ChapterItem> list = EntityChapterDatabaseHelper.getChaptersWithPrice(
                resourceId, 1, sortType);
        if (list.isEmpty()) {
            return;
        }

        // Section 0, the value left when the intent had no extras, selects the first chapter's
        // section.
        if (section == 0) {
            section = list.get(0).section;
        }
        this.chapterItems = new ArrayList<>(list.size());
        for (int i = 0, size = list.size(); i < size; i++) {
            ChapterItem chapterItem = list.get(i);
            // currentIndex ends at the last chapter whose section matches, or keeps its earlier
            // value, 0 on a new page, if none does; sections 3, 4, 5 with section 4 give
            // currentIndex 1.
            if (section == chapterItem.section) {
                currentIndex = i;
                long chapterId = chapterItem.id;
            }
            String name = "";
            String cover = "";
            if (resourceDetail != null) {
                name = resourceDetail.name;
                cover = resourceDetail.cover;
            }
            // Each entry wraps the chapter with this resource's id, name and cover, empty strings
            // when the detail is missing.
            chapterItems.add(new ResourceChapterItem(this.resourceId,
                    name, 1, 0,
                    cover, 1, chapterItem));
        }
    }

    /**
     * Lists are built in chapterItems order, so index i of a filled playlist is chapter i.
     */
    public final void buildPlaylists() {
        if (this.chapterItems == null || this.chapterItems.size() < 1) {
            return;
        }
        for (ResourceChapterItem resCh : this.chapterItems) {
            if (isMultilingual) {// 中英双语
                addMusicItem(false, resCh, chinesePlaylist); // 中文音频列表
                // The English entry is a new ResourceChapterItem made from resCh, so setting
                // isPlayEnglish on it leaves the Chinese entry's flag false.
                ResourceChapterItem resourceChapterItem = new ResourceChapterItem(resCh);
                addMusicItem(true, resourceChapterItem, englishPlaylist); // 英文音频列表
            } else {// 单语
                if (resourceDetail.isDefaultChinese()) { // 中文音频列表
                    addMusicItem(false, resCh, chinesePlaylist);
                } else { // 英文音频列表
                    addMusicItem(true, resCh, englishPlaylist);
                }
            }
        }
    }

    /**
     * The language flag is set on the object passed in before it is wrapped in a MusicItem of type
     * 1.
     */
    public final void addMusicItem(boolean isEnglish, ResourceChapterItem resourceCh, List<MusicItem<?>> playlist) {
        resourceCh.isPlayEnglish = isEnglish;
        playlist.add(new MusicItem<>(1, resourceCh));
    }

    // 获取播放器进度
    public int getPlayPosition() {
        // Returns the buffered position only when the presenter is bound and the player is on the
        // chapter at currentIndex; with currentIndex 2 and the player at index 1 the result is 0.
        int progress = 0;
        if (presenter.isBound() && playerController != null) {
            if (currentIndex != playerController.getCurrentIndex()) {
                return 0;
            }
            progress = (int) playerController.getBufferedPosition();
        }
        return progress;
    }

    // 获取当前播放章节的 id
    public long getPlayingChapterId() {
        // -1 means no chapter: not bound, no controller or item, data that is not a
        // ResourceChapterItem, or no chapter in it.
        long chapterId = -1;
        if (presenter.isBound() && playerController != null) {
            MusicItem playItem = playerController.getCurrentItem();
            if (playItem != null && playItem.getData() instanceof ResourceChapterItem) {
                ResourceChapterItem resourceChapterItem = (ResourceChapterItem) playItem.getData();
                if (resourceChapterItem.chapterItem != null) {
                    chapterId = resourceChapterItem.chapterItem.id;
                }
            }
        }
        return chapterId;
    }

    /**
     * Skipped until loadDetail has set resourceDetail; on the IO thread a non-null result updates
     * the strategy and chapter flags, then tells the fragment with the force flag.
     */
    public final void requestPriceInfo(boolean force) {
        if (this.resourceDetail != null) {
            disposables.add(ServerFactory.getResourceServer().getPriceInfo(resourceId, 100)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(priceInfo -> {
                        if (priceInfo != null) {
                            this.resourceDetail.strategy = priceInfo.strategy;
                            updateChapterPrice(priceInfo);
                            currentFragment.onPriceUpdated(force);
                        }
                    }));
        }
    }

    /**
     * For each chapter, buyType is 2 when everything or its section is bought, else 1; strategy is
     * 0 for a free chapter or priceType 0, else the price strategy; payType is 0 when free, else
     * 1. A free, unbought section in a priced resource gets buyType 1, strategy 0 and payType 0.
     */
    public final void updateChapterPrice(PriceInfo priceInfo) {
        if (priceInfo == null) {
            return;
        }

        for (int i = 0; i < this.chapterItems.size(); i++) {
            final ResourceChapterItem resourceChapterItem = this.chapterItems.get(i);
            final ChapterItem info = resourceChapterItem.chapterItem;
            PriceInfoHelper priceInfoHelper = new PriceInfoHelper(priceInfo);
            info.buyType = priceInfoHelper.isAllBought()
                    || priceInfoHelper.isBoughtChapter(info.section) ?
                    2 : 1;
            if (priceInfoHelper.isFreeChapter(info.section)
                    || priceInfo.priceType == 0) {
                info.strategy = 0;
            } else {
                info.strategy = priceInfo.strategy;
            }

            info.payType = priceInfoHelper.isFreeChapter(info.section) ?
                    0 : 1;
        }
    }

    @Override
    public void onPlayStateChanged(MusicItem<?> musicItem, int playState) {
        // Only events for a connected controller and a ResourceChapterItem whose parentId matches
        // this resource reach the fragment; items from another resource are ignored.
        if (playerController == null || musicItem == null) {
            return;
        }
        final Object data = musicItem.getData();
        if (!(data instanceof ResourceChapterItem)) {
            return;
        }
        if (resourceDetail == null || ((ResourceChapterItem) data).parentId != resourceDetail.id) {
            return;
        }
        currentFragment.onPlayItemChanged(musicItem, playState, playerController.isForeground());
    }

    @Override
    public void onPlayerConnected(PlayerController playerController) {
        // The controller is kept for later calls; autoplay is turned on when the player holds
        // another resource's chapter, and the load-complete flag follows the listening mode.
        this.playerController = playerController;
        MusicItem playItem = playerController.getCurrentItem();
        if (playItem != null && playItem.getData() instanceof ResourceChapterItem) {
            ResourceChapterItem resourceChapterItem = (ResourceChapterItem) playItem.getData();
            if (resourceChapterItem.parentId != resourceId) {
                playerController.setAutoPlay(true);
            }
        }
        playerController.setLoadComplete(isListenAudio);
    }

    /**
     * 恢复，暂停，播放文本
     */
    public void togglePlay() {
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        if (controller == null) {
            return;
        }

        // When prepared, the list for the current language is replayed from currentIndex, and
        // nothing plays if the list has no entry at that index; otherwise this page's controller
        // is released.
        if (controller.isPrepared()) {
            checkNonWifiPrompt();
            List<MusicItem<?>> list;
            if (isMultilingual) {// 中英双语
                list = isChinese ? chinesePlaylist : englishPlaylist;
            } else {// 单语
                if (resourceDetail != null) {
                    list = resourceDetail.isDefaultChinese() ?
                            chinesePlaylist : englishPlaylist;
                } else {
                    list = chinesePlaylist;
                }
            }
            if (list != null && list.size() > currentIndex) {
                controller.playList(list, currentIndex);
            }
        } else {
            playerController.release();
        }
    }

    public final void sendCloseBroadcast() {
        // The close action is broadcast only when the shared player controller exists.
        if (MediaPlayerUtils.getInstance().getPlayerController() != null) {
            sendBroadcast(new Intent(MediaPlayerActionState.ACTION_CLOSE));
        }
    }

    public final void resetReadFinishState() {
        // Clears this resource's read-finish flag on an IO thread without observing the result.
        Observable.create((ObservableOnSubscribe<Void>) e ->
                ListenRecordDatabaseHelper.updateReadFinishState(resourceId, 0))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void pauseIfPlaying() {
        if (playerController != null && playerController.isPlaying()) {
            playerController.release();
        }
    }

    /**
     * 播放文本
     */
    public void playChapter(int index) {
        // Does nothing until the presenter is bound and the controller connected.
        if (!presenter.isBound()) {
            return;
        }

        if (playerController == null) {
            return;
        }

        List<MusicItem<?>> list;
        if (isMultilingual) {// 中英双语
            list = isChinese ? chinesePlaylist : englishPlaylist;
        } else {// 单语
            list = resourceDetail.isDefaultChinese() ? chinesePlaylist : englishPlaylist;
        }
        if (list == null) {
            return;
        }
        // An out-of-range index is ignored, and tapping the chapter already playing does nothing,
        // while a non-playing chapter at that index is restarted.
        if (list.size() > index) {
            if (playerController.isPlaying()) {
                if (playerController.getCurrentIndex() == index) {
                    return;
                }
            }

            // 权限判断
            if (interceptByVipExpired(((ResourceChapterItem) list.get(index).getData()).chapterItem)) {
                return;
            }

            // currentIndex changes before playback, so getPlayPosition and switchLanguage refer to
            // the new chapter.
            currentIndex = index;
            checkNonWifiPrompt();

            // Starting a chapter clears both saved language positions and the read-finish flag.
            playerController.playList(list, index);
            resetPositions();
            resetReadFinishState();
        }
    }

    public final void resetPositions() {
        chinesePosition = 0;
        englishPosition = 0;
    }

    /**
     * 切换中英文音频，并保留各自的播放进度
     *
     * @param state 为true时切换到中文音频，否则切换到英文音频
     */
    public void switchLanguage(boolean state) {
        // Example: Chinese at position 30000 switched to English stores chinesePosition 30000,
        // hands the English item englishPosition and replays the English list at currentIndex;
        // switching back hands over 30000 again.
        if (!presenter.isBound() || playerController == null) {
            return;
        }

        // isChinese changes even when the target list has no entry at currentIndex, so onStop
        // still stores the new choice.
        isChinese = state;
        List<MusicItem<?>> list = null;
        long position = 0;
        if (isChinese) {
            englishPosition = playerController.getBufferedPosition();
            position = chinesePosition;
            list = chinesePlaylist;
        } else {
            chinesePosition = playerController.getBufferedPosition();
            position = englishPosition;
            list = englishPlaylist;
        }
        if (list != null && list.size() > currentIndex) {
            // The saved position is handed to the controller for the target item before the list
            // is restarted at currentIndex.
            playerController.saveProgress(position, list.get(currentIndex));
            playerController.playList(list, currentIndex);
        }
    }

    /**
     * These state checks return false until the presenter is bound and the controller connected.
     */
    public boolean isPlaying() {
        return presenter.isBound()
                && playerController != null
                && playerController.isPlaying();
    }

    /**
     * Stopped but not buffering, so the listening page shows no loading view.
     */
    public boolean isPaused() {
        return presenter.isBound()
                && playerController != null
                && !playerController.isPlaying()
                && !playerController.isBuffering();
    }

    public boolean hasNextChapter() {
        return presenter.isBound()
                && playerController != null
                && playerController.hasNext();
    }

    public boolean interceptUnpaid(int index) {
        // Returns true when playback of the chapter at index is blocked; a free strategy, an
        // out-of-range index, or a free, bought, VIP-free or downloaded chapter lets it through.
        if (ResStrategyHelper.isFreeStrategy(resourceDetail.strategy)) {
            return false;
        }
        if (CollectionsUtil.isEmpty(this.chapterItems)
                || index < 0 || index >= this.chapterItems.size()) {
            return false;
        }
        ChapterItem chapterItem = this.chapterItems.get(index).chapterItem;
        if (chapterItem.isFreeOrHadBuy()
                || chapterItem.isVipFree()
                || Utils.isChapterDownloaded(resourceId, 1, chapterItem)) {
            return false;
        }
        // When the channel check and the set-access check both pass, a toast replaces the payment
        // dialog.
        if (UMengChannelUtil.isXiaoDuChannel() && ResourceUtils.isAccessAllowedForSet(detailSet)) {
            ToastUtil.showCustomToast(getString(R.string.toast_nonsupport_play_buy));
            return true;
        }
        // A page launched in listening mode posts ShowBuyDialogEvent and finishes, one switched to
        // listening later returns to reading, and both then show the payment dialog.
        if (finishWhenUnpaid) {
            EventBus.getDefault().post(new ShowBuyDialogEvent());
            finish();
        } else if (isListenAudio) {
            switchMode(false);
        }
        showPaymentDialog();
        return true;
    }

    /**
     * 切换阅读页与听音频页
     */
    public void switchMode(boolean state) {
        // The mode flips regardless of state, which is only passed on to setDetailData; after the
        // switch the reading fragment gets play state 3 when playing or 1 otherwise, and leaving
        // it stops its subtitle runnable.
        isListenAudio = !isListenAudio;
        final BaseStaticPictureFragment fragment = isListenAudio ? listeningFragment : readingFragment;
        switchFragment(fragment, R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
        currentFragment.setDetailData(isChinese, state, currentIndex, detailSet, chapterItems);
        if (currentFragment == readingFragment) {
            if (readingFragment != null) {
                if (isPlaying()) {
                    readingFragment.onPlayItemChanged(null, 3, false);
                } else {
                    readingFragment.onPlayItemChanged(null, 1, false);
                }
            }
        } else {
            if (readingFragment != null) {
                readingFragment.removeSubtitleRunnable();
            }
        }
    }

    public final void checkNonWifiPrompt() {
        // Needs a connected controller; the toast appears for the current item when its URL starts
        // with "http" and a connected, available network is not Wi-Fi.
        if (!showNonWifiPrompt) {
            return;
        }
        MusicItem playItem = playerController.getCurrentItem();
        if (playItem != null
                && playItem.getPlayUrl() != null
                && (playItem.getPlayUrl().startsWith("http")
                || playItem.getPlayUrl().startsWith("https"))) {
            NetworkInfo info = NetUtil.getNetworkInfo(MainApplication.getInstance(), 0);
            if (!NetUtil.isWifi(MainApplication.getInstance())
                    && info != null
                    && info.isConnected()
                    && info.isAvailable()) {
                // The flag is cleared even when the "user_no_wifi_play" preference, true by
                // default, suppresses the toast.
                showNonWifiPrompt = false;
                if (PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_no_wifi_play", true)) {
                    ToastUtil.showCustomToast(getString(R.string.toast_download_non_wifi_prompt));
                }
            }
        }
    }

    public final void loadDetail() {
        // The language starts from the detail's default; for bilingual resources a stored flag
        // above -1 overrides it, and a missing detail leaves resourceDetail null.
        this.detailSet = DataConvertHelper.toResourceDetailSet(EntityDetailDatabaseHelper.getDetail(resourceId));
        if (detailSet != null) {
            resourceDetail = detailSet.getResourceDetail();
            isMultilingual = resourceDetail.isMultilingual(); // 当前资源是否为中英双语
            isChinese = resourceDetail.isDefaultChinese(); // 当前资源默认是否为中文
            if (isMultilingual) {
                int detail_flag = EntityDetailDatabaseHelper.getDetailFlag(resourceDetail.id);
                if (detail_flag > -1) {
                    // 0 表示中文，1 表示英文
                    isChinese = detail_flag == 0;
                }
            }
        }
    }

    public final boolean interceptByVipExpired(ChapterItem chapterItem) {
        // When Utils decides the VIP dialog should show, it uses the stored price strategy, and
        // its right button either releases BotSdkHelper on that channel or posts
        // FlipActionEvent(6) before dismissing.
        if (Utils.shouldShowVipPastDialog(resourceId, chapterItem, false)) {
            return DialogFragmentManager.showVipPastDialogWithoutType(this, EntityPriceDatabaseHelper.getPrice(resourceId).getStrategy(), chapterItem.id, new CustomDialogFragment.OnRightBtnClickListener() {
                @Override
                public void onRightBtnClick(CustomDialogFragment fragmentDialog) {
                    if (UMengChannelUtil.isXiaoDuChannel()) {
                        BotSdkHelper.getInstance().release();
                    } else {
                        EventBus.getDefault().post(new FlipActionEvent(6));
                    }
                    fragmentDialog.dismiss();
                }
            });
        }
        return false;
    }

    /**
     * 显示支付对话框
     */
    public void showPaymentDialog() {
        // No stored price means no dialog, and a visible "dlg_payment" fragment prevents showing a
        // second one.
        EntityPriceTable priceEntity = EntityPriceDatabaseHelper.getPrice(resourceId);
        if (priceEntity == null) {
            return;
        }
        ResourceDetail resourceDetail = this.resourceDetail;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dlg_payment");
        if (fragment instanceof BaseDialogFragment
                && ((BaseDialogFragment) fragment).isVisible()) {
            // 弹窗已显示时不再重复弹出
            return;
        }

        // The factory result may be null, in which case nothing is shown; on that channel any
        // playing audio is released once the dialog appears.
        PriceInfo priceInfo = DataConvertHelper.toPriceInfo(priceEntity);
        DialogFragment dialogFragment = PaymentDialogFactory.create(
                resourceDetail.id,
                resourceDetail.name,
                priceInfo,
                resourceDetail.resourceType);
        if (dialogFragment != null) {
            dialogFragment.show(getSupportFragmentManager(), "dlg_payment");
            if (UMengChannelUtil.isXiaoDuChannel()) {
                pauseIfPlaying();
            }
        }
    }

    public final void switchFragment(BaseStaticPictureFragment fragment, int inAnim, int outAnim) {
        if (currentFragment != null) {
            FragmentUtil.showFragment(getSupportFragmentManager(), currentFragment, inAnim, outAnim);
        }
        FragmentUtil.showOrAddFragment(getSupportFragmentManager(), R.id.fragment_container, fragment, inAnim, outAnim);
        // currentFragment is updated last, so FragmentUtil receives the old fragment before the
        // new one is shown or added.
        currentFragment = fragment;
    }

}

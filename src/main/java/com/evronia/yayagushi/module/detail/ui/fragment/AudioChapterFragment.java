/*
 * Shows an audio resource's chapter list and decides which chapter to highlight, resume or start
 * once a page of chapters arrives. onCreate reads the resource, auto-play flag, target audio id
 * and section from the arguments. getInitialPage turns those, the player's current item or a
 * stored listen record into the first page to load. showChapters then plays from downloads,
 * resumes the current chapter, seeks to the listen record or primes the first chapter, and
 * afterwards scrolls the list and notifies the listener. Playing downloaded chapters goes through
 * a storage permission request, locked chapters lead to the VIP or payment dialogs, and EventBus
 * events rebuild the adapter or refresh purchase and price state.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.PermissonAspect;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.EntityChapterDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.event.PayCall;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.event.UpdatePriceEvent;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.detail.mvp.model.DetailDataModel;
import com.evronia.yayagushi.module.detail.mvp.presenter.ChapterPresenter;
import com.evronia.yayagushi.module.detail.ui.OnChapterLoadListener;
import com.evronia.yayagushi.module.detail.ui.adapter.AudioChapterAdapter;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioChapterFragment extends BaseAbstractChapterFragment {
    /**
     * Chapters per page. getInitialPage divides the requested section by this to find the page
     * that holds the chapter.
     */
    private static final int PAGE_SIZE_DEFAULT = 200;
    /**
     * Chapter id from the "audioId" argument, or 0 when absent. A value above zero makes
     * showChapters play from downloaded chapters instead of using playback history.
     */
    public long audioId;
    /**
     * When false, a chapter is still highlighted and given saved progress, but nothing is started
     * on first load.
     */
    public boolean autoPlay;
    /**
     * Section number from the arguments. It is used only to derive the initial page when audioId
     * is positive.
     */
    public int section;
    /**
     * Injected through setPlayer. While it is null, showChapters and playChapter skip every
     * playback step.
     */
    public PlayerController player;
    public OnChapterLoadListener chapterLoadListener;
    /**
     * Filled by getInitialPage only when audioId is not positive and the player's current item
     * belongs to another resource. showChapters then seeks to it.
     */
    public ListenRecord listenRecord;

    /**
     * Writes the resource detail into the caller's bundle, so that Bundle must be non-null and is
     * changed in place. onCreate reads the detail back under the same key.
     */
    public static AudioChapterFragment newInstance(ResourceDetail resourceDetail, Bundle args) {
        AudioChapterFragment fragment = new AudioChapterFragment();
        args.putSerializable(BaseAbstractChapterFragment.resourceDetailExtraKey, resourceDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ChapterPresenter createPresenter() {
        return new ChapterPresenter(new DetailDataModel(), this, resourceDetail);
    }

    @Override
    public AudioChapterAdapter createAdapter() {
        return new AudioChapterAdapter(resourceId , downloadedChapterIds);
    }

    /**
     * Returns the data of the player's current music item cast to ResourceChapterItem. It returns
     * null when there is no player or no current item.
     */
    public final ResourceChapterItem getCurrentChapterItem(PlayerController player) {
        ResourceChapterItem chapterItem = null;
        if (player != null && player.getCurrentItem() != null) {
            chapterItem = (ResourceChapterItem) player.getCurrentItem().getData();
        }
        return chapterItem;
    }

    /**
     * Searches the adapter's items in order by chapter id. An absent id returns 0, so a missing
     * chapter maps to the first row and the first play-list entry; for example an id of -1 yields
     * 0.
     */
    public final int indexOfChapter(long chapterId) {
        List<ResourceChapterItem> list = adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            ResourceChapterItem item = list.get(i);
            if (chapterId == item.chapterItem.id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Saves the record's chapterPosition times 1000 as the progress of the play-list entry at the
     * chapter's adapter index. Only on first load with autoPlay does it also start the list there.
     */
    public final void seekToListenRecord(boolean isRefresh, long lastChapterId) {
        if (player != null) {
            int index = indexOfChapter(lastChapterId);
            // listenRecord must be non-null here; showChapters calls this only after checking it.
            // The adapter index selects the play-list entry, so both lists are expected to share
            // the same order.
            player.saveProgress(listenRecord.chapterPosition * 1000, (MusicItem) presenter.getPlayList().get(index));
            if (!isRefresh) {
                if(autoPlay){
                    // A downloaded chapter waits for the storage permission before the list
                    // starts. Any other chapter plays straight away.
                    if (downloadedChapterIds.contains(lastChapterId)) {
                        playWithStoragePermission(PERMISSION_TYPE_PLAY_LIST, index);
                    } else {
                        player.playList(presenter.getPlayList(), index);
                    }
                }
            }
        }
    }

    /**
     * Chooses the chapter id in priority order: a positive audioId, which plays from downloads;
     * the player's current chapter when it belongs to this resource; the listen record; the first
     * chapter; and -1 when the page is empty.
     */
    @Override
    public void showChapters(boolean isRefresh, List<ResourceChapterItem> data) {
        super.showChapters(isRefresh, data);
        long chapterId = audioId;
        if (chapterId > 0) {
            playFromDownload();
        } else {
            if (player != null
                    && player.getCurrentItem() != null
                    && ((ResourceChapterItem) player.getCurrentItem().getData()).parentId == resourceId) {
                ResourceChapterItem currentChapterItem = (ResourceChapterItem) player.getCurrentItem().getData();
                chapterId = currentChapterItem.chapterItem.id;
                // Acts only on first load with autoPlay, and only when the chapter is downloaded
                // or no VIP dialog was shown for it. Short-circuiting means
                // showPurchaseDialogIfNeeded is not called when the chapter is already downloaded.
                if (!isRefresh && autoPlay && (Utils.isChapterDownloaded(resourceId, 0, currentChapterItem.chapterItem)
                        || !showPurchaseDialogIfNeeded(currentChapterItem))) {
                    if (downloadedChapterIds.contains(currentChapterItem.chapterItem.id)) {
                        // The PLAY_SINGLE type only turns shuffle off once permission is granted,
                        // so the position 0 passed here is ignored.
                        playWithStoragePermission(PERMISSION_TYPE_PLAY_SINGLE, 0);
                    } else {
                        player.setShuffle(false);
                    }
                }
            } else if (listenRecord != null) {
                chapterId = listenRecord.chapterId;
                seekToListenRecord(isRefresh, chapterId);
            } else {
                // With no history, the first chapter gets zero progress so the player has an item
                // ready at the top of the list.
                if (data != null && data.size() > 0) {
                    chapterId = data.get(0).chapterItem.id;
                    if(player != null){
                        int index = indexOfChapter(chapterId);
                        player.saveProgress(0, (MusicItem) presenter.getPlayList().get(index));
                    }
                } else {
                    // -1 matches no chapter, so scrollToChapter falls back to row 0 through
                    // indexOfChapter.
                    chapterId = -1;
                }
            }
        }
        scrollToChapter(isRefresh, chapterId);
        // With a positive id the listener hears only that id. Otherwise it gets the non-positive
        // id and then the first chapter's id. In both cases onChapterLoaded receives the first
        // item of this page.
        if (chapterLoadListener != null && data != null && data.size() > 0) {
            ResourceChapterItem chapterItem = data.get(0);
            if (chapterId > 0) {
                notifyChapterLoad(chapterId);
            } else {
                notifyChapterLoad(chapterId);
                notifyChapterLoad(chapterItem.chapterItem.id);
            }
            chapterLoadListener.onChapterLoaded(chapterItem);
        }
    }

    @Override
    public void playChapter(ChapterItem chapterItem, final ResourceChapterItem resourceChapterItem
            , int position) {
        // Taps are ignored while there is no player or the play list is empty.
        if (player == null || presenter.getPlayList().size() <= 0) {
            return;
        }

        MusicItem musicItem = player.getCurrentItem();
        // Tapping the chapter that is already current replays it from the list after the
        // permission check when it is downloaded. Otherwise the player is released.
        if (musicItem != null && musicItem.getData() != null
                && ((ResourceChapterItem) musicItem.getData()).chapterItem.id
                == chapterItem.id) {
            if (adapter.isChapterDownloaded(resourceChapterItem)) {
                playWithStoragePermission(PERMISSION_TYPE_PLAY_LIST, position);
            } else {
                player.release();
            }
        } else {
            if(this.downloadedChapterIds.contains(resourceChapterItem.chapterItem.id)){
                playWithStoragePermission(PERMISSION_TYPE_PLAY_LIST, position);
            }else{
                // A position beyond the end of the play list starts nothing.
                if(position < presenter.getPlayList().size()){
                    player.playList(presenter.getPlayList(), position);
                }
            }
        }
    }

    /**
     * Request types for playWithStoragePermission. PLAY_SINGLE only clears shuffle, and PLAY_LIST
     * starts the presenter's play list at a position.
     */
    private static final int PERMISSION_TYPE_PLAY_SINGLE = 1;
    private static final int PERMISSION_TYPE_PLAY_LIST = 2;

    /**
     * Restricts int arguments to the two constants for lint checks. SOURCE retention keeps the
     * annotation out of the class file.
     */
    @IntDef({PERMISSION_TYPE_PLAY_LIST, PERMISSION_TYPE_PLAY_SINGLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionType {
    }

    /**
     * Requests READ_EXTERNAL_STORAGE and acts only inside the callback, so any playback happens
     * after the result arrives. On denial it shows a toast and plays nothing.
     */
    public final void playWithStoragePermission(final int permissionType, final int position) {
        PermissionsUtil.getInstance()
                .requestPermissions(getActivity(),
                        new PermissionCallback() {
                            @Override
                            public void onPermissionResult(Permission permission) {
                                if(permission.granted){
                                    if (permissionType == PERMISSION_TYPE_PLAY_SINGLE) {
                                        player.setShuffle(false);
                                    }else if (permissionType == PERMISSION_TYPE_PLAY_LIST) {
                                        player.playList(presenter.getPlayList(), position);
                                    }
                                }else{
                                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                                }
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Static description of the execution of playFromDownload. The static block builds it, and
     * each call pairs it with the fragment instance.
     */
    public static JoinPoint.StaticPart playFromDownloadPoint = null;
    /**
     * Caches the PermissonApply annotation of playFromDownload, which is looked up by reflection
     * on first use.
     */
    public static Annotation playFromDownloadAnnotation;

    static {
        initStaticParts();
    }

    /**
     * Builds the static join point part for playFromDownload. The static block runs this before
     * any call can reach playFromDownload.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("AudioChapterFragment.java", AudioChapterFragment.class);
        playFromDownloadPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "playFromDownload", "com.evronia.yayagushi.module.detail.ui.fragment.AudioChapterFragment", "", "", "", "void"), 240);
    }

    /**
     * Does not play directly. It packs the fragment and a join point into AjcClosure1 and hands
     * them to PermissonAspect's around advice with the annotation listing both storage
     * permissions. The download play list is built in playDownloadedChapters, which runs when the
     * aspect proceeds through the closure.
     */
    @PermissonApply({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    private void playFromDownload() {
        try {
            JoinPoint joinPoint = Factory.makeJP(playFromDownloadPoint, this, this);
            PermissonAspect aspect = PermissonAspect.aspectOf();
            // The order is fragment, then join point. AjcClosure1.run reads
            // them back by these indexes.
            Object[] closureState = new Object[]{this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = (new AjcClosure1(closureState)).linkClosureAndJoinPoint(69648);
            Annotation annotation = playFromDownloadAnnotation;
            if (annotation == null) {
                // getDeclaredMethod reaches the private method. Storing the result in the static
                // field means reflection runs once.
                annotation = AudioChapterFragment.class.getDeclaredMethod("playFromDownload").getAnnotation(PermissonApply.class);
                playFromDownloadAnnotation = annotation;
            }

            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            // Every throwable, checked or not, from the aspect or from reflection is rethrown as
            // it is.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a play list from the downloaded chapters and starts it at the requested chapter.
     */
    public static final void playDownloadedChapters(AudioChapterFragment audioChapterFragment, JoinPoint joinPoint) {
        // Turns each DownloadItem of this resource and user into one music item. startPosition is
        // the index whose chapter id equals audioId; it stays 0 when nothing matches, and with
        // several matches the last one wins.
        List<MusicItem<?>> downloadPlayList = new ArrayList<>();
        List<DownloadItem> downloadItems = DownloadDatabaseHelper.loadItemsByEntityAndChapter(audioChapterFragment.resourceId, AccountHelper.getUserId());
        int size = downloadItems.size();
        int startPosition = 0;
        for (int i = 0; i < size; i++) {
            DownloadItem item = downloadItems.get(i);
            ChapterItem chapterItem = EntityChapterDatabaseHelper.getChapterItem(audioChapterFragment.resourceId, item.getChapterId());
            ResourceChapterItem resourceChapterItem = new ResourceChapterItem(audioChapterFragment.resourceId, audioChapterFragment.resourceDetail.name, 0, audioChapterFragment.resourceDetail.cover, 1, chapterItem);
            downloadPlayList.add(new MusicItem<>(2, resourceChapterItem));
            if (item.getChapterId() == audioChapterFragment.audioId) {
                startPosition = i;

            }
        }
        // If the player's current chapter is already the requested one, a readable chapter
        // switches a prepared player to the download list, while a buffering player is released. A
        // chapter that cannot be read shows the VIP dialog, or else the payment dialog.
        ResourceChapterItem currentChapterItem = audioChapterFragment.getCurrentChapterItem(audioChapterFragment.player);
        if (currentChapterItem != null && currentChapterItem.chapterItem.id == audioChapterFragment.audioId) {
            if (currentChapterItem.chapterItem.canRead(audioChapterFragment.resourceId, 0, currentChapterItem.chapterItem)) {
                if (audioChapterFragment.player.isPrepared()) {
                    audioChapterFragment.player.playList(downloadPlayList, startPosition);
                } else {
                    if (audioChapterFragment.player.isBuffering()) {
                        audioChapterFragment.player.release();
                    }
                }
            } else {
                if(audioChapterFragment.showPurchaseDialogIfNeeded(currentChapterItem)){
                }else{
                    audioChapterFragment.showPaymentDialog();
                }
            }

        } else {
            // In the other case an empty download list ends the call. Otherwise the chapter at
            // startPosition is either played from the list or routed to the VIP or payment dialog.
            if (downloadPlayList.isEmpty()) {
                return;
            }
            ResourceChapterItem resourceChapterItem = (ResourceChapterItem) downloadPlayList.get(startPosition).getData();
            // The readability check is passed the player's current chapter when one exists, and
            // otherwise the start chapter itself.
            if (resourceChapterItem.chapterItem.canRead(audioChapterFragment.resourceId, 0, currentChapterItem != null ? currentChapterItem.chapterItem : resourceChapterItem.chapterItem)) {
                audioChapterFragment.player.playList(downloadPlayList, startPosition);
            } else {
                if(audioChapterFragment.showPurchaseDialogIfNeeded(resourceChapterItem)){
                }else{
                    audioChapterFragment.showPaymentDialog();
                }
            }
        }
    }

    /**
     * Shows the payment dialog for the whole resource only when a price row is cached, the
     * fragment has an activity, and no dialog tagged "dlg_payment" is visible. Repeated calls
     * therefore do not stack dialogs.
     */
    public final void showPaymentDialog() {
        EntityPriceTable entityPrice = EntityPriceDatabaseHelper.getPrice(resourceDetail.id);
        if (entityPrice == null) {
            return;
        }

        if (!(getActivity() != null)) {
            return;
        }

        if (DialogFragmentManager.isDialogVisible(getActivity().getSupportFragmentManager(), "dlg_payment")) {
            return;
        }

        DialogFragment payDialog = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name, DataConvertHelper.toPriceInfo(entityPrice), 0);
        // A null result from the factory shows nothing.
        if (payDialog == null) return;
        payDialog.show(getActivity().getSupportFragmentManager(), "dlg_payment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: audioId 0, autoPlay false, section 0,
        // and resourceId unchanged.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        resourceDetail = (ResourceDetail) bundle.getSerializable(BaseAbstractChapterFragment.resourceDetailExtraKey);
        if (resourceDetail != null) {
            resourceId = resourceDetail.id;
        }
        autoPlay = bundle.getBoolean(BaseResourceDetailFragment.EXTRA_AUTO_PLAYER, false);
        audioId = bundle.getLong("audioId", 0L);
        section = bundle.getInt("section", 0);
    }

    @Override
    public int getInitialPage() {
        // With a positive audioId, the section becomes a page by ceiling division. Section 450
        // gives 450/200 = 2 with remainder 50, so page 3; section 400 gives page 2; section 0
        // gives page 0.
        if (audioId > 0) {
            if (section % PAGE_SIZE_DEFAULT != 0) {
                return (section / PAGE_SIZE_DEFAULT) + 1;
            } else {
                return section / PAGE_SIZE_DEFAULT;
            }
        } else {
            PlayerController player = MediaPlayerUtils.getInstance().getPlayerController();
            ResourceChapterItem chapterItem = getCurrentChapterItem(player);
            // A current item from this resource supplies the page, else a listen record does. A
            // stored page of 0 becomes page 1.
            if (chapterItem != null && chapterItem.parentId == resourceId) {
                return chapterItem.pageNum != 0 ? chapterItem.pageNum : 1;
            }
            // Sets the field that showChapters later checks, so the record is used only when this
            // branch ran.
            listenRecord = ListenRecordDatabaseHelper.getRecordById(resourceId);
            if (listenRecord != null) {
                return listenRecord.pageNum != 0 ? listenRecord.pageNum : 1;
            } else {
                return super.getInitialPage();
            }

        }
    }

    /**
     * Marks chapterId as current in the adapter. A refresh scrolls to the top; otherwise the list
     * scrolls to the chapter's row, which is row 0 when the id is not in the list.
     */
    public void scrollToChapter(boolean isRefresh, long chapterId) {
        if (adapter != null) {
            ((AudioChapterAdapter) adapter).setCurrentChapterId(chapterId);
            if (isRefresh) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(indexOfChapter(chapterId));
            }
        }
    }

    public void setPlayer(PlayerController player) {
        this.player = player;
    }

    public void setChapterLoadListener(OnChapterLoadListener listener) {
        chapterLoadListener = listener;
    }

    public final void notifyChapterLoad(long lastChapterId) {
        if (chapterLoadListener != null) {
            chapterLoadListener.onChapterIdChanged(lastChapterId);
        }
    }

    /**
     * Returns the result of showVipPastDialogWithoutType when Utils.shouldShowVipPastDialog asks
     * for it, and false otherwise. Callers treat true as handled and skip playback or the payment
     * dialog.
     */
    public final boolean showPurchaseDialogIfNeeded(final ResourceChapterItem item) {
        if (Utils.shouldShowVipPastDialog(resourceId, item.chapterItem, true)) {
            EntityPriceTable entityPrice = EntityPriceDatabaseHelper.getPrice(resourceDetail.id);
            return DialogFragmentManager.showVipPastDialogWithoutType(getActivity(),
                    entityPrice.getStrategy(), resourceDetail.id, new CustomDialogFragment.OnRightBtnClickListener() {
                        @Override
                        public void onRightBtnClick(CustomDialogFragment dialogFragment) {
                            // The right button releases BotSdkHelper when isXiaoDuChannel reports
                            // true and opens the payment dialog otherwise. It then dismisses the
                            // dialog.
                            if(UMengChannelUtil.isXiaoDuChannel()){
                                BotSdkHelper.getInstance().release();
                            }else{
                                showPaymentDialog();
                            }
                            dialogFragment.dismiss();
                        }
                    });
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayCall event) {
        // Rebuilds the adapter so it picks up the current resourceId and downloadedChapterIds,
        // then reattaches the click listener. The old items are read out before the adapter is
        // replaced and are then put back.
        if(adapter != null){
            List<ResourceChapterItem> items = adapter.getItems();
            adapter = createAdapter();
            adapter.setItemClickListener(this);
            recyclerView.setAdapter(adapter);
            adapter.replaceItems(items);
        }
    }

    /**
     * Runs on the main thread and passes the order id to markResourceChaptersPurchased.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResultEvent(PaymentSucceedEvent event) {
        markResourceChaptersPurchased(event.getOrderId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePriceEvent(UpdatePriceEvent event) {
        // Only price updates of type 2 are applied; every other type is ignored.
        if (event.type == 2) {
            applyPriceInfo(event.priceInfo);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The closure handed to PermissonAspect. Its run ignores its argument and calls
     * playDownloadedChapters with the fragment and join point held in state.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] vs) {
            super(vs);
        }

        @Override
        public Object run(Object[] vs) {
            Object[] state = this.state;
            AudioChapterFragment.playDownloadedChapters((AudioChapterFragment)state[0], (JoinPoint)state[1]);
            return null;
        }
    }
}

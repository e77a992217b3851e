package com.evronia.yayagushi.module.detail.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.PermissonAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityChapterDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.event.CarDrivingStateChangEvent;
import com.evronia.yayagushi.event.PictureCacheLoadEvent;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;
import com.evronia.yayagushi.view.PictureStartReadBtnView;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 绘本
 */
public class PictureDetailDescBoardFragment extends DetailDescBoardFragment {

    /**
     * Assigned in initView2. updateScrollVisibility switches its visibility, and touchListener
     * turns its scrollbar on.
     */
    public ScrollView scrollView;
    /**
     * Receives progress and text from cache-load events only. Read clicks go to shapeView, not to
     * this view.
     */
    public PictureStartReadBtnView startReadButton;
    /**
     * The view that takes read clicks. setReadButtonEnabled turns its enabled and clickable state
     * on and off while a picture book loads.
     */
    public View shapeView;
    /**
     * Shown in place of scrollView whenever Cfg.traceEnabled is true.
     */
    public View carAlertView;
    // 绘本章节列表
    public Disposable chapterDisposable;

    /**
     * The bundle is attached with setArguments, so the platform hands it back when it recreates
     * the fragment.
     */
    public static PictureDetailDescBoardFragment newInstance(Bundle bundle) {
        PictureDetailDescBoardFragment fragment = new PictureDetailDescBoardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * This layout must contain every id that initView2 looks up, or findViewById returns null and
     * the calls that follow fail.
     */
    @Override
    public int getLayoutId() {
        return R.layout.detail_lat_entity_picture_des;
    }

    /**
     * Runs once from onCreateView on the view the superclass returns. The jump label becomes
     * INVISIBLE rather than GONE when hasExtraInfos is false, so its layout space stays reserved.
     */
    private void initView2(View view) {
        FontTextView tvJump = view.findViewById(R.id.resource_des_jump_tv);
        tvJump.setVisibility(hasExtraInfos ? View.VISIBLE : View.INVISIBLE);
        scrollView = view.findViewById(R.id.resource_des_sv);
        startReadButton = view.findViewById(R.id.start_read_tv);
        shapeView = view.findViewById(R.id.iv_shape);
        carAlertView = view.findViewById(R.id.tv_car_alert);
        // 设置显示信息
        updateScrollVisibility();
        // Each fragment gets its own listener instance. The click passes through MediaPlayAspect
        // before handleClick calls checkCopyright.
        shapeView.setOnClickListener(new ReadButtonClickListener(this));
        tvJump.setOnClickListener(new JumpLabelClickListener(this));
        // The scrollbar starts hidden. touchListener turns it on at the first ACTION_DOWN and
        // never turns it off again.
        scrollView.setVerticalScrollBarEnabled(false);

        scrollView.setOnTouchListener(touchListener);
    }
    //滑动冲突兼容
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Stops the enclosing parent from taking vertical drags away from the nested ScrollView.
        // The parent's interception is blocked on DOWN and MOVE and allowed again on UP.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Disallowing here covers the whole gesture. The parent would otherwise be free to
                // intercept the first MOVE that crosses its slop.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                scrollView.setVerticalScrollBarEnabled(true);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event unconsumed, so the ScrollView's own onTouchEvent
            // still scrolls the content.
            return false;
        }
    };

    /**
     * A null detail leaves the views unchanged. The name on the passed object is modified in
     * place: null or empty becomes "", then surrounding whitespace is trimmed.
     */
    @Override
    public void bindDetail(ResourceDetail resourceDetail) {
        if (resourceDetail != null) {
            if(StringUtil.isEmptyOrNull(resourceDetail.name)){
                resourceDetail.name = "";
            }
            resourceDetail.name = resourceDetail.name.trim();
            nameTv.setText(resourceDetail.name);

            // Uses a marquee only on the car channel when the usable height is short. The usable
            // height is the stored display height, falling back to the current heightPixels, minus
            // dimen_70, checked against dimen_274. Suppose dimen_70 is 70 px and dimen_274 is 274
            // px: a height of 320 leaves 250, which is below 274, so the marquee branch is
            // checked.
            if (UMengChannelUtil.isCarChannel() && (PreferencesUtil.getInstance(getActivity())
                    .getInt("pref_key_display_height", getResources().getDisplayMetrics().heightPixels)
                    - getResources().getDimensionPixelSize(R.dimen.dimen_70)) < getResources().getDimensionPixelSize(R.dimen.dimen_274)) {
                // getMeasuredWidth returns 0 before the first layout pass. In that case any
                // non-empty name counts as too wide.
                int width = nameTv.getMeasuredWidth();
                float measuredText = nameTv.getPaint().measureText(resourceDetail.name);
                // The name overflows when its drawn width is larger than the view. For example,
                // 180 px of text in a 150 px view gives 30 > 0, so the marquee is set up.
                if (measuredText - width > 0){
                    nameTv.setSingleLine();
                    nameTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    nameTv.setMarqueeRepeatLimit(1000);
                    // A MARQUEE ellipsis only scrolls while the TextView has focus, so focus is
                    // made possible here and then requested.
                    nameTv.setFocusable(true);
                    nameTv.setFocusableInTouchMode(true);
                    nameTv.requestFocus();
                }
            }

            // An empty or null description removes the view with GONE, so it takes no space in the
            // layout.
            if (!StringUtil.isEmptyOrNull(resourceDetail.desc)) {
                descTv.setVisibility(View.VISIBLE);
                descTv.setText(resourceDetail.desc);
            } else {
                descTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * canRead receives resourceId, the constant 1 and the chapter itself. A readable chapter goes
     * straight to openPicture and its permission check. Otherwise the expired-membership dialog is
     * tried first, and the price query runs only when that dialog was not shown.
     */
    public void playChapter(ChapterItem chapterItem) {
        // 预判是否可阅读
        if (chapterItem.canRead(resourceId, 1, chapterItem)) {
            openPicture();
        } else {
            // 判断是否有过期免弹窗
            if (checkPayment(chapterItem)) {
                return;
            }
            // 弹出支付窗
            checkPriceAndPlay();
        }
    }

    /**
     * 检查支付
     */
    public boolean checkPayment(ChapterItem chapterItem) {
        // Returns false without showing anything unless shouldShowVipPastDialog agrees. Otherwise
        // it returns whatever showVipPastDialogWithoutType reports. The price row is read
        // synchronously by resourceDetail.id on the calling thread, and the host must be a
        // FragmentActivity for the cast to succeed.
        if (Utils.shouldShowVipPastDialog(resourceId, chapterItem, true)) {
            EntityPriceTable price = EntityPriceDatabaseHelper.getPrice(resourceDetail.id);
            return DialogFragmentManager.showVipPastDialogWithoutType((FragmentActivity) getContext(),
                    price.getStrategy(),
                    resourceId,
                    new CustomDialogFragment.OnRightBtnClickListener() {
                        @Override
                        public void onRightBtnClick(CustomDialogFragment dialog) {
                            // On isXiaoDuChannel the right button only releases BotSdkHelper and
                            // dismisses the dialog. On every other channel it dismisses the dialog
                            // and opens the payment dialog built from the price row captured
                            // above.
                            if (UMengChannelUtil.isXiaoDuChannel()){
                                BotSdkHelper.getInstance().release();
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                // The fragment may already be detached when the user taps, so
                                // there may be no activity to show the payment dialog in.
                                if (getActivity() == null) {
                                    return;
                                }
                                FragmentManager manager = getActivity().getSupportFragmentManager();
                                // The "dlg_payment" tag check keeps a second payment dialog from
                                // stacking over one that is already visible.
                                if (DialogFragmentManager.isDialogVisible(manager, "dlg_payment")) {
                                    return;
                                }
                                DialogFragment dialogFragment = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name,
                                        DataConvertHelper.toPriceInfo(price), 1);
                                // PaymentDialogFactory may return null, and then nothing is shown.
                                if (dialogFragment != null) {
                                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dlg_payment");
                                }
                            }
                        }
                    });
        }
        return false;
    }


    /**
     * The chapter dialog lives in the child fragment manager under "dlg_pic_chapter".
     * dismissAllowingStateLoss lets an event that arrives after onSaveInstanceState still close it
     * without an exception.
     */
    public final void dismissChapterDialog() {
        Fragment dialog = getChildFragmentManager().findFragmentByTag("dlg_pic_chapter");
        if (dialog instanceof BaseDialogFragment) {
            BaseDialogFragment chapterDialog = (BaseDialogFragment) dialog;
            if (chapterDialog.isVisible()) {
                chapterDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Returns a cold Observable, so no query runs until it is subscribed; startPlay subscribes on
     * the io scheduler. Chapters are read from the local database first. A null or empty result
     * falls back to ResourceServer.getChapterItems with the arguments as written.
     */
    public Observable<List<ChapterItem>> loadChapterList() {
        return Observable.create(new ObservableOnSubscribe<List<ChapterItem>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<List<ChapterItem>> emitter) throws Exception {
                // Before a detail is bound, sort type 0 is used for the database query.
                int sortType = resourceDetail == null ? 0 : resourceDetail.sortType;
                List<ChapterItem> chapterItemList = EntityChapterDatabaseHelper.getChaptersWithPrice(resourceId, 1, sortType);
                // RxJava 2 rejects null items. A null list from the database becomes a
                // NullPointerException error, which the subscriber's error consumer receives.
                emitter.onNext(chapterItemList);
                emitter.onComplete();
            }
        }).flatMap(new Function<List<ChapterItem>, ObservableSource<List<ChapterItem>>>() {
            @Override
            public ObservableSource<List<ChapterItem>> apply(@NotNull final List<ChapterItem> chapterItemList) throws Exception {
                if (chapterItemList != null && !chapterItemList.isEmpty()) {
                    return Observable.create(new ObservableOnSubscribe<List<ChapterItem>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<ChapterItem>> e) throws Exception {
                            e.onNext(chapterItemList);
                            e.onComplete();
                        }
                    });
                } else {
                    // The server request reads resourceDetail.sortType directly, without the null
                    // guard used for the database query.
                    return ServerFactory.getResourceServer().getChapterItems(256, resourceId, resourceDetail.sortType, 1, 10000);
                }
            }
        });
    }

    /**
     * Checks run in order: a ban in all areas, then a ban in some areas, otherwise startPlay. Both
     * dialogs are plain messages with no title, close button or buttons, use fixed heights of
     * dimen_60 and dimen_141, and share the "dialog_custom" tag.
     */
    public void checkCopyright() {
        if (resourceDetail.allAreaCanNotPlay()) {
            // 全国禁播
            new CustomDialogFragment.Builder()
                    .setDlgContent(getContext().getString(R.string.copyright_restriction_tips_all))
                    .showTitle(false)
                    .showCloseBtn(false)
                    .showBtnLayout(false)
                    .showTitleImage(false)
                    .setNavHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_60))
                    .setDlgBgHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_141))
                    .build().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_custom");
        } else if (resourceDetail.someAreaCannotPlay()) {
            new CustomDialogFragment.Builder()
                    .setDlgContent(getContext().getString(R.string.copyright_restriction_tips))
                    .showTitle(false)
                    .showCloseBtn(false)
                    .showBtnLayout(false)
                    .showTitleImage(false)
                    .setNavHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_60))
                    .setDlgBgHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_141))
                    .build().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_custom");
        } else {
            startPlay();
        }
    }

    /**
     * Reads the price row on the io scheduler and acts on it on the main thread. If everything is
     * bought the picture book opens. Otherwise the payment dialog is shown for resourceId, unless
     * one is already visible.
     */
    @SuppressLint("CheckResult")
    public final void checkPriceAndPlay() {
        Observable.create(new ObservableOnSubscribe<EntityPriceTable>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<EntityPriceTable> emitter) throws Exception {
                EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(resourceId);
                // A null price row cannot be emitted in RxJava 2 and becomes an error. The error
                // consumer below then shows a toast only when the device is offline and stays
                // silent otherwise.
                emitter.onNext(priceTable);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EntityPriceTable>() {
                    @Override
                    public void accept(EntityPriceTable priceTable) throws Exception {
                        PriceInfo priceInfo = DataConvertHelper.toPriceInfo(priceTable);
                        PriceInfoHelper priceInfoHelper = new PriceInfoHelper(priceInfo);
                        // 全部已购买
                        if (priceInfoHelper.isAllBought()) {
                            openPicture();
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            if(DialogFragmentManager.isDialogVisible(manager, "dlg_payment")) {
                                return;
                            }
                            DialogFragment dialogFragment = PaymentDialogFactory.create(resourceId, resourceDetail.name,
                                    DataConvertHelper.toPriceInfo(priceTable), 1);
                            if (dialogFragment != null) {
                                dialogFragment.show(getActivity().getSupportFragmentManager(), "dlg_payment");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!NetUtil.isNetworkConnected(getContext())) {
                            ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.tips_net_error_tips));
                        }
                    }
                });
    }


    /**
     * Does nothing for an empty message or when the activity is gone. Callers pass resolved string
     * resources.
     */
    public void showCopyrightDialog(String message) {
        if (!StringUtil.isEmptyOrNull(message) && !Utils.isActivityGone(getActivity())) {
            new CustomDialogFragment.Builder()
                    .setDlgContent(message)
                    .showTitle(false)
                    .showCloseBtn(false)
                    .showBtnLayout(false)
                    .showTitleImage(false)
                    .setNavHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_60))
                    .setDlgBgHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_141))
                    .build().show(getActivity().getSupportFragmentManager(), "dialog_custom");
        }
    }


    public void startPlay() {
        if (resourceDetail.allAreaCanNotPlay()) {
            // 全国禁播
            showCopyrightDialog(getString(R.string.copyright_restriction_tips_all));
            return;
        } else if (resourceDetail.someAreaCannotPlay()) {
            // 部分禁播
            showCopyrightDialog(getString(R.string.copyright_restriction_tips));
            return;
        }
        if (UMengChannelUtil.isXiaoDuChannel()){
            if (resourceDetail.isInteration == 1){
                ToastUtil.showCustomToast(getString(R.string.toast_nonsupport_play_interaction));
                return;
            }
            if (ResourceUtils.isAccessAllowed(resourceDetail, priceInfo)){
                ToastUtil.showCustomToast(getString(R.string.toast_nonsupport_play_buy));
                return;
            }
        }
        // The subscription is stored so that onDestroyView can dispose it. Its callbacks run on
        // the main thread because they touch views and show toasts.
        chapterDisposable = loadChapterList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChapterItem>>() {
            @Override
            public void accept(List<ChapterItem> chapterItems) throws Exception {
                if (chapterItems.isEmpty()) {
                    ToastUtil.showCustomToast("没有章节列表");
                } else {
                    // Only the first chapter is used. playChapter decides whether it opens or
                    // leads to the payment dialogs.
                    playChapter(chapterItems.get(0));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are split by connectivity: when online, a generic chapter-load failure
                // toast is shown; when offline, the network error tip is shown.
                if (NetUtil.isNetworkConnected(getContext())) {
                    ToastUtil.showCustomToast("获取章节失败");
                } else {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.tips_net_error_tips));
                }
            }
        });
    }

    /**
     * initView2 works on the view the superclass returns, so the superclass must inflate a layout
     * that contains the ids it looks up.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView2(view);
        return view;
    }

    /**
     * Disposing the pending chapter load stops its main-thread callback from reaching playChapter
     * or the toasts after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (chapterDisposable != null) {
            chapterDisposable.dispose();
        }
    }

    /**
     * Only events whose timestamp equals resourceId are handled, and that value is passed on as
     * the id when the reader opens. event.type chooses the step: 0 waiting, 1 loaded, 2 failed, 3
     * uncompressing, 4 newer version, 5 no space, 6 cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureCacheLoadEvent event) {
        if (event.timestamp != resourceId) {
            return;
        }
        switch (event.type) {
            // While loading, the chapter dialog is closed, progress shows event.index, and clicks
            // are blocked so the load cannot be started twice.
            case 0:
                // 等待加载
                dismissChapterDialog();
                startReadButton.setProgress(event.index);
                setReadButtonEnabled(false);
                break;
            // Opens the interactive reader with the cached file path, or the plain reader without
            // it. The button is then set to 100 and enabled again.
            case 1:
                // 加载成功: 打开绘本
                if (resourceDetail.isInteration == 1){
                    InteractionJumpHelper.openPictureReading(getActivity(), event.timestamp, event.subType, event.filePath);
                } else {
                    HbJumpHelper.openPictureReading(getActivity(), false, event.timestamp, event.subType);
                }
                startReadButton.setProgress(100);
                setReadButtonEnabled(true);
                break;
            // event.cacheKey carries the failure message shown to the user. A progress of -1 is
            // passed to the button for the failed state.
            case 2:
                // 加载失败: 提示用户
                if (!TextUtils.isEmpty(event.cacheKey)) {
                    ToastUtil.showCustomToast(event.cacheKey);
                }
                startReadButton.setProgress(-1);
                setReadButtonEnabled(true);
                break;
            // Only the button text changes here. Progress is not updated while uncompressing.
            case 3:
                // 解压中
                startReadButton.setText(getString(R.string.detail_uncompress_progress2));
                setReadButtonEnabled(false);
                break;
            // The button is enabled again even when no activity exists to show the upgrade dialog.
            case 4:
                // 取到资源为新版本
                if (getActivity() != null) {
                    DialogFragmentManager.showUpgradeDialog(getActivity());
                }
                setReadButtonEnabled(true);
                break;
            // The button is enabled before the dialog is shown. event.cacheKey is passed on to the
            // no-space dialog.
            case 5:
                // 因空间不足导致取消后，需要启用阅读按钮
                setReadButtonEnabled(true);
                DialogFragmentManager.showSpaceNotEnoughDialog(getActivity(), event.cacheKey);
                break;
            case 6:
                // 取消: 启用阅读按钮
                setReadButtonEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Enabled and clickable always change together on shapeView. Nothing is written when the state
     * already matches.
     */
    public final void setReadButtonEnabled(boolean enabled) {
        if (shapeView.isEnabled() != enabled) {
            shapeView.setEnabled(enabled);
            shapeView.setClickable(enabled);
        }
    }

    /**
     * The event's fields are not read. The global Cfg.traceEnabled flag is checked again instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarDrivingStateChangEvent event) {
        updateScrollVisibility();
    }

    /**
     * INVISIBLE is used in both branches, so the scroll view and the alert keep their layout space
     * while they swap.
     */
    public final void updateScrollVisibility() {
        if (Cfg.traceEnabled) {
            scrollView.setVisibility(View.INVISIBLE);
            carAlertView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            carAlertView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The method body only builds the join point and a closure holding this fragment, then hands
     * both to PermissonAspect.aroundRequestPermission along with the PermissonApply annotation.
     * The jump itself is in handleOpenPicture, reached through AjcClosure1.run only when the
     * advice proceeds.
     */
    @PermissonApply(
            value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void openPicture(){
        try {
            JoinPoint e = Factory.makeJP(openPictureJoinPoint, this, this);
            PermissonAspect aspectOf = PermissonAspect.aspectOf();
            Object[] state = new Object[]{this, e};
            ProceedingJoinPoint envelope = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = openPictureAnnotation;
            // The first call looks up the annotation with reflection and stores it in the static
            // field. Later calls reuse the stored value.
            if (annotation == null) {
                annotation = PictureDetailDescBoardFragment.class.getDeclaredMethod("openPicture").getAnnotation(PermissonApply.class);
                openPictureAnnotation = annotation;
            }
            aspectOf.aroundRequestPermission(envelope, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from the advice or the reflective lookup leave this method
            // unchanged and without being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Set by initJoinPoints in the static initializer. It is shared by every fragment instance.
     */
    public static JoinPoint.StaticPart openPictureJoinPoint = null;
    public static Annotation openPictureAnnotation;

    /**
     * Interactive resources (isInteration == 1) resume through InteractionJumpHelper, and all
     * others through HbJumpHelper, both keyed by resourceId. The context must be a
     * FragmentActivity.
     */
    public static final void handleOpenPicture(final PictureDetailDescBoardFragment openPictureThis,
                                          JoinPoint e) {
        if (openPictureThis.resourceDetail.isInteration == 1){
            InteractionJumpHelper.resumeInteraction((FragmentActivity) openPictureThis.getContext(), openPictureThis.resourceId);
        } else {
            HbJumpHelper.resumeListening((FragmentActivity) openPictureThis.getContext(), openPictureThis.resourceId);
        }
    }

    static {
        // Runs at class load, so openPictureJoinPoint is set before any call to openPicture can
        // read it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        // Builds the static part that describes the openPicture method signature, passing the
        // arguments as written.
        Factory factory = new Factory("PictureDetailDescBoardFragment.java", PictureDetailDescBoardFragment.class);
        openPictureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "openPicture", "com.evronia.yayagushi.module.detail.ui.fragment.PictureDetailDescBoardFragment", "", "", "", "void"), 400);
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Holds a strong reference to the fragment. The static join point and annotation fields are
     * shared by all listener instances.
     */
    public static class ReadButtonClickListener implements View.OnClickListener {

        public static JoinPoint.StaticPart onClickJoinPoint = null;
        public static Annotation onClickAnnotation;

        public final PictureDetailDescBoardFragment fragment;

        public ReadButtonClickListener(PictureDetailDescBoardFragment fragment) {
            this.fragment = fragment;
        }


        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            try {
                JoinPoint e = Factory.makeJP(onClickJoinPoint, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                // The order of the state array, listener then view then join point, must match the
                // casts in AjcClosure1.run.
                Object[] state = new Object[]{this, v, e};
                ProceedingJoinPoint envelope = new ReadButtonClickListener.AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotationList = onClickAnnotation;
                if (annotationList == null) {
                    // The annotation is looked up by reflection once, then stored in the static
                    // field for later clicks.
                    annotationList = ReadButtonClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotationList;
                }
                aspectOf.playApplySound(envelope, (MediaPlayApply) annotationList);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * The view and join point are received but not used. Only the fragment's checkCopyright
         * runs.
         */
        public static final void handleClick(ReadButtonClickListener click2, View v, JoinPoint e) {
            click2.fragment.checkCopyright();
        }

        public static void onClickInit() {
            // Builds the static part describing onClick(View), passing the arguments as written.
            Factory factory = new Factory("PictureDetailDescBoardFragment.java", ReadButtonClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.PictureDetailDescBoardFragment$ReadButtonClickListener", "android.view.View", "v", "", "void"), 133);
        }

        static {
            // Ensures onClickJoinPoint is set before the first click reaches Factory.makeJP.
            onClickInit();
        }

        // 不声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Throws the original throwable unchanged, through an erased cast to T.
            throw (T) thrown;
        }

        /**
         * Proceeding through this closure runs the real click work. It returns null because
         * onClick returns void.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Index 0 is the listener, 1 the view and 2 the join point, matching the array
                // built in onClick.
                ReadButtonClickListener.handleClick((ReadButtonClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }

    /**
     * Works like ReadButtonClickListener, but a proceeding click notifies the fragment's
     * scrollListener instead of starting playback.
     */
    public static class JumpLabelClickListener implements View.OnClickListener {

        public static JoinPoint.StaticPart onClickJoinPoint = null;
        public static Annotation onClickAnnotation;

        public final PictureDetailDescBoardFragment fragment;

        public JumpLabelClickListener(PictureDetailDescBoardFragment fragment) {
            this.fragment = fragment;
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            // Follows the same order as the read listener: build the join point, wrap the state in
            // a closure, look up and store the annotation once, then let MediaPlayAspect decide
            // whether to proceed.
            try {
                JoinPoint e = Factory.makeJP(onClickJoinPoint, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] state = new Object[]{this, v, e};
                ProceedingJoinPoint envelope = new JumpLabelClickListener.AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotationList = onClickAnnotation;
                if (annotationList == null) {
                    annotationList = JumpLabelClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotationList;
                }
                aspectOf.playApplySound(envelope, (MediaPlayApply) annotationList);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Does nothing when the fragment has no scrollListener set.
         */
        public static final void notifyScrollListener(JumpLabelClickListener click3, View v, JoinPoint e) {
            if (click3.fragment.scrollListener != null) {
                click3.fragment.scrollListener.onScrolled();
            }
        }

        public static void onClickInit() {
            // Describes JumpLabelClickListener.onClick(View) for the static part, passing the
            // arguments as written.
            Factory factory = new Factory("PictureDetailDescBoardFragment.java", JumpLabelClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.PictureDetailDescBoardFragment$JumpLabelClickListener", "android.view.View", "v", "", "void"), 140);
        }

        static {
            // Runs at class load so the static part exists before the first click.
            onClickInit();
        }

        // 不声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Throws the original throwable unchanged, through an erased cast to T.
            throw (T) thrown;
        }

        /**
         * The jump label's closure. Proceeding runs notifyScrollListener.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Reads the state array in the order built in onClick: listener, view, join point.
                JumpLabelClickListener.notifyScrollListener((JumpLabelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }

    /**
     * The closure used by openPicture. Its state array holds the fragment and then the join point.
     */
    public static class AjcClosure1 extends AroundClosure {

        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs only when PermissonAspect proceeds, which performs the actual jump into the
            // reader.
            PictureDetailDescBoardFragment.handleOpenPicture((PictureDetailDescBoardFragment)state[0], (JoinPoint)state[1]);
            return null;
        }
    }
}

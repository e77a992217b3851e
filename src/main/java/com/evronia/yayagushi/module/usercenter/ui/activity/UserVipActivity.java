/*
 * Shows the membership purchase page (a horizontal list of VIP suits over a parallax background, a
 * pay-method switcher and a pay button) and carries a purchase through to server confirmation. The
 * presenter is given this activity as its view, and showVipSuits rebuilds the price list and
 * re-selects the suit matching selectedVipDays and selectedSuitType. The pay button goes through
 * SafeLockFragment, then to either payWithCarQc or toPay and startPayment, depending on payMode.
 * Results come back by several routes: the PayUtil listener, EventBus events, onActivityResult,
 * and a one-shot poll started in onResume. A confirmed success on any of these routes calls
 * onPaySucceeded, and all Rx work is kept in disposables so onDestroy can cancel it.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.pay.PayCallbackSet;
import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.sdk.UnionSDKModuleTool;
import com.evronia.lib.pay.server.PayServer;
import com.evronia.lib.pay.trade.IPayListener;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.LoginCheck;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.event.BindPhoneSuccessEvent;
import com.evronia.yayagushi.event.BuyVipEvent;
import com.evronia.yayagushi.event.CancleAutoPayEvent;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.VipSwapSuccessEvent;
import com.evronia.yayagushi.event.WapPayResultEvent;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.payment.PayTypeInfo;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.module.payment.PaySwitchDialogFragment;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.module.usercenter.mvp.contract.UserVipContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.UserVipModel;
import com.evronia.yayagushi.module.usercenter.mvp.presenter.UserVipPresenter;
import com.evronia.yayagushi.module.usercenter.ui.adapter.VipPriceAdapter;
import com.evronia.yayagushi.module.usercenter.ui.fragment.CarQcPayDialogFragment;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.decoration.VipPriceDecoration;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.PayUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.view.CustomScrollView;
import com.evronia.yayagushi.view.RollBgLinearLayout;
import com.evronia.yayagushi.view.VipRuleView;
import com.evronia.yayagushi.view.VipSwitchPayView;
import com.evronia.yayagushi.view.VipTitleBarView;
import com.evronia.yayagushi.view.font.FontTextView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVipActivity extends BaseActivity implements UserVipContract.View {

    public UserVipPresenter presenter;
    public VipSwitchPayView payTypeSwitchView;
    public VipTitleBarView titleBarView;
    public VipRuleView ruleView;
    public RollBgLinearLayout rollBgLayout;
    public RecyclerView priceRecyclerView;
    public FontTextView noticeText;
    public CustomScrollView scrollView;
    public ScrollView bgScrollView;
    public LinearLayout scrollContentLayout;
    public VipPriceAdapter priceAdapter;
    public VipPriceDecoration priceDecoration;
    /**
     * Index into the current suit list of the chosen suit. Only restoreSelectedSuit sets it, and
     * alignSuitDescView's posted runnable reads it to decide whether the description shows.
     */
    public int selectedIndex = 0;
    /**
     * Days and type of the chosen suit, used to find the same suit again after the list reloads.
     * The 31/2 defaults are replaced in initPayData by PayUtil.getSelectedMonthPos, and later by
     * each price-list click.
     */
    public long selectedVipDays = 31, selectedSuitType = 2;
    public List<PayTypeInfo> payTypes;
    /**
     * Pay method picked in the switcher or the dialog. startPayment, payWithCarQc, the bind-phone
     * handler and onPaySucceeded all branch on it; for example, 9 sends the pay button to
     * payWithCarQc.
     */
    public int payMode = 0;
    /**
     * payType and orderNo are filled in by IPayListener.onPaying and read later by startPayPolling
     * to query the order. payType also sets the poll delay.
     */
    public int payType;
    public String orderNo;
    /**
     * Holds the poll timer and every verifyPayment observer so onDestroy can cancel them. It is
     * created in initPayData, so verifyPayment and startPayPolling rely on initPayData having run.
     */
    public CompositeDisposable disposables;
    /**
     * Decoded once in initPayData. adjustScrollBackground crops copies from it and never replaces
     * it.
     */
    public Bitmap backgroundBitmap;
    public FrameLayout containerLayout;
    /**
     * Set when a payment is handed off, then consumed by onResume, which starts one poll and
     * clears it.
     */
    public boolean waitingForPayResult;
    /**
     * When the page was opened with from_video, a successful login closes it.
     */
    public boolean fromVideo;
    /**
     * Id from the launching intent, 0 when absent. A positive value sets the flag argument of
     * YaYaPayParams to 1 and passes the id along; it is also sent with the page-count statistic.
     */
    public long intentId;

    @Override
    public String getPageTitle() {
        return "会员开通/自动续费页";
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_act_user_vip);
        trackPage("i5");
        initView();
        initPayData();
        // Logged after initPayData because intentId is read from the intent there; logged any
        // earlier, the event would carry 0.
        StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_member_page_count", 50, String.valueOf(intentId)));
    }

    @Override
    public View getStateView() {
        return scrollView;
    }

    public final void initView() {
        priceRecyclerView = findViewById(R.id.vip_recyclerview);
        payTypeSwitchView = findViewById(R.id.vip_paytype_switch);
        noticeText = findViewById(R.id.tv_item_notice);
        titleBarView = findViewById(R.id.vip_title_bar);
        bgScrollView = findViewById(R.id.scroll_view_bg);
        scrollView = findViewById(R.id.sv_scrollView);
        ruleView = findViewById(R.id.vip_rule);
        rollBgLayout = findViewById(R.id.ll_roll_bg);
        scrollContentLayout = findViewById(R.id.ll_scroll);
        containerLayout = findViewById(R.id.fl_container);

        payTypeSwitchView.setOnSwitchClickListener(() -> showPaySwitchDialog());

        // Parallax: the background scroll view moves at a third of the content's offset, so
        // content scrollY 300 puts the background at 100. At either end it jumps to the
        // background's own top or bottom instead of using the divided value.
        scrollView.setOnScrollListener((scrollY, reachTop, reachBottom) -> {
            if (reachTop) {
                bgScrollView.fullScroll(View.FOCUS_UP);
            } else if (reachBottom) {
                bgScrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                bgScrollView.setScrollY(scrollY / 3);
            }
        });

        hideAutoPayTermsIfNeeded();
    }

    /**
     * 不支持自动续费时隐藏自动续费条款
     */
    public final void hideAutoPayTermsIfNeeded() {
        if (PayUtil.isMeizuVivoOppoPayBlocked() || PayUtil.isHuaweiPayUnsupported() || Cfg.isLionstoryBrand()) {
            ruleView.hideAutoPayTerms();
        }
    }

    @Override
    public void onVipInfoEmpty() {
        // Falls back to a plain background and hides the parallax layer. showVipSuits makes
        // bgScrollView visible again when suits arrive.
        containerLayout.setBackgroundResource(R.drawable.common_bg);
        bgScrollView.setVisibility(View.GONE);
    }

    public final void initPayData() {
        // Created before anything else here because the polling and verifyPayment paths add to it.
        disposables = new CompositeDisposable();
        presenter = new UserVipPresenter(new UserVipModel(), this);
        // The presenter must exist before both loads start; it receives this activity as its view.
        presenter.loadSuits(true);
        presenter.loadUserDetail();

        // Seeds the saved selection: element 0 is the days and element 1 the suit type that
        // restoreSelectedSuit later looks for in the loaded list.
        int[] selectedPos = PayUtil.getSelectedMonthPos();
        selectedVipDays = selectedPos[0];
        selectedSuitType = selectedPos[1];

        payTypes = PayUtil.getPayTypes("BuyVIPAndroidPayType", true);
        // Each switch in the view stores the new pay type into payMode. The pay button text is set
        // separately, from the chosen suit's price.
        payTypeSwitchView.setCurPayType(payTypes, (curPayName, curPayType) -> payMode = curPayType);
        // A pay click first shows SafeLockFragment, and only its callback starts payment. payMode
        // is read at that moment, so a pay-method change made before confirming still applies.
        payTypeSwitchView.setOnPayClickListener(() -> SafeLockFragment.newInstance(() -> {
            if (payMode == 9) {
                payWithCarQc();
            } else {
                toPay();
            }
        }).show(getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName()));

        // Both extras are read in onCreate, before any pay click can reach startPayment or
        // payWithCarQc, which read intentId.
        fromVideo = getIntent().getBooleanExtra("from_video", false);
        intentId = getIntent().getLongExtra("id", 0L);

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vip_center);
    }

    @Override
    public void showVipSuits(List<VipSuitsInfo.SuitItemInfo> suits) {
        // Undoes onVipInfoEmpty's hiding of the background layer.
        bgScrollView.setVisibility(View.VISIBLE);
        // Runs before anything reads the list, so any items it drops are left out of the size, the
        // activity-tab flag and the adapter alike.
        PayUtil.removeAutoPayVips(suits);
        // Builds a new adapter. The selection is then reapplied by restoreSelectedSuit after the
        // new items are in place.
        setupPriceList(suits.size());
        priceAdapter.setSelectedTab(hasActivitySuit(suits));
        priceAdapter.replaceItems(suits);
        restoreSelectedSuit(suits);
        // Uses the selectedIndex just set by restoreSelectedSuit. Both layout helpers post to the
        // view queue, so they run after the new items are laid out.
        alignSuitDescView(noticeText, priceRecyclerView, suits);
        adjustScrollBackground();
    }

    @Override
    public void showUserDetail(UserDetail userDetail) {
        // Only the title bar is refreshed; the passed UserDetail is not read here.
        titleBarView.initUserInfo();
    }

    /**
     * 初始化rv
     */
    public final void setupPriceList(int size) {
        // An existing layout manager is kept across reloads. The old decoration is removed first;
        // otherwise decorations would stack and add spacing on every reload.
        RecyclerView.LayoutManager layoutManager = priceRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        }
        priceRecyclerView.setLayoutManager(layoutManager);
        if (priceDecoration != null) {
            priceRecyclerView.removeItemDecoration(priceDecoration);
        }
        // The decoration takes the item count, so it is rebuilt on each call instead of reused.
        priceDecoration = new VipPriceDecoration(this, size);
        priceRecyclerView.addItemDecoration(priceDecoration);

        // A new adapter is made on each call. Its click handler updates selectedVipDays and
        // selectedSuitType so the choice survives the next reload, and it sets the pay button
        // price.
        priceAdapter = new VipPriceAdapter((suit, position) -> {
            priceAdapter.setSelectedPosition(position);
            selectedVipDays = suit.vipDays;
            selectedSuitType = suit.suitType;

            payTypeSwitchView.setPayBtnText(suit.getCurPrice());
            // An empty description uses INVISIBLE rather than GONE, so the view keeps its space
            // and the layout below does not shift.
            if (!TextUtils.isEmpty(suit.suitDesc)) {
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(suit.suitDesc);
            } else {
                noticeText.setVisibility(View.INVISIBLE);
            }
        });
        priceRecyclerView.setAdapter(priceAdapter);
    }

    /**
     * 根据价格列表的总宽度，设置suitdesc相对recyclerview的左边距
     *
     * @param suitDescView 套餐描述文字
     * @param priceList    价格列表recyclerview
     */
    public final void alignSuitDescView(View suitDescView, RecyclerView priceList, List<VipSuitsInfo.SuitItemInfo> suits) {
        // Posted so it runs after layout, when getChildCount and getLeft reflect real views.
        // getChildCount counts attached item views, which can be fewer than the suits when the row
        // overflows.
        priceList.post(new Runnable() {
            @Override
            public void run() {
                int childCount = priceList.getChildCount();
                int width = ConvertUtils.getDimenPx(UserVipActivity.this, R.dimen.dimen_124);
                int mRightOffset = ConvertUtils.getDimenPx(UserVipActivity.this, R.dimen.dimen_17);
                int recyclerLeftMarginOffset = ConvertUtils.getDimenPx(UserVipActivity.this, R.dimen.dimen_20);
                int suitDescRightOffset = ConvertUtils.getDimenPx(UserVipActivity.this, R.dimen.dimen_20);
                // Estimated row width: item width times count, plus gaps between items, plus the
                // left margin. If the dimens resolve to 124, 17 and 20 px with three children
                // attached, the width is 124*3 + 2*17 + 20 = 426 px; on a 360 px screen that takes
                // the first branch.
                int recyclerTotalWidth = width * childCount + (childCount - 1) * mRightOffset + recyclerLeftMarginOffset;
                if (recyclerTotalWidth > DeviceInfoUtil.getScreenWidth(UserVipActivity.this)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceList.getLayoutParams();
                    layoutParams.leftMargin = recyclerLeftMarginOffset;
                    priceList.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) suitDescView.getLayoutParams();
                    // In the overflow case the description sits at the margin plus
                    // suitDescRightOffset plus its integer half. With the same assumed 20 px
                    // values that gives 20 + 20 + 10 = 50 px.
                    layoutParams2.leftMargin = recyclerLeftMarginOffset + suitDescRightOffset + (suitDescRightOffset / 2);
                    suitDescView.setLayoutParams(layoutParams2);
                } else {
                    // Otherwise the description follows the list's actual left edge plus
                    // suitDescRightOffset, so a left of 30 px gives 50 px.
                    int left = priceList.getLeft();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) suitDescView.getLayoutParams();
                    layoutParams.leftMargin = left + suitDescRightOffset;
                    suitDescView.setLayoutParams(layoutParams);
                }
                // The list is made visible only here, after the margins are settled.
                priceList.setVisibility(View.VISIBLE);

                // An empty list hides the description. Otherwise it shows only when the suit at
                // selectedIndex has a non-empty suitDesc.
                if (CollectionsUtil.isEmpty(suits)) {
                    suitDescView.setVisibility(View.INVISIBLE);
                } else {
                    VipSuitsInfo.SuitItemInfo info = suits.get(selectedIndex);
                    if (info != null && !TextUtils.isEmpty(info.suitDesc)) {
                        suitDescView.setVisibility(View.VISIBLE);
                    } else {
                        suitDescView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 调整背景图随内容变化
     */
    public final void adjustScrollBackground() {
        // Posted so the content layout has been measured. The bitmap is cropped to the content
        // height minus two fixed dimens, capped at the bitmap's own height. For example, content
        // of 1200 px with dimens of 40 and 160 px gives 1000, and a 1500 px bitmap is cut to its
        // top 1000 rows.
        scrollContentLayout.post(() -> {
            int currentHeight = scrollContentLayout.getMeasuredHeight();

            int centerHeight = currentHeight - ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_40) - ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_160);
            LogUtil.print(6, "demo.vip", centerHeight + "-->" + currentHeight + "-->" + ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_160) + "-->" + ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_40));


            int originalHeight = backgroundBitmap.getHeight();

            int samllCnter = Math.min(centerHeight, originalHeight);
            // A non-positive result, such as content shorter than the two dimens combined, keeps
            // the full bitmap height.
            if (samllCnter > 0) {
                originalHeight = samllCnter;
            }

            // Rows are taken from y = 0 at full width, so the crop always keeps the upper part of
            // the image.
            Bitmap finalBitmap = Bitmap.createBitmap(
                    backgroundBitmap,
                    0,
                    0,
                    backgroundBitmap.getWidth(),
                    originalHeight
            );
            rollBgLayout.setCenterHeight(originalHeight, finalBitmap);
        });


    }

    /**
     * Returns true at the first suit that reports an activity. An empty list gives false.
     */
    public final boolean hasActivitySuit(List<VipSuitsInfo.SuitItemInfo> suits) {
        boolean hasActivity = false;
        for (VipSuitsInfo.SuitItemInfo suit : suits) {
            if (suit.hasActivity()) {
                hasActivity = true;
                break;
            }
        }
        return hasActivity;
    }

    public final void restoreSelectedSuit(List<VipSuitsInfo.SuitItemInfo> suits) {
        // If no suit matches the saved days and type, selectedIndex keeps its previous value while
        // it is still in range, and otherwise falls back to 0. If several match, the last one wins.
        // An empty list only resets it to 0.
        if (selectedIndex >= suits.size()) {
            selectedIndex = 0;
        }
        if (suits.isEmpty()) {
            return;
        }
        for (int i = 0; i < suits.size(); i++) {
            VipSuitsInfo.SuitItemInfo suit = suits.get(i);
            if (selectedVipDays == suit.vipDays && selectedSuitType == suit.suitType)
                selectedIndex = i;
        }
        priceAdapter.setSelectedPosition(selectedIndex);
        VipSuitsInfo.SuitItemInfo selectedSuit = suits.get(selectedIndex);
        // noticeText visibility is not changed here; alignSuitDescView's posted runnable sets it
        // from the same selectedIndex.
        payTypeSwitchView.setPayBtnText(selectedSuit.getCurPrice());

        //显示选中套餐的描述文案
        if (!TextUtils.isEmpty(selectedSuit.suitDesc)) {
            noticeText.setText(selectedSuit.suitDesc);
        }
    }

    @LoginCheck
    private void toPay() {
        VipSuitsInfo.SuitItemInfo info = getSelectedSuitItem();
        if (info == null) return;
        startPayment(info);
    }

    public final VipSuitsInfo.SuitItemInfo getSelectedSuitItem() {
        // A null return means stop. Being offline shows a network toast, and a true result from
        // PayUtil.showAutoPayNotice for the suit and payMode also blocks the purchase. The adapter
        // item is read before either check.
        VipSuitsInfo.SuitItemInfo info = priceAdapter.getSelectedItem();
        if (!NetUtil.isNetworkConnected(UserVipActivity.this)) {
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_net_error_tips));
            return null;
        }

        if (PayUtil.showAutoPayNotice(this, info, payMode)) {
            return null;
        }
        return info;
    }


    /**
     * 展示切换pay类型对话框
     */
    public final void showPaySwitchDialog() {
        // Does nothing until showVipSuits has created the adapter.
        if (priceAdapter == null) {
            return;
        }
        PaySwitchDialogFragment dialog = PaySwitchDialogFragment.newInstance(payTypes);
        VipSuitsInfo.SuitItemInfo info = priceAdapter.getSelectedItem();
        // Balance is offered only when the selected suit's pay price is within the stored coin
        // count and the suit is not auto-pay. For example, a price of 300 with 500 coins enables
        // it, unless the suit is auto-pay.
        dialog.setHasBalance(info.getPayPrice() <= AccountHelper.getCoin() && !info.isAutoPayVip());
        dialog.setAlreadyPurchased(info.isAutoPayVip());
        dialog.show(getSupportFragmentManager(), "pay_switch");
        // The listener is attached after show. A pick updates both the switcher label and payMode.
        dialog.setItemClickListener(payTypeInfo -> {
            payTypeSwitchView.setCurPayName(payTypeInfo.payName);
            payMode = payTypeInfo.payType;
        });
    }

    /**
     * 微信支付结果回调
     *
     * @param payResp BaseResp
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResp payResp) {
        // Loading is dismissed for any response, before its type is checked.
        dismissLoading();
        // Only OpenSDK pay-command responses are handled. Anything else, including null, gets the
        // generic error toast.
        if (payResp != null && payResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (payResp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    PayResp payResp1 = (PayResp) payResp;
                    // On success, extData is confirmed with the server as the order number under
                    // pay type 71. fromPolling is false, so a failed check shows the generic error
                    // text.
                    verifyPayment(payResp1.extData, 71, false);
                }
                break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showImageToast(getResources().getString(R.string.tips_cancle_payment), R.drawable.icon_failure_popup);
                    break;
                default:
                    ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
                    break;
            }
        } else {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
        }
    }

    /**
     * wap 支付结果回调
     *
     * @param wapPayResultEvent WapPayResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWapPayMessageEvent(WapPayResultEvent wapPayResultEvent) {
        // resultCode 1 counts as paid. Any other code shows the failure toast without a server
        // check.
        if (wapPayResultEvent.resultCode == 1) {
            onPaySucceeded();
        } else {
            ToastUtil.showImageToast(getResources().getString(R.string.tips_failed_payment), R.drawable.icon_failure_popup);
        }
    }

    /**
     * 接收取消自动续费事件
     *
     * @param event CancleAutoPayEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancleAutoPay(CancleAutoPayEvent event) {
        // Only hides the title-bar entry; suits are not reloaded.
        titleBarView.hideAutoPayManagerEntrance();
    }

    /**
     * 接收绑定手机成功事件
     *
     * @param event BindPhoneSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneSuccessEvent event) {
        // Continues the payWithCarQc flow after phone binding, but only while payMode is still 9.
        // Other modes ignore the event.
        if (payMode == 9) {
            payWithCarQc();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucceed(LoginSuccessEvent event) {
        // After login the title bar and suit list are refreshed. A page opened from video then
        // closes, right after the reload is started.
        titleBarView.initUserInfo();
        if (presenter != null) {
            presenter.loadSuits(false);
        }
        if (fromVideo) {
            finish();
        }
    }

    public final void startPayment(final VipSuitsInfo.SuitItemInfo info) {
        // Returns quietly when PayUtil's app check for this payMode and suit fails. The loading
        // dialog is shown only after this check passes.
        if (!PayUtil.checkPayAppInstalled(payMode, info)) {
            return;
        }

        showLoading(getString(R.string.price_loadint_text));

        String attachInfo = PayUtil.getAttachInfoJson(info);
        // payMode 2 takes precedence with 452; otherwise an auto-pay suit gives 453 and anything
        // else 451. So an auto-pay suit paid with payMode 2 is sent as 452.
        int productType = 451;
        if (payMode == 2) {
            productType = 452;
        } else if (info.isAutoPayVip()) {
            productType = 453;
        }

        // payWithCarQc builds the same argument layout, so a change here needs the same change
        // there.
        YaYaPayParams params = new YaYaPayParams(
                productType,
                0L,
                info.vipDays,
                info.price,
                attachInfo,
                intentId > 0 ? 1 : 0,
                intentId,
                "会员"
        );

        PayUtil.startPay(UserVipActivity.this, payMode, params, new IPayListener() {
            @Override
            public void onPaying(String orderNo, int payType) {
                waitingForPayResult = true;
                UserVipActivity.this.payType = payType;
                UserVipActivity.this.orderNo = orderNo;
            }

            @Override
            public void onPayResult(PayNoticeResult result) {
                dismissLoading();
                // Status 0 is success, except for payMode 7, where it instead opens
                // result.wapPayUrl in a web view without calling onPaySucceeded.
                switch (result.status) {
                    case 0:
                        if (payMode == 7) {
                            String wapPayUrl = result.wapPayUrl;
                            JumpManager.jumpToWebViewWithShare(UserVipActivity.this, 26, wapPayUrl, "", false);
                        } else {
                            onPaySucceeded();
                        }
                        break;
                    case 17206:
                        // 17206 shows the bind-phone dialog. onBindPhoneEvent resumes a purchase
                        // only when payMode is 9.
                        DialogFragmentManager.showBindPhoneDialog(getSupportFragmentManager());
                        break;
                    case 17207:
                    case 17208:
                        // 17207 and 17208 share one dialog but pick different default tips, which
                        // ErrorCodeHelper may replace with its message for that status.
                        String multipleTips = result.status == 17207 ?
                                getResources().getString(R.string.autopay_multiple_android_tips) :
                                getResources().getString(R.string.autopay_multiple_ios_tips);
                        String noticeMessage = ErrorCodeHelper.getInstance().getErrorMessage(result.status, multipleTips);
                        PayUtil.showAutoPayDialog(UserVipActivity.this, getResources().getString(R.string.coin_pay_notice_title), noticeMessage);
                        break;
                    default:
                        // Other statuses show PayUtil's notice message, with the generic failure
                        // string as fallback.
                        ToastUtil.showImageToast(PayUtil.getNoticeMessage(result, getString(R.string.tips_failed_payment)), R.drawable.icon_failure_popup);
                        break;
                }
            }
        });
    }

    public final void payWithCarQc() {
        // Same null handling as toPay: the network and auto-pay checks run before the dialog
        // opens.
        VipSuitsInfo.SuitItemInfo info = getSelectedSuitItem();
        if (info == null) return;

        String attachInfo = PayUtil.getAttachInfoJson(info);
        YaYaPayParams params = new YaYaPayParams(
                payMode == 2 ?
                        452 :
                        info.isAutoPayVip() ? 453 : 451,
                0L,
                info.vipDays,
                info.price,
                attachInfo,
                intentId > 0 ? 1 : 0,
                intentId,
                "会员"
        );

        // The dialog carries out the payment. Its callback calls onPaySucceeded and returns null,
        // which a Unit-returning Kotlin function type requires when written from Java.
        CarQcPayDialogFragment.Companion.newInstance(params, () -> {
            onPaySucceeded();
            return null;
        }).show(getSupportFragmentManager(), CarQcPayDialogFragment.class.getCanonicalName());
    }

    /**
     * 支付成功
     */
    public final void onPaySucceeded() {
        // Uses the adapter's current selection, not a suit captured when payment began, for both
        // the message and the coin deduction.
        VipSuitsInfo.SuitItemInfo itemInfo = priceAdapter.getSelectedItem();
        if (itemInfo.isAutoPayVip()) {
            PayUtil.showAutoPayDialog(UserVipActivity.this,
                    getResources().getString(R.string.autopay_success_title),
                    getResources().getString(R.string.autopay_success_content, itemInfo.suitName));
        } else {
            ToastUtil.showImageToast(getResources().getString(R.string.price_pay_succeed), R.drawable.icon_successful_popup);
        }

        // The payMode that just succeeded is saved as the default.
        PayUtil.saveDefaultPayType(payMode);
        if (payMode == 2) {
            // The stored coin count drops by the suit's price, so 500 coins and a price of 300
            // leave 200.
            AccountHelper.saveCoin(AccountHelper.getCoin() - itemInfo.price);
        }
        // Other screens are told through BuyVipEvent and a broadcast, and this page reloads its
        // suits and user detail.
        EventBus.getDefault().post(new BuyVipEvent());
        if (presenter != null) {
            presenter.loadSuits(false);
            presenter.loadUserDetail();
        }
        InteractionSendBroadcastHelper.sendVipSucceedBroadcast(UserVipActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading left over from a payment hand-off.
        dismissLoading();
        // Polls once per hand-off. Clearing the flag keeps a later onResume from polling again.
        if (waitingForPayResult) {
            startPayPolling();
            waitingForPayResult = false;
        }
    }

    /**
     * VIP交换成功事件
     *
     * @param event VipSwapSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipSwapSuccessEvent(VipSwapSuccessEvent event) {
        if (presenter != null) {
            presenter.loadUserDetail();
        }
    }

    /**
     * 轮询接口
     */
    public final void startPayPolling() {
        // Waits 1 s when payType is 1 and 3 s otherwise, then confirms orderNo with fromPolling
        // true, so a failed check shows the contract-error text. The timer is added to disposables
        // so leaving the page cancels it.
        disposables.add(Observable.timer(payType == 1 ? 1L : 3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                verifyPayment(orderNo, payType, true);
            }
        }));
    }

    /**
     * 向服务端确认支付的结果
     *
     * @param orderNo     订单号
     * @param payType     支付类型
     * @param fromPolling 是否来自轮询
     */
    public final void verifyPayment(String orderNo, int payType, final boolean fromPolling) {
        // Each observer goes into disposables so onDestroy cancels requests still in flight.
        // Because doOnSubscribe comes after subscribeOn, the loading dialog is shown on the
        // subscribing thread, not on the io scheduler.
        CompositeDisposable compositeDisposable = disposables;
        Observable<PayCallbackSet.PayResult> observable = PayServer.getOrderInfo(orderNo, "0", payType).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoading(getResources().getString(R.string.tips_please_wait));
            }
        }).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<PayCallbackSet.PayResult> observer = new DisposableObserver<PayCallbackSet.PayResult>() {
            @Override
            public void onNext(PayCallbackSet.PayResult result) {
                dismissLoading();
                // Only an order the server reports as successful counts. Otherwise the text
                // depends on the source: contract-error when polling, the generic error otherwise.
                if (result.orderStatusSuccess()) {
                    onPaySucceeded();
                } else if (fromPolling) {
                    ToastUtil.showImageToast(getResources().getString(R.string.tips_payment_contract_error), R.drawable.icon_failure_popup);
                } else {
                    ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // An error that is a PayNoticeResult shows its notice message, with the failure
                // string as fallback. Any other error gets the generic text.
                if (e instanceof PayNoticeResult) {
                    PayNoticeResult result = (PayNoticeResult) e;
                    ToastUtil.showImageToast(
                            PayUtil.getNoticeMessage(result, getString(R.string.tips_failed_payment)),
                            R.drawable.icon_failure_popup);
                } else {
                    ToastUtil.showImageToast(getResources().getString(R.string.tips_error_payment), R.drawable.icon_failure_popup);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pay service, the presenter and all pending Rx work.
        PayUtil.destroyPayService();
        if (presenter != null) presenter.release();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10002 returns an order number through UnionSDKModuleTool.getSdkResult, with
        // an empty default. A non-empty number is confirmed under pay type 101; an empty one shows
        // the contract-error toast.
        if (requestCode == 10002) {
            dismissLoading();
            String orderNo = UnionSDKModuleTool.getSdkResult(data, "");
            if (!TextUtils.isEmpty(orderNo)) {
                verifyPayment(orderNo, 101, false);
            } else {
                ToastUtil.showImageToast(getResources().getString(R.string.tips_payment_contract_error),
                        R.drawable.icon_failure_popup);
            }
        }
    }
}

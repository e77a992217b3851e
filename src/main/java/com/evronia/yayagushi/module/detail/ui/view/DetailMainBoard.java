package com.evronia.yayagushi.module.detail.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 详情页主卡片根布局
 * <p>
 * The root layout of detail main card
 */

public abstract class DetailMainBoard extends FrameLayout {

    /**
     * Inflated with attachToRoot true, so this holds the board itself, and every view below is
     * looked up among its children.
     */
    protected View rootView;
    protected FontTextView ageText;
    protected FontTextView countText;
    protected FontTextView countDesText;
    protected FontTextView readTimeText;
    protected FontTextView readTimeDesText;
    protected SimpleDraweeView coverView;
    protected FontTextView priceText;
    protected ImageView playView;
    protected ImageView payTagView;
    protected ImageView playLoadingView;

    /**
     * Both fields are set by bindData; resourceDetail stays null until a set with a detail is
     * bound, and the click handlers read it without a null check.
     */
    protected long resourceId;
    protected ResourceDetail resourceDetail;

    public DetailMainBoard(Context context) {
        this(context, null);
    }

    public DetailMainBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailMainBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor, so every view field is assigned before any other method can be
        // called.
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.detail_lat_entity_info, this, true);
        // bind view
        ageText = rootView.findViewById(R.id.age_tv);
        countText = rootView.findViewById(R.id.count_tv);
        countDesText = rootView.findViewById(R.id.count_des_tv);
        readTimeText = rootView.findViewById(R.id.read_time_tv);
        readTimeDesText = rootView.findViewById(R.id.read_time_des_tv);
        coverView = rootView.findViewById(R.id.cover_iv);
        priceText = rootView.findViewById(R.id.price_tv);
        playView = rootView.findViewById(R.id.play_iv);
        // Taps reach checkCopyright through PlayClickListener, which first passes through the
        // sound aspect.
        playView.setOnClickListener(new PlayClickListener(this));
        payTagView = rootView.findViewById(R.id.iv_pay_tag);
        playLoadingView = rootView.findViewById(R.id.iv_play_loading);

        priceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentDialog();
            }
        });
    }

    public View getCenterLayout() {
        return coverView;
    }

    /**
     * 显示购买对话框，如果为收费资源
     * <p>
     * Show payment dialog if resource is purchasable
     */
    private void showPaymentDialog() {
        // Returns without a dialog for a free resource (priceType 0), a limit-free strategy, or a
        // VIP-free strategy when the user is VIP.
        if (resourceDetail.priceType == 0
                || ResStrategyHelper.isLimitFree(resourceDetail.strategy)
                || (ResStrategyHelper.isVipFree(resourceDetail.strategy) && AccountHelper.isVip2())
                ) {
            return;
        }

        // Prices come from the local database keyed by resource id; with no row, no dialog is
        // shown.
        EntityPriceTable priceTable = BaseAppData.getInstance(getContext()).getEntityPriceDao().findById(resourceDetail.id);
        if (priceTable != null) {
            PriceInfo priceInfo=DataConvertHelper.toPriceInfo(priceTable);
            PriceInfoHelper priceInfoHelper = new PriceInfoHelper(priceInfo);
            if (!priceInfoHelper.isAllBought()) {
                DialogFragment paymentDialog = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name,DataConvertHelper.toPriceInfo(priceTable), resourceDetail.resourceType);
                // The factory can return null, in which case the tap does nothing; the show call
                // needs the context to be a FragmentActivity or the cast throws.
                if (paymentDialog != null) {
                    paymentDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dlg_payment");
                }
            }
        }
    }

    public void checkCopyright() {
        // Values 1 and 2 each show a buttonless dialog and never play; any other canListen value,
        // including 0, goes straight to startPlay.
        if (resourceDetail.canListen == 1) {
            // 全部版权受限
            new CustomDialogFragment.Builder()
                    .setTitleBg(R.drawable.toast_cannot_download)
                    .setMsg(getContext().getString(R.string.copyright_restriction_tips_all))
                    .hideButton(true).build().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_custom");
        } else if (resourceDetail.canListen == 2) {
            // 局部版权受限
            new CustomDialogFragment.Builder()
                    .setTitleBg(R.drawable.toast_cannot_download)
                    .setMsg(getContext().getString(R.string.copyright_restriction_tips))
                    .hideButton(true).build().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dialog_custom");
        } else {
            startPlay();
        }
    }

    public abstract void startPlay();

    /**
     * 绑定数据
     */
    public void bindData(ResourceDetailSet entity) {
        // If the set has no detail, resourceDetail becomes null while resourceId and the views
        // keep their previous values.
        resourceDetail = entity.getResourceDetail();
        if (resourceDetail != null) {
            resourceId = resourceDetail.id;

            setAgeText(resourceDetail.ageDesc);
            setCover(CoverUtils.getCoverUrl(resourceDetail.cover));
            // Must run after resourceDetail is assigned, because setPrice writes the strategy into
            // it.
            setPrice(entity.getPriceInfo());
        }
    }

    /**
     * 设置适用年龄文字描述
     */
    private void setAgeText(String text) {
        ageText.setText(text);
    }

    /**
     * 设置作品封面
     */
    public void setCover(String coverUrl) {
        coverView.setImageURI(Utils.parseUriOrEmpty(coverUrl));
    }

    /**
     * 设置价格标签
     */
    public void setPrice(PriceInfo priceInfo) {
        // Both labels are hidden first, so binding a null or free price clears a label left from
        // an earlier bind.
        priceText.setVisibility(View.GONE);
        payTagView.setVisibility(GONE);
        if (priceInfo != null) {
            // From here on the payment check and the pay tag read the strategy from this price
            // info.
            resourceDetail.strategy = priceInfo.strategy;
            if (priceInfo.priceType != 0) {
                setPayTag(priceInfo);
                // The checks run in order, so fully bought wins: buys "ALL" with a limit-free
                // strategy still shows the bought label.
                if ("all".equalsIgnoreCase(priceInfo.buys)) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setBackgroundResource(R.drawable.detail_price_tag_free_bg);
                    priceText.setText("已购");
                } else if (ResStrategyHelper.isLimitFree(resourceDetail.strategy)) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setBackgroundResource(R.drawable.detail_price_tag_free_bg);
                    priceText.setText("限时免费");
                } else if (ResStrategyHelper.isVipFree(resourceDetail.strategy)) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setBackgroundResource(R.drawable.detail_price_tag_vip_bg);
                    priceText.setText("VIP");
                } else {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setBackgroundResource(R.drawable.detail_price_tag_pay_bg);
                    // Any other paid case shows the helper's price text after a yuan sign.
                    String price = new PriceInfoHelper(priceInfo).getPriceText();
                    priceText.setText("¥" + price);
                }
            }
        }
    }

    private void setPayTag(PriceInfo priceInfo) {
        // Only reached with a non-zero priceType, so the first test reduces to strategy 0; for
        // example strategy 0 shows the tag, and a strategy that is both limit-free and VIP-free
        // hides it.
        if ((resourceDetail.strategy == 0 && priceInfo.priceType != 0) || (ResStrategyHelper.isLimitFree(resourceDetail.strategy) && !ResStrategyHelper.isVipFree(resourceDetail.strategy))) {
            payTagView.setVisibility(VISIBLE);
        } else {
            payTagView.setVisibility(GONE);
        }
    }

}

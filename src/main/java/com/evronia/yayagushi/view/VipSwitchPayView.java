/*
 * Builds the payment row on the VIP page from one inflated layout: a link to switch payment
 * method, the name of the current method, a pay button, and a group holding the switch controls.
 * Taps on the link and the button are passed out through two optional listeners, so the view only
 * displays state and leaves payment handling to its owner. setCurPayType fills the name and link
 * from a list of payment types and reports the choice back through a callback. setPayBtnText sets
 * the button label from the member's VIP state.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.payment.PayTypeInfo;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.PayUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

/**
 * @description: 切换支付方式
 */
public class VipSwitchPayView extends FrameLayout implements View.OnClickListener {
    private FontTextView mTvPaySwitch;
    private FontTextView mTvPayName;
    /**
     * Constraint group whose visibility applies to all its member views together;
     * setSwitchVisibility toggles it.
     */
    private Group mGroupSwitch;
    private BtnPressShapeLayout mActiveVipNow;
    private OnPayClickListener mOnPayClickListener;
    private OnSwitchClickListener mOnSwitchClickListener;

    public VipSwitchPayView(@NonNull Context context) {
        this(context, null);
    }

    public VipSwitchPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipSwitchPayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_switch, this);
        mTvPaySwitch = rootView.findViewById(R.id.tv_switch);
        mTvPayName = rootView.findViewById(R.id.tv_payname);
        mActiveVipNow = rootView.findViewById(R.id.btn_vip_pay);
        mGroupSwitch = rootView.findViewById(R.id.group_switch);
        mTvPaySwitch.setOnClickListener(this);
        // The pay button uses its own press callback instead of an OnClickListener, so onClick
        // below only has to recognise the switch link.
        mActiveVipNow.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                onPayClick();
            }
        });
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void onPayClick() {
        // Both listeners are optional: a tap that comes before the matching setter is called is
        // ignored.
        if (mOnPayClickListener != null) {
            mOnPayClickListener.onPayClick();
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void onSwitchClick() {
        if (mOnSwitchClickListener != null) {
            mOnSwitchClickListener.onSwitchClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the switch link registers this view as its click listener, so this is the one case
        // to handle.
        if (v == mTvPaySwitch) {
            onSwitchClick();
        }
    }

    public void setCurPayName(String name) {
        mTvPayName.setText(name);
    }

    /**
     * Shows the selected payment type and hides the switch link when there is nothing to switch
     * to, then passes the shown type to the callback so the caller can record it.
     */
    public void setCurPayType(List<PayTypeInfo> payTypeInfos, OnInitShowCurPayType onInitShowCurPayType) {
        String payType = "";
        if (StringUtil.isEmptyOrNull(payType)) {
            // The choice of entry is left to PayUtil.getSelectedPayType; this method only displays
            // it.
            PayTypeInfo chosePayType = PayUtil.getSelectedPayType(payTypeInfos);
            // With exactly one entry the link is hidden. A null list, an empty list or two or more
            // entries leave it visible.
            if (payTypeInfos != null && payTypeInfos.size() == 1) {
                mTvPaySwitch.setVisibility(GONE);
            } else {
                mTvPaySwitch.setVisibility(VISIBLE);
            }
            mTvPayName.setText(chosePayType.payName);
            if (onInitShowCurPayType != null) {
                // The callback gets the name and numeric type of the same entry just written to
                // mTvPayName.
                onInitShowCurPayType.onShowPayType(chosePayType.payName, chosePayType.payType);
            }
        } else {
            if (payTypeInfos.size() > 0) {
                mTvPaySwitch.setVisibility(payTypeInfos.size() == 1 ? View.GONE : View.VISIBLE);
                PayTypeInfo curPayInfo = payTypeInfos.get(0);
                mTvPayName.setText(curPayInfo.payName);
                if (onInitShowCurPayType != null) {
                    onInitShowCurPayType.onShowPayType(curPayInfo.payName, curPayInfo.payType);
                }
            } else {
                mGroupSwitch.setVisibility(GONE);
            }
        }
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.mOnPayClickListener = onPayClickListener;
    }

    public void setOnSwitchClickListener(OnSwitchClickListener onSwitchClickListener) {
        this.mOnSwitchClickListener = onSwitchClickListener;
    }

    public void setPayBtnText(String payPrice) {
        // VIP members see a label built from the amount string, e.g. payPrice passed into the
        // format resource. Everyone else gets a fixed label and payPrice is ignored.
        if (AccountHelper.getMember().isVip()) {
            mActiveVipNow.setText(MainApplication.getInstance().getResources().getString(R.string.vip_active_vip_amount_now, payPrice));
        } else {
            mActiveVipNow.setText(MainApplication.getInstance().getResources().getString(R.string.vip_active_vip_now));
        }
    }

    /**
     * 设置支付有关内容的显示隐藏
     *
     * @param visibility 是否显示
     */
    public void setSwitchVisibility(int visibility) {
        mGroupSwitch.setVisibility(visibility);
    }

    public interface OnPayClickListener {
        void onPayClick();
    }

    public interface OnSwitchClickListener {
        void onSwitchClick();
    }

    public interface OnInitShowCurPayType {
        void onShowPayType(String payTypeName, int payType);
    }
}

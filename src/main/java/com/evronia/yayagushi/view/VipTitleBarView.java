/*
 * Header of the VIP home page with a back button, an auto-pay management entry, the user's avatar
 * and name, and VIP status text with a crown icon. The constructor inflates the layout and fills
 * it from AccountHelper right away. initUserInfo is public so the owner can call it again to
 * refresh the header, for example after login. Clicks lead to finishing the host Activity, opening
 * auto-pay management or opening login, and the back click is also reported to an optional
 * listener.
 */
package com.evronia.yayagushi.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.AutoPayManagerActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * @description: 会员首页上部个人信息View
 */
public class VipTitleBarView extends FrameLayout implements View.OnClickListener {
    private ImageView mIvClickBack;
    private FontTextView mTvAutoPayManage;
    private RoundDraweeView mIvUserHeader;
    private ImageView mIvVipStatus;
    private FontTextView mTvUsername;
    private FontTextView mTvVipStatus;
    private FontTextView mTvLogin;
    /**
     * Optional; notified only for the back button.
     */
    private OnListeners mOnListeners;

    public VipTitleBarView(@NonNull Context context) {
        this(context, null);
    }

    public VipTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first because initUserInfo writes to the views it looks up.
        initView();
        initUserInfo();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_title_bar, this);
        mIvClickBack = rootView.findViewById(R.id.iv_back);
        mTvAutoPayManage = rootView.findViewById(R.id.tv_autopay_manage);
        mIvUserHeader = rootView.findViewById(R.id.iv_header);
        mIvVipStatus = rootView.findViewById(R.id.iv_vip_icon);
        mTvUsername = rootView.findViewById(R.id.tv_username);
        mTvVipStatus = rootView.findViewById(R.id.tv_vip_status);
        mTvLogin = rootView.findViewById(R.id.tv_login);
        mIvClickBack.setOnClickListener(this);
        mTvAutoPayManage.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mIvUserHeader.setOnClickListener(this);
    }

    /**
     * Logged-in users get name, status and crown with their own avatar. Logged-out users get only
     * the login prompt, a placeholder avatar and no auto-pay entry.
     */
    public void initUserInfo() {
        boolean login = AccountHelper.isLogin();
        if (login) {
            mTvVipStatus.setVisibility(VISIBLE);
            mTvUsername.setVisibility(VISIBLE);
            mTvLogin.setVisibility(GONE);
            mIvVipStatus.setVisibility(VISIBLE);

            UserInfo userInfo = AccountHelper.getUserInfo();
            // The avatar image depends on both the cover and the family role.
            Utils.setAvatarImage(mIvUserHeader, AccountHelper.getUserInfo().cover, AccountHelper.getUserInfo().familyRole);
            mTvUsername.setText(userInfo.nickName);

            setVipStatus();
            // isVip2 picks between two border colours. This can differ from the isVip check that
            // setVipStatus uses for the text.
            mIvUserHeader.setBorderColor(getResources().getColor(AccountHelper.isVip2() ? R.color.color_f9d965 : R.color.color_e8e8e8));
        } else {
            mTvVipStatus.setVisibility(GONE);
            mTvUsername.setVisibility(GONE);
            mTvLogin.setVisibility(VISIBLE);
            mTvAutoPayManage.setVisibility(GONE);
            mIvVipStatus.setVisibility(GONE);

            mIvUserHeader.setBorderColor(getResources().getColor(R.color.color_ffffff));
            // The placeholder is set before the URI so it shows while the image loads or when the
            // cover gives no image.
            mIvUserHeader.getHierarchy().setPlaceholderImage(R.drawable.img_default_avatar);
            mIvUserHeader.setImageURI(Utils.parseUriOrEmpty(AccountHelper.getUserInfo().cover));
        }
    }

    /**
     * Also sets the auto-pay entry's visibility from isSubscribeVip, so for logged-in users that
     * entry follows the subscription state, while hideAutoPayManagerEntrance can still hide it
     * later.
     */
    private void setVipStatus() {
        UserDetail.Member baseMember = AccountHelper.getMember();
        boolean vip = baseMember.isVip();
        if (vip) {
            double vipDay = baseMember.getVipDay();
            String sumDay;
            // Less than one remaining day shows the "today" text. Otherwise days are rounded up,
            // e.g. 2.3 becomes 3 and 5.0 stays 5.
            if (vipDay < 1) {
                sumDay = getContext().getString(R.string.account_vip_home_time_today);
            } else {
                int ceilDay = (int) Math.ceil(vipDay);
                sumDay = String.format(getContext().getString(R.string.account_vip_home_time), ceilDay);
            }
            // The formatted text goes through Html.fromHtml, so any markup in the resource string
            // is rendered.
            mTvVipStatus.setText(Html.fromHtml(sumDay));
            mIvVipStatus.setImageResource(R.drawable.icon_crown);
        } else {
            boolean pastVip = baseMember.isPastVip();
            if (pastVip) {
                // Lapsed members see a day count from the same getVipDay value, also rounded up,
                // with the grey crown.
                int ceilDay = (int) Math.ceil(baseMember.getVipDay());
                String sumDay = String.format(getContext().getString(R.string.account_vip_home_past), ceilDay);
                mTvVipStatus.setText(Html.fromHtml(sumDay));
                mIvVipStatus.setImageResource(R.drawable.icon_crown_gray);
            } else {
                mTvVipStatus.setText(getContext().getString(R.string.account_vip_home_not_available));
                mIvVipStatus.setImageResource(R.drawable.icon_crown_gray);
            }
        }

        //如果是自动续费用户
        mTvAutoPayManage.setVisibility(baseMember.isSubscribeVip() ? VISIBLE : GONE);
    }

    /**
     * Casts the view's context to Activity, so the view must be inflated with an Activity context
     * or this tap throws ClassCastException.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        ((Activity) getContext()).finish();
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void toAutoManagerActivity() {
        //跳转自动续费管理页面
        ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
        parameterValue.setTargetClass(AutoPayManagerActivity.class);
        parameterValue.start(getContext());
    }

    /**
     * The login check means tapping the avatar or login text while logged in does nothing.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void toLoginActivity(){
        //前往登录页
        if (!AccountHelper.isLogin()) {
            ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
            parameterValue.setTargetClass(LoginActivity.class);
            parameterValue.start(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIvClickBack) {
            // The listener is told before the Activity is finished, so it can act while the page
            // still exists.
            if (mOnListeners != null) {
                mOnListeners.onClickBackListener();
            }
            finishActivity();
        } else if (v == mTvAutoPayManage) {
            toAutoManagerActivity();
        } else if (v == mTvLogin || v == mIvUserHeader) {
            toLoginActivity();
        }
    }

    /**
     * Later calls to initUserInfo for a logged-in user set the visibility again from the
     * subscription state.
     */
    public void hideAutoPayManagerEntrance() {
        mTvAutoPayManage.setVisibility(GONE);
    }

    public void setOnListeners(OnListeners onListeners) {
        this.mOnListeners = onListeners;
    }

    public interface OnListeners {
        void onClickBackListener();
    }
}

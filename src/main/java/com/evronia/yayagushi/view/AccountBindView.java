/*
 * Shows one account-binding row for the personal center, in a phone form or a Wx form. The
 * constructor reads the XML attributes once, and initView copies them into the inflated
 * bind_app_item layout and caches its child views. After that the owner calls showPhoneView or
 * showWxView to set the icon, texts and visibility according to whether the binding exists. Both
 * show methods write the same left icon, right icon, classify text and tips text, so the method
 * called last decides what the row shows.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 功能：个人中心手机号绑定
 */
public class AccountBindView extends FrameLayout{

    /**
     * Child views are looked up once in initView and reused by both show methods, so a show method
     * changes the views that the other one set.
     */
    private FontTextView mBindClassifyTv;
    private FontTextView mModifyPwdTv;
    private FontTextView mModifyPhoneTv;
    private FontTextView mPhoneTipsTv;
    private ImageView mLeftIv;
    private ImageView mRightIv;
    private FontTextView mUnBindWechatTv;
    private FontTextView mBindWechatNameTv;

    // 绑定标题
    private String mBindTitle;
    // 绑定标题左边的图片
    private Drawable mBindLeftIocn;
    // 绑定分类
    private String mBindClassify;
    // 绑定的提示
    private String mBindTips;

    public AccountBindView(@NonNull Context context) {
        this(context, null);
    }

    public AccountBindView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountBindView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the AccountBindView styleable array, so the indices
        // must follow that array's order. An attribute missing from the XML yields null, which
        // leaves the matching text empty and the left icon cleared in initView.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountBindView);
        if (ta != null) {
            mBindTitle = ta.getString(3);
            mBindLeftIocn = ta.getDrawable(2);
            mBindClassify = ta.getString(0);
            mBindTips = ta.getString(1);
            // Recycling hands the TypedArray back to the framework, so it must come after the last
            // get call.
            ta.recycle();
        }
        // initView has to run after the attributes are read, because it copies them into the
        // views.
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout is added under this FrameLayout and the returned view
        // is this view itself, so the lookups below search the whole row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bind_app_item, this, true);
        // The title is set only here and no field keeps its view, so neither show method can
        // change it.
        FontTextView mTvTitle = view.findViewById(R.id.tv_bind_title);
        mTvTitle.setText(mBindTitle);
        mLeftIv = view.findViewById(R.id.iv_left_icon);
        mRightIv = view.findViewById(R.id.iv_right_icon);

        mPhoneTipsTv = view.findViewById(R.id.tv_bind_tips);
        mModifyPwdTv = view.findViewById(R.id.tv_modify_pwd);
        mModifyPhoneTv = view.findViewById(R.id.tv_modify_mobile);
        mBindClassifyTv = view.findViewById(R.id.tv_bind_classify);

        mUnBindWechatTv = view.findViewById(R.id.tv_unbind_name);
        mBindWechatNameTv = view.findViewById(R.id.tv_wechat_name);

        mLeftIv.setImageDrawable(mBindLeftIocn);
        mBindClassifyTv.setText(mBindClassify);
        mPhoneTipsTv.setText(mBindTips);
    }

    /**
     * When isBind is true, the classify text becomes the phone from AccountHelper.getUserInfo(),
     * the tips hide and the two modify links get the given listeners. When it is false, prompt
     * strings and the unbound icon are shown instead. Listeners are attached only in the bound
     * branch, so the ones passed with false are not used.
     */
    public void showPhoneView(boolean isBind, View.OnClickListener mModifyPwdOnClickListener, View.OnClickListener mModifyPhoneOnClickListen) {
        if (isBind) {
            mBindClassifyTv.setText(AccountHelper.getUserInfo().phone);
            mLeftIv.setImageResource(R.drawable.icon_phone02_setting);
            mPhoneTipsTv.setVisibility(View.GONE);

            mModifyPwdTv.setOnClickListener(mModifyPwdOnClickListener);
            mModifyPhoneTv.setOnClickListener(mModifyPhoneOnClickListen);

        } else {
            mPhoneTipsTv.setVisibility(View.VISIBLE);
            mPhoneTipsTv.setText(getContext().getString(R.string.account_bind_mobile_tips));
            mLeftIv.setImageResource(R.drawable.icon_phone01_setting);
            mBindClassifyTv.setVisibility(View.VISIBLE);
            mBindClassifyTv.setText(R.string.account_bind_mobile);
        }
        // The modify-mobile label is set in both branches, even though the link is hidden when not
        // bound.
        mModifyPhoneTv.setText(getContext().getString(R.string.account_bind_modify_mobile));

        // These visibilities are set after the branch so they always match isBind: true shows both
        // links and hides the right icon, and false does the reverse.
        mModifyPwdTv.setVisibility(isBind ? VISIBLE : GONE);
        mModifyPhoneTv.setVisibility(isBind ? VISIBLE : GONE);
        mRightIv.setVisibility(isBind ? GONE : VISIBLE);

        // setFlags replaces every Paint flag with the underline flag alone, which turns
        // anti-aliasing off. That is why setAntiAlias(true) follows each setFlags call.
        mModifyPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mModifyPwdTv.getPaint().setAntiAlias(true);

        mModifyPhoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mModifyPhoneTv.getPaint().setAntiAlias(true);

        mUnBindWechatTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUnBindWechatTv.getPaint().setAntiAlias(true);
    }

    /**
     * When bound, the row shows the name from AccountHelper.getThirdWxName and an underlined
     * unbind link wired to mUnBindClickListener. When not bound, both are hidden and the bind
     * prompt is shown. The visibility of the classify view is left as it was.
     */
    public void showWxView(boolean isBind, View.OnClickListener mUnBindClickListener) {
        if (isBind) {
            mLeftIv.setImageResource(R.drawable.icon_wechat02_setting);
            mBindClassifyTv.setText(getResources().getString(R.string.account_had_bindwx));

            mBindWechatNameTv.setVisibility(VISIBLE);
            mBindWechatNameTv.setText(AccountHelper.getThirdWxName());

            mUnBindWechatTv.setVisibility(VISIBLE);
            mUnBindWechatTv.setText(getContext().getString(R.string.account_bind_unbind));
            mUnBindWechatTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mUnBindWechatTv.getPaint().setAntiAlias(true);
            mUnBindWechatTv.setOnClickListener(mUnBindClickListener);
        } else {
            mLeftIv.setImageResource(R.drawable.icon_wechat01_setting);
            mBindWechatNameTv.setVisibility(GONE);

            mUnBindWechatTv.setVisibility(GONE);

            mBindClassifyTv.setText(getResources().getString(R.string.account_bindwx));
        }
        // Tips and the right icon are shown only when not bound, the same rule showPhoneView uses.
        mPhoneTipsTv.setVisibility(isBind ? GONE : VISIBLE);
        mRightIv.setVisibility(isBind ? GONE : VISIBLE);
    }

}

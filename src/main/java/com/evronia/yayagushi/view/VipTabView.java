/*
 * Draws the discount tag above a VIP plan tab, choosing between an activity tag and a
 * recommendation tag. For activity plans the tag shows the plan's activity rule text with one set
 * of backgrounds. For other plans it appears only when the plan's days and suit type match a
 * recommended pair. That pair is read from the custom parameter "vip_month_recomm" and falls back
 * to 31 days and type 2. The tag text comes from "vip_month_recomm_text" when that value is set,
 * and from a string resource otherwise.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * @description: 会员页面Tab栏自定义布局
 */
public class VipTabView extends FrameLayout {
    private FontTextView mTvDiscountTxt;
    private FontTextView mTvBottomTriangle;
    private FontTextView mTvRightTriangle;
    /**
     * Container holding the tag text and both triangles; showing or hiding it shows or hides the
     * whole tag.
     */
    private RelativeLayout mRlDiscountTxt;

    public VipTabView(@NonNull Context context) {
        this(context, null);
    }

    public VipTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_label, this);
        mTvDiscountTxt = rootView.findViewById(R.id.tv_discount_txt);
        mRlDiscountTxt = rootView.findViewById(R.id.rl_discount_tag);
        mTvBottomTriangle = rootView.findViewById(R.id.tv_bottom_triangle);
        mTvRightTriangle = rootView.findViewById(R.id.tv_right_triangle);
    }

    /**
     * 设置标签背景
     *
     * @param isActivity 是否是活动
     */
    private void setActivityTagBg(boolean isActivity) {
        // Both branches change all three backgrounds together, so the text box and its triangles
        // always use matching drawables.
        if (isActivity) {
            mTvDiscountTxt.setBackgroundResource(R.drawable.vip_label_bg);
            mTvBottomTriangle.setBackgroundResource(R.drawable.vip_label_bottom_bg);
            mTvRightTriangle.setBackgroundResource(R.drawable.vip_label_right_bg);
        } else {
            mTvDiscountTxt.setBackgroundResource(R.drawable.auto_vip_label_bg);
            mTvBottomTriangle.setBackgroundResource(R.drawable.auto_vip_label_bottom_bg);
            mTvRightTriangle.setBackgroundResource(R.drawable.auto_vip_label_right_bg);
        }
    }

    /**
     * 获取提示标签文案
     *
     * @return 文案
     */
    private String getRecommText() {
        String recommText = this.getContext().getResources().getString(R.string.vip_tab_recomm_txt);
        // A non-empty custom parameter replaces the resource text. Null or empty keeps the
        // resource.
        String monthRecommText = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("vip_month_recomm_text");
        if (!TextUtils.isEmpty(monthRecommText)) {
            recommText = monthRecommText;
        }
        return recommText;
    }

    /**
     * 获取显示推荐套餐天数和套餐类型
     *
     * @return {天数, 套餐类型}
     */
    private String[] getShowActivityMonthDaysAndSuitType() {
        try {
            String monthRecommText = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("vip_month_recomm");
            if (!TextUtils.isEmpty(monthRecommText)) {
                String[] split;
                // Expected form is "days_type". A value with no underscore counts as days only and
                // gets type "2", e.g. "93" becomes {"93","2"}.
                if (monthRecommText.contains("_")) {
                    // The limit of -1 keeps trailing empty parts, so "31_" gives {"31",""}. Any
                    // value containing "_" yields at least two elements, so index 1 is always
                    // present.
                    split = monthRecommText.split("_", -1);
                } else {
                    split = new String[]{monthRecommText, "2"};
                }
                return split;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used when the parameter is empty or reading it throws.
        return new String[]{"31", "2"};
    }

    /**
     * 获取显示推荐套餐天数
     *
     * @return 天数
     */
    private int getShowActivityMonthDays() {
        String monthDay = getShowActivityMonthDaysAndSuitType()[0];
        int day = 31;
        // A non-numeric part falls back to the default. For example "abc_3" gives 31 days here and
        // type 3 from the sibling method.
        if (!TextUtils.isEmpty(monthDay) && Utils.isIntegerString(monthDay)) {
            day = Integer.parseInt(monthDay);
        }
        return day;
    }

    /**
     * 获取显示推荐套餐类型
     *
     * @return 套餐类型
     */
    private int getShowActivityMonthSuitType() {
        // Reads and splits the parameter again rather than sharing the result with
        // getShowActivityMonthDays.
        String suitType = getShowActivityMonthDaysAndSuitType()[1];
        int type = 2;
        if (!TextUtils.isEmpty(suitType) && Utils.isIntegerString(suitType)) {
            type = Integer.parseInt(suitType);
        }
        return type;
    }

    /**
     * 设置会员Tab的内容和布局展示
     *
     * @param suitItemInfo 套餐信息
     * @param isActivity   是否是活动
     */
    public void setVipTabInfo(VipSuitsInfo.SuitItemInfo suitItemInfo, boolean isActivity) {
        // Hides the tag in every case where it has nothing to show, so a recycled tab does not
        // keep an old tag.
        if (isActivity) {
            //活动的优先显示
            VipSuitsInfo.SuitItemInfo.Activity activity = suitItemInfo.activity;
            if (activity != null) {
                String vipDiscountByActiviy = activity.activityRuleTag;
                if (!TextUtils.isEmpty(vipDiscountByActiviy)) {
                    mRlDiscountTxt.setVisibility(VISIBLE);
                    mTvDiscountTxt.setText(vipDiscountByActiviy);
                    setActivityTagBg(true);
                } else {
                    mRlDiscountTxt.setVisibility(GONE);
                }
            } else {
                mRlDiscountTxt.setVisibility(GONE);
            }
        } else {
            //自动扣费
            if (suitItemInfo.vipDays == getShowActivityMonthDays() && suitItemInfo.suitType == getShowActivityMonthSuitType()) {
                mRlDiscountTxt.setVisibility(VISIBLE);
                mTvDiscountTxt.setText(getRecommText());
                setActivityTagBg(false);
            } else {
                mRlDiscountTxt.setVisibility(GONE);
            }
        }
    }
}

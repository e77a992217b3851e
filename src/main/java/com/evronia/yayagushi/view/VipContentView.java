/*
 * Shows one VIP package: its name, its current price and, when the two prices differ, the former
 * price struck through. An optional underline under the name is sized to the name's width.
 * initView inflates the layout and caches its views, and setVipPriceInfo then fills them from a
 * package item; setVipPriceInfo can be called again to rebind.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.view.font.FontTextView;

public class VipContentView extends FrameLayout {
    private FontTextView mTvMonth;
    private TextView mTvAmount;
    private TextView mTvOriginal;
    private FontTextView mTvMonthUnderLine;
    private Group mGroupOriginal;
    private TextView mTvUnit;

    public VipContentView(@NonNull Context context) {
        this(context, null);
    }

    public VipContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_vip_content, this);
        mTvMonth = content.findViewById(R.id.tv_month);
        mTvAmount = content.findViewById(R.id.tv_amount);
        mTvOriginal = content.findViewById(R.id.tv_original);
        mTvMonthUnderLine = content.findViewById(R.id.tv_month_underline);
        mTvUnit = content.findViewById(R.id.tv_unit);
        mGroupOriginal = content.findViewById(R.id.group_original);
    }

    /**
     * s and both of its prices must be non-null, since getCurPrice().equals(...) is called
     * directly; a null name falls back to an empty string. Equal prices, for example 30 and 30,
     * hide the original-price group with INVISIBLE, which keeps its space in the layout.
     */
    public void setVipPriceInfo(VipSuitsInfo.SuitItemInfo s, boolean showMonthUnderLine) {
        mTvMonth.setText(s.suitName != null ? s.suitName : "");
        mTvAmount.setText(s.getCurPrice());
        mTvOriginal.setText(s.getOriginalPrice());
        if (s.getCurPrice().equals(s.getOriginalPrice())) {
            mGroupOriginal.setVisibility(INVISIBLE);
        } else {
            // Struck-through, anti-aliased grey text on both the former price and its unit marks
            // it as the old price.
            mTvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvOriginal.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            mTvOriginal.getPaint().setColor(getResources().getColor(R.color.color_888888));
            mTvUnit.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvUnit.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            mTvUnit.getPaint().setColor(getResources().getColor(R.color.color_888888));
            mGroupOriginal.setVisibility(VISIBLE);
        }
        //需要调整下划线的宽度
        mTvMonth.post(new Runnable() {
            @Override
            public void run() {
                // Posted because mTvMonth has no width until it is laid out. For example, a 100px
                // name gives an underline 100px wide plus 12 dp converted to pixels.
                ViewGroup.LayoutParams params = mTvMonthUnderLine.getLayoutParams();
                params.width = mTvMonth.getWidth() + ConvertUtils.dp2px(getContext(), 12.0f);
                mTvMonthUnderLine.setLayoutParams(params);
            }
        });
        // Visibility is set now, before the posted resize runs, so the underline's width is still
        // updated when it is hidden.
        mTvMonthUnderLine.setVisibility(showMonthUnderLine ? VISIBLE : GONE);
    }
}

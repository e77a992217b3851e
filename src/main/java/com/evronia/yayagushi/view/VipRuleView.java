/*
 * Shows the VIP rules area. It holds links to the service protocol, auto-renew terms and
 * code-exchange pages, a three-column grid of VIP benefits, and an exchange entry. The entry's
 * visibility depends on a stored setting and the app channel. Everything is wired once in initView
 * during construction, and hideAutoPayTerms is the only later change the class offers.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.module.usercenter.ui.adapter.VipProfitAdapter;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

public class VipRuleView extends FrameLayout {
    private FontTextView mTvVipProfit;
    private FontTextView mTvVipExchange;
    private Group mGroupVipExchange;
    private FontTextView mTvVipTerms;
    private Group mGroupAutoVip;

    public VipRuleView(@NonNull Context context) {
        this(context, null);
    }

    public VipRuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipRuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every link goes through this same web-view jump with fixed extra arguments; only the URL
     * differs.
     */
    private void gotoWebView(String url) {
        JumpManager.jumpToWebViewWithShare(getContext(), 26, url, "", false);
    }

    private void initView() {
        // With this view as root, the layout is attached here and inflate returns this view, so
        // the findViewById calls on this below find the same views as calls on rules would.
        View rules = LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_rule, this);
        RecyclerView recyclerView = rules.findViewById(R.id.profit_recyclerview);
        mTvVipProfit = findViewById(R.id.tv_vip_profit);
        mTvVipExchange = findViewById(R.id.tv_vip_exchange);
        mGroupVipExchange = findViewById(R.id.group_vip_exchange);
        mGroupAutoVip = findViewById(R.id.group_auto_vip);
        mTvVipTerms = findViewById(R.id.tv_autopay_terms);
        // Each URL is read from MainCfg when the click happens, not at setup, so a later change to
        // those fields applies to the next click.
        mTvVipProfit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoWebView(MainCfg.vipServiceProtocolUrl);
            }
        });
        mTvVipTerms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoWebView(MainCfg.vipAutorenewUrl);
            }
        });
        mTvVipExchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoWebView(MainCfg.appCodeUrl);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new VipProfitAdapter());
        // Gives every grid cell, including those in the first row, a top gap of dimen_25.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = ConvertUtils.getDimenPx(getContext(), R.dimen.dimen_25);
            }
        });
        // Runs last, after mGroupVipExchange has been found.
        showVipExchange();
    }

    private void showVipExchange() {
        // If the setting is empty or missing, the exchange group keeps the visibility the layout
        // gives it.
        String vipExEntrance = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("vip_exchange_entrance");
        if (!TextUtils.isEmpty(vipExEntrance)) {
            // Only a parsed value of 0 shows the entry. For example, "0" shows it and "1" hides
            // it; 1 is also the value the parse falls back to.
            boolean isShowExEntrance = Utils.parseIntOrDefault(vipExEntrance, 1) == 0;
            // On restricted or limited channels the entry is hidden whatever the setting says.
            if (UMengChannelUtil.isRestrictedChannel() || UMengChannelUtil.isLimitedChannel()) {
                isShowExEntrance = false;
            }
            mGroupVipExchange.setVisibility(isShowExEntrance ? VISIBLE : GONE);
        }
    }

    /**
     * Nothing in this class shows the auto-renew group again, so once hidden it stays gone for
     * this view.
     */
    public void hideAutoPayTerms() {
        mGroupAutoVip.setVisibility(GONE);
    }
}

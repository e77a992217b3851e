package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.adapter.HomeNormalModuleAdapter;

import java.util.List;

/**
 * 首页模块布局显示
 */
public class HomeNormalModuleLayout extends FrameLayout {

    private HomeNormalModuleAdapter mHomeNormalModuleAdapter;
    private ConstraintLayout mLlModuleMore;

    private ImageView mIvLink;


    public HomeNormalModuleLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeNormalModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNormalModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Passing this as the root attaches the inflated layout directly to this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_module_normal, this);

        RecyclerView recyclerView = view.findViewById(R.id.module_recycler_list);
        mLlModuleMore = view.findViewById(R.id.ll_module_more);
        mIvLink = view.findViewById(R.id.iv_link);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mHomeNormalModuleAdapter = new HomeNormalModuleAdapter();
        recyclerView.setAdapter(mHomeNormalModuleAdapter);
        // Focus is disabled on the list so it cannot take focus.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    /**
     * link广告栏位是否显示，且是否需要有间隙
     *
     * @param showAd  是否显示
     * @param resLink 左边距尺寸资源
     */
    private void setLinkNoAttachAdLayout(boolean showAd, int resLink) {
        mHomeNormalModuleAdapter.setWide(showAd);
        // The cast assumes iv_link sits in a ConstraintLayout. Any other parent throws
        // ClassCastException.
        ConstraintLayout.MarginLayoutParams layoutParams = ((ConstraintLayout.LayoutParams) mIvLink.getLayoutParams());
        layoutParams.leftMargin = ConvertUtils.getDimenPx(MainApplication.getInstance(), resLink);
        mIvLink.setLayoutParams(layoutParams);
    }


    /**
     * 设置模块资源
     *
     * @param recommendListInfo 资源
     */
    public void setModuleResource(HomeItemInfo.RecommendListInfo recommendListInfo) {
        List<HomeItemInfo.RecommendEntityListInfo> recommendEntityListInfo = recommendListInfo.recommendEntityList;
        // The adapter is switched to compact mode whenever the module has any banner.
        boolean compact = !CollectionsUtil.isEmpty(recommendListInfo.bannerList);
        List<HomeItemInfo.AttachRecommendListInfo> attachRecommendListInfo = recommendListInfo.attachRecommendList;
        mHomeNormalModuleAdapter.setCompact(compact);
        if (!CollectionsUtil.isEmpty(attachRecommendListInfo)) {
            // Only the first attach entry's contentList is checked. One item uses dimen_295, more
            // than one uses dimen_237, and none uses dimen_113 with the wide mode off.
            List<HomeItemInfo.ContentListInfo> contentList = attachRecommendListInfo.get(0).contentList;
            if (!CollectionsUtil.isEmpty(contentList)) {
                setLinkNoAttachAdLayout(true, contentList.size() == 1 ? R.dimen.dimen_295 : R.dimen.dimen_237);
            } else {
                setLinkNoAttachAdLayout(false, R.dimen.dimen_113);
            }
        } else {
            setLinkNoAttachAdLayout(false, R.dimen.dimen_113);
        }
        mHomeNormalModuleAdapter.replaceItems(recommendEntityListInfo);
        // The last module hides its "more" row. The click listener is still replaced on every
        // call.
        mLlModuleMore.setVisibility(recommendListInfo.lastModule ? View.GONE : View.VISIBLE);
        mLlModuleMore.setOnClickListener(new HomeNormalModuleLayout$2(this, recommendListInfo));
    }
}

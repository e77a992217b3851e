package com.evronia.yayagushi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.adapter.HomeTopModuleAdapter;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

/**
 *
 * des: 首页头部模块
 */
public class HomeTopModuleLayout extends FrameLayout {

    private ImageView mIvModuleMore;
    private HomeTopModuleAdapter mHomeTopModuleAdapter;
    private FontTextView mTvModuleTitle;
    private HomeAttachAdView mAdAttach;

    public HomeTopModuleLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeTopModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with this as root, so the layout's views become children of this FrameLayout before
     * the lookups below.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_module_top, this);
        RecyclerView mTopModuleRecycler = rootView.findViewById(R.id.recycler_list);
        mIvModuleMore = rootView.findViewById(R.id.iv_more);
        mTvModuleTitle = rootView.findViewById(R.id.tv_module_title);
        mAdAttach = rootView.findViewById(R.id.top_ad_attach);
        mTopModuleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // The adapter is kept in a field so setTopModuleResource can replace its items later.
        mTopModuleRecycler.setAdapter(mHomeTopModuleAdapter = new HomeTopModuleAdapter());
    }

    /**
     * Only the first attach group is read. The ad strip shows only when that group has a non-empty
     * contentList and is hidden otherwise.
     */
    private void setTopAttachInfo(List<HomeItemInfo.AttachRecommendListInfo> data) {
        if (!CollectionsUtil.isEmpty(data)) {
            HomeItemInfo.AttachRecommendListInfo attachRecommendListInfo = data.get(0);
            List<HomeItemInfo.ContentListInfo> contentList = attachRecommendListInfo.contentList;
            if (!CollectionsUtil.isEmpty(contentList)) {
                mAdAttach.setVisibility(VISIBLE);
                mAdAttach.setAttachAdData(attachRecommendListInfo.id, contentList);
            } else {
                mAdAttach.setVisibility(GONE);
            }
        } else {
            mAdAttach.setVisibility(GONE);
        }
    }


    /**
     * A null info returns early, so the previous items, title and more-button listener stay as
     * they were.
     */
    public void setTopModuleResource(HomeItemInfo.RecommendListInfo info) {
        if (info == null) return;
        List<HomeItemInfo.RecommendEntityListInfo> data = info.recommendEntityList;
        mHomeTopModuleAdapter.replaceItems(data);
        setTopAttachInfo(info.attachRecommendList);
        mTvModuleTitle.setText(TextUtils.isEmpty(info.moduleName) ? "" : info.moduleName);
        // A new listener is made on every call and captures this info. The more button therefore
        // always jumps with the latest module's entityId and moduleName.
        mIvModuleMore.setOnClickListener(new HomeTopModuleLayout$2(this, info));
    }
}

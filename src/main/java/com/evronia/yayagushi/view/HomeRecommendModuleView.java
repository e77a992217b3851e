/*
 * Home recommend module block: it inflates a layout holding an attached ad view, a title and a
 * HomeRecommendModuleChildView, then fills them from one RecommendListInfo. setModuleRecommendData
 * is the single entry point. It shows or hides the ad from the first attach entry, sets the title
 * and hands the entity list to the child view, which owns its own adapter.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

/**
 *
 * des:首页肉丝头条
 */
public class HomeRecommendModuleView extends FrameLayout {

    private HomeAttachAdView mRecommendAdAttach;
    private FontTextView mTvTitle;
    private HomeRecommendModuleChildView mHomeRecommendModuleChildView;

    public HomeRecommendModuleView(@NonNull Context context) {
        this(context, null);
    }

    public HomeRecommendModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_module_recommend, this);
        mRecommendAdAttach = rootView.findViewById(R.id.recomm_ad_attach);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mHomeRecommendModuleChildView = rootView.findViewById(R.id.recomm_view);
    }


    /**
     * Only the first attach entry is used. The ad view is shown only when that entry has at least
     * one content item, and it is hidden when the attach list or its first content list is null or
     * empty.
     */
    private void showAdAttach(HomeItemInfo.RecommendListInfo info) {
        List<HomeItemInfo.AttachRecommendListInfo> attachRecommendList = info.attachRecommendList;
        if (!CollectionsUtil.isEmpty(attachRecommendList)) {
            HomeItemInfo.AttachRecommendListInfo attachRecommendListInfo = attachRecommendList.get(0);
            List<HomeItemInfo.ContentListInfo> contentList = attachRecommendListInfo.contentList;
            if (!CollectionsUtil.isEmpty(contentList)) {
                mRecommendAdAttach.setVisibility(VISIBLE);
                mRecommendAdAttach.setAttachAdData(attachRecommendListInfo.id,contentList);
            } else {
                mRecommendAdAttach.setVisibility(GONE);
            }
        } else {
            mRecommendAdAttach.setVisibility(GONE);
        }
    }


    public void setModuleRecommendData(HomeItemInfo.RecommendListInfo info) {
        // A null info is ignored, so the views keep whatever they showed before.
        if (info == null) return;
        showAdAttach(info);
        // A null or empty module name clears the title rather than leaving an older one on screen.
        mTvTitle.setText(TextUtils.isEmpty(info.moduleName) ? "" : info.moduleName);
        mHomeRecommendModuleChildView.setRecommendModuleData(info.recommendEntityList);
    }
}

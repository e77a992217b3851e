package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

/**
 * A horizontal row of recommendation cards. Each non-empty call replaces the previous cards.
 */
public class UnBannerItemView extends LinearLayout {

    public UnBannerItemView(Context context) {
        this(context, null);
    }

    public UnBannerItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnBannerItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Only the card at index 1 gets a dimen_13 left margin. The cast holds because the view was
     * inflated with this LinearLayout as its parent.
     */
    private void getLayoutParams(int position, View view) {
        if (position == 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_13);
            view.setLayoutParams(lp);
        }
    }

    public void setUnBannerData(List<HomeItemInfo.RecommendEntityListInfo> entityList) {
        // An empty list returns before removeAllViews, so the earlier cards stay.
        if (CollectionsUtil.isEmpty(entityList)) return;
        removeAllViews();
        for (HomeItemInfo.RecommendEntityListInfo entity : entityList) {
            // indexOf returns the first equal entry, so a repeated entity reuses the earlier
            // position.
            int position = entityList.indexOf(entity);
            // attachToRoot is false, so LinearLayout params are generated but the card is added
            // only after setup.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_module_normal_item, this, false);
            RoundDraweeView ivRes = view.findViewById(R.id.iv_normal);
            ImageView ivResTypes = view.findViewById(R.id.iv_restype);
            TextView tvTitle = (FontTextView) view.findViewById(R.id.tv_normal_title);
            getLayoutParams(position, view);
            tvTitle.setText(entity.name);
            LabelUtils.applyTagLabel(entity.tags, ivResTypes);
            FrescoUtils.loadImageUrlSimple(ivRes, CoverUtils.getCoverUrl(entity.cover));
            addView(view);
            // The listener keeps the card view for the animation and the entity for the detail
            // jump.
            view.setOnClickListener(new UnBannerItemView$1(this, view, entity));
        }
    }
}

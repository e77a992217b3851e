package com.evronia.yayagushi.module.rank.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankDetailAudioViewHolder;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankDetailHuiBenViewHolder;
import com.evronia.yayagushi.module.rank.ui.viewholder.RankDetailVideoViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

import java.util.List;

/**
 * Rank detail items. Type 1002 uses the huiben holder, 1003 the audio holder and 1004 the video
 * holder. The first three positions show a rank icon, and later ones show tag labels instead.
 */
public class RankDetailAdapter extends BaseVtChildRecyclerAdapter<RankDetailInfo.ResourceList> {

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return RankDetailAudioViewHolder.create(parent);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder holder, int position) {
        RankDetailAudioViewHolder audioViewHolder = (RankDetailAudioViewHolder) holder;
        RankDetailInfo.ResourceList data = getItems().get(position);
        audioViewHolder.nameText.setText(data.name);
        FrescoUtils.loadImageUrlSimple(audioViewHolder.imageView, CoverUtils.getCoverUrl(data.cover));
        bindRankItem(position, audioViewHolder.audioRankIcon, audioViewHolder.payTypeIcon, data);
        setItemClickListener(holder, data.resourceType, data.id);
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder holder, int position) {
        RankDetailHuiBenViewHolder huibenVH = (RankDetailHuiBenViewHolder) holder;
        RankDetailInfo.ResourceList data = getItems().get(position);
        huibenVH.nameText.setText(data.name);
        FrescoUtils.loadImageUrlSimple(huibenVH.imageView, CoverUtils.getCoverUrl(data.cover));
        bindRankItem(position, huibenVH.huiBenRankIcon, huibenVH.payTypeIcon, data);
        LabelUtils.updateDynamicLabel(data.tags, huibenVH.dynamicText);
        setItemClickListener(holder, data.resourceType, data.id);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder holder, int position) {
        RankDetailVideoViewHolder videoVH = (RankDetailVideoViewHolder) holder;
        RankDetailInfo.ResourceList data = getItems().get(position);
        videoVH.nameText.setText(data.name);
        FrescoUtils.loadImageUrlSimple(videoVH.imageView, CoverUtils.getCoverUrl(data.cover));
        bindRankItem(position, videoVH.videoRankIcon, videoVH.payTypeIcon, data);
        setItemClickListener(holder, data.resourceType, data.id);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return RankDetailHuiBenViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return RankDetailVideoViewHolder.create(parent);
    }

    public final void setItemClickListener(RecyclerView.ViewHolder holder, int resourceType, long resourceId) {
        // The listener captures the type and id at bind time and uses them later to choose where
        // to navigate.
        holder.itemView.setOnClickListener(new RankDetailAdapter$1(this, holder, resourceType, resourceId));
    }

    /**
     * 绑定标签，然后显示类型
     */
    public final void bindTags(ImageView audioRankIcon, ImageView payTypeIcon, RankDetailInfo.ResourceList data) {
        // Both icons get an explicit visibility on every bind, so a recycled holder never keeps a
        // rank icon from positions 0 to 2.
        audioRankIcon.setVisibility(View.INVISIBLE);
        List<Tags> tags = data.tags;
        if (!CollectionsUtil.isEmpty(tags)) {
            payTypeIcon.setVisibility(View.VISIBLE);
            LabelUtils.applyTagLabel(tags, payTypeIcon);
        } else {
            payTypeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定榜单icon，然后显示类型
     */
    public final void bindRankIcon(int position, ImageView audioRankIcon, ImageView payTypeIcon) {
        // The pay-type icon is hidden because the rank icon takes its place in the top three.
        payTypeIcon.setVisibility(View.INVISIBLE);
        audioRankIcon.setVisibility(View.VISIBLE);
        if (position == 0) {
            audioRankIcon.setBackgroundResource(R.drawable.icon_no1_list);
        } else if (position == 1) {
            audioRankIcon.setBackgroundResource(R.drawable.icon_no2_list);
        } else {
            audioRankIcon.setBackgroundResource(R.drawable.icon_no3_list);
        }
    }

    public final void bindRankItem(int position, ImageView iconImageView, ImageView payTypeView, RankDetailInfo.ResourceList data) {
        // Only positions 0, 1 and 2 are ranked. The decision depends on the adapter position, not
        // on anything in the data.
        if (position == 0 || position == 1 || position == 2) {
            bindRankIcon(position, iconImageView, payTypeView);
        } else {
            bindTags(iconImageView, payTypeView, data);
        }
    }
}

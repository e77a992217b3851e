/*
 * Binds the anchor home rows through a view-type-dispatching base adapter, where each
 * createViewHolderType100x and bindItemType100x pair handles one kind of row. The header row takes
 * the avatar and user text from userDetail. The picture book, audio and video rows share
 * bindResource for the cover, the name and a click that opens the resource detail, and then apply
 * the pay tag label. The default holder shows the empty-content tip. Every bind reads its row from
 * the base class's items list by position, so the row at that position must carry the payload its
 * type needs.
 */
package com.evronia.yayagushi.module.anthor.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseVtRecyclerAdapter;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.anthor.AnchorHome;
import com.evronia.yayagushi.model.anthor.AnchorHomeData;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnchorAudioViewHolder;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnchorErrorViewHolder;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnchorHeaderViewHolder;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnchorHuiBenViewHolder;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnchorVideoViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 主播/作者/绘者个人主页。viewType 3 is the header, 1 a picture book, 0 an audio, 2 a video and 4
 * the tip shown when nothing is published.
 */
public class AnchorHomeAdapter extends BaseVtRecyclerAdapter<AnchorHomeData> {

    @Override
    public RecyclerView.ViewHolder createViewHolderType1001(ViewGroup parent, int viewType) {
        return AnchorHeaderViewHolder.create(parent);
    }

    @Override
    public void bindItemType1001(RecyclerView.ViewHolder holder, int position) {
        AnchorHeaderViewHolder header = (AnchorHeaderViewHolder) holder;
        AnchorHomeData data = items.get(position);
        // The avatar is bound before the null check below, because bindAvatar sets the role
        // placeholder even when userDetail is missing.
        bindAvatar(data, header.headerImage);
        UserDetail userDetail = data.userDetail;
        if (userDetail != null && userDetail.user != null) {
            header.nicknameView.setText(userDetail.user.realName);
            header.introBoardView.setIntroInfo(userDetail.user.description);
        } else {
            // Clearing the intro keeps a recycled header from showing an earlier user's text. The
            // nickname is left as it was.
            header.introBoardView.setIntroInfo(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return AnchorHuiBenViewHolder.create(parent);
    }

    @Override
    public void bindItemType1002(RecyclerView.ViewHolder holder, int position) {
        AnchorHuiBenViewHolder vh = (AnchorHuiBenViewHolder) holder;
        // resource is dereferenced without a null check, so picture book rows must always carry a
        // resource.
        AnchorHome.ResourceList resource = items.get(position).resource;
        bindResource(holder, vh.image, vh.nameView, resource);
        // The pay type icon comes from the resource's tags, as it does in the audio and video
        // rows.
        LabelUtils.applyTagLabel(resource.tags, vh.payTypeIcon);
        // Only picture books show the dynamic label.
        LabelUtils.updateDynamicLabel(resource.tags, vh.dynamicView);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return AnchorAudioViewHolder.create(parent);
    }

    @Override
    public void bindItemType1003(RecyclerView.ViewHolder holder, int position) {
        AnchorAudioViewHolder vh = (AnchorAudioViewHolder) holder;
        AnchorHome.ResourceList resource = items.get(position).resource;
        // Same binding as the picture book row, but without the dynamic label.
        bindResource(holder, vh.image, vh.nameView, resource);
        LabelUtils.applyTagLabel(resource.tags, vh.payTypeIcon);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return AnchorVideoViewHolder.create(parent);
    }

    @Override
    public void bindItemType1004(RecyclerView.ViewHolder holder, int position) {
        AnchorVideoViewHolder vh = (AnchorVideoViewHolder) holder;
        AnchorHome.ResourceList resource = items.get(position).resource;
        bindResource(holder, vh.image, vh.nameView, resource);
        LabelUtils.applyTagLabel(resource.tags, vh.payTypeIcon);
    }

    /**
     * viewType 5 is no resource type of this page; such a resource is shown as an audio row.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolderType1006(ViewGroup parent, int viewType) {
        return AnchorAudioViewHolder.create(parent);
    }

    @Override
    public void bindItemType1006(RecyclerView.ViewHolder holder, int position) {
        // Reuses the audio binding because the holder created for this type is an
        // AnchorAudioViewHolder, and the cast in bindItemType1003 depends on that.
        bindItemType1003(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        return AnchorErrorViewHolder.create(parent);
    }

    @Override
    public void bindDefaultItem(RecyclerView.ViewHolder holder, int position) {
        AnchorErrorViewHolder errView = (AnchorErrorViewHolder) holder;
        AnchorHomeData data = items.get(position);
        // Types 0, 1 and 2 get their own labels; any other value shows the last one.
        String type = data.type == 0 ? "主播" : (data.type == 1 ? "作者" : (data.type == 2 ? "绘者" : "译者"));
        // The role word fills the format argument of the string resource. For example, type 1
        // builds the tip with 作者 and type 7 builds it with 译者.
        errView.errorTipsView.setText(holder.itemView.getContext().getResources().getString(R.string.anthor_had_not_publish_content, type));
    }

    /**
     * Shared by all resource rows. It loads the cover through CoverUtils, sets the name, and
     * attaches a new click listener on every bind, so a recycled row always opens the resource now
     * bound to it rather than an earlier one.
     */
    private void bindResource(final RecyclerView.ViewHolder holder, SimpleDraweeView image, FontTextView nameView, final AnchorHome.ResourceList resource) {
        FrescoUtils.loadImageUrlSimple(image, CoverUtils.getCoverUrl(resource.cover));
        nameView.setText(resource.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is read from the holder's view when the click happens, not when the
                // row is bound.
                JumpManager.jumpToResourceDetail(holder.itemView.getContext(), resource.id);
            }
        });
    }

    private void bindAvatar(AnchorHomeData model, SimpleDraweeView coverImage) {
        // The placeholder is set first, so it applies even when the user or cover URL is missing.
        GenericDraweeHierarchy hierarchy = coverImage.getHierarchy();
        // Type 0 gets the anchor placeholder, type 1 the writer placeholder, and any other value
        // the painter placeholder, so type 3 also shows the painter image.
        if (model.type == 0) {
            hierarchy.setPlaceholderImage(R.drawable.img_anchor_avatar);
        } else if (model.type == 1) {
            hierarchy.setPlaceholderImage(R.drawable.img_writer_avatar);
        } else {
            hierarchy.setPlaceholderImage(R.drawable.img_painter_avatar);
        }
        UserDetail userDetail = model.userDetail;
        // A load starts only for a non-empty cover path, which CoverUtils then turns into the URL
        // given to Fresco.
        if (userDetail != null && userDetail.user != null && !TextUtils.isEmpty(userDetail.user.cover)) {
            FrescoUtils.loadImageUrlSimple(coverImage, CoverUtils.getCoverUrl(userDetail.user.cover));
        }
    }
}

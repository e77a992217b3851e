/*
 * Recycler adapter for bought resources. Every row shows the item's cover, name, announcer avatar
 * and announcer name, and always hides the label view. Tapping a row opens that resource's detail
 * page by its id.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserBoughtViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;

public class UserBoughtAdaper extends BaseRecyclerAdapter<UserBoughtInfo.ResList> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return UserBoughtViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        final UserBoughtViewHolder vh = (UserBoughtViewHolder) holder;
        final UserBoughtInfo.ResList data = dataList.get(i);
        // The cover goes through `CoverUtils` before parsing, while the announcer avatar below is
        // parsed as given; both also pass the raw string to `FrescoUtils`.
        FrescoUtils.loadDraweeImage(vh.coverView, Utils.parseUriOrEmpty(CoverUtils.getCoverUrl(data.cover)), data.cover);
        vh.nameView.setText(data.name);
        // Hidden on every bind, so a recycled row never keeps a label from earlier use.
        vh.labelView.setVisibility(View.INVISIBLE);
        FrescoUtils.loadDraweeImage(vh.announcerCoverView, Utils.parseUriOrEmpty(data.announcerCover), data.announcerCover);
        vh.announcerView.setText(data.announcer);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item captured for this bind, so the tap opens the resource shown at
                // bind time.
                JumpManager.jumpToResourceDetail(holder.itemView.getContext(), data.id);
            }
        });
    }
}

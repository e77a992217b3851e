/*
 * Single-type list adapter for anchors, writers and painters. Each row shows an avatar, a name, a
 * description and a role badge. A tap opens the anchor home through JumpUtils, with the item's
 * role mapped to a publish type.
 */
package com.evronia.yayagushi.module.anthor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnchorMoreViewHolder;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 查看更多主播作者绘者列表
 */
public class AnthorMoreAdaper extends BaseRecyclerAdapter<AnchorInfo.AnthorInfoItem> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AnchorMoreViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        AnchorMoreViewHolder vh = (AnchorMoreViewHolder) holder;
        final AnchorInfo.AnthorInfoItem item = items.get(position);
        // The cover goes to FrescoUtils both as a parsed Uri and as the raw string.
        FrescoUtils.loadDraweeImage(vh.image, Utils.parseUriOrEmpty(item.userCover), item.userCover);
        // Type 0 shows the nickname; every other type shows the real name, as in the search list.
        vh.nicknameView.setText(item.type == AnchorInfo.AnthorInfoItem.TYPE_ANCHOR ? item.nickName : item.realName);
        vh.descView.setText(item.description);
        setRoleIcon(item.type, vh.iconView);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the anchor home with the publish type of the item's role.
                ParameterValue value = JumpUtils.getInstance().newParameterValueForType(25);
                // Writer (1) maps to 32 and painter (2) to 33, which AnchorHomeActivity turns into
                // page types f2 and f3. Anchors and any other type send 25.
                value.putInt2("publish_type", item.type == 1 ? 32 : item.type == 2 ? 33 : 25);
                // The id is sent as a string because AnchorHomeActivity reads user_id with
                // getString; an int extra would not be found there.
                value.putString("user_id", "" + item.userId);
                value.start(holder.itemView.getContext());
            }
        });
    }

    /**
     * Types 0, 1 and 2 get the anchor, writer and painter badge; any other type hides it.
     */
    private void setRoleIcon(int type, FontTextView iconView) {
        // Returns early when the row layout has no badge view, and changes nothing.
        if (iconView == null) {
            return;
        }
        int bgRes;
        int stringRes;
        if (type == AnchorInfo.AnthorInfoItem.TYPE_ANCHOR) {
            bgRes = R.drawable.bg_job_icon_anchor_radius_8;
            stringRes = R.string.role_icon_text_anchor;
        } else if (type == AnchorInfo.AnthorInfoItem.TYPE_WRITER) {
            bgRes = R.drawable.bg_job_icon_writer_radius_8;
            stringRes = R.string.role_icon_text_writer;
        } else if (type == AnchorInfo.AnthorInfoItem.TYPE_PAINTER) {
            bgRes = R.drawable.bg_job_icon_painter_radius_8;
            stringRes = R.string.role_icon_text_painter;
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between roles.
            iconView.setVisibility(View.INVISIBLE);
            return;
        }
        // Visibility is restored explicitly because a recycled holder may have been hidden by an
        // earlier row with an unknown type.
        iconView.setVisibility(View.VISIBLE);
        iconView.setText(stringRes);
        iconView.setBackgroundResource(bgRes);
    }
}

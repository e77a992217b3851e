package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.BaseUserCenterViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterAudioViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterHuiBenViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterVideoViewHolder;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;

/**
 * 用户中心已购资源适配器
 */
public class UserBoughtAdapter extends BaseVtChildRecyclerAdapter<UserBoughtInfo.ResList> {
    /**
     * The listener is read only after the click animation ends, and a null listener means the
     * click is ignored.
     */
    public OnAdapterClickListener listener;

    public static OnAdapterClickListener getListener(UserBoughtAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return UserCenterAudioViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return UserCenterHuiBenViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return UserCenterVideoViewHolder.create(parent);
    }

    /**
     * Only the id and resource type are captured, and they are passed to onItemClick after the
     * animation.
     */
    public final void bindClickListener(View clickView, long id, int resourceType) {
        clickView.setOnClickListener(new UserBoughtAdapter$1(this, id, resourceType));
    }

    public void setListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdapterClickListener {
        void onItemClick(long id, int resourceType);
    }

    @Override
    public int getItemViewType(int position) {
        UserBoughtInfo.ResList item = items.get(position);
        // Resource types 0, 1 and 2 select the audio, picture-book and video holders. Any other
        // type yields 1005.
        switch (item.resourceType) {
            case 0:
                return 1003;
            case 1:
                return 1002;
            case 2:
                return 1004;
            default:
                return 1005;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseUserCenterViewHolder userCenterViewHolder = (BaseUserCenterViewHolder) holder;
        UserBoughtInfo.ResList resItem = items.get(position);

        userCenterViewHolder.tvName.setText(resItem.name);
        FrescoUtils.loadImageUrlSimple(userCenterViewHolder.imageView, CoverUtils.getCoverUrl(resItem.cover));

        // The edit control never shows in this list.
        userCenterViewHolder.ivDelete.setVisibility(View.INVISIBLE);
        bindClickListener(userCenterViewHolder.itemView, resItem.id, resItem.resourceType);

        if (userCenterViewHolder instanceof UserCenterHuiBenViewHolder) {
            UserCenterHuiBenViewHolder userCenterHuiBenViewHolder = (UserCenterHuiBenViewHolder) userCenterViewHolder;
            // The interaction label's visibility follows the item's isInteraction flag.
            LabelUtils.setVisibilityByFlag(resItem.isInteraction, userCenterHuiBenViewHolder.tvDynamic);
        }
    }
}

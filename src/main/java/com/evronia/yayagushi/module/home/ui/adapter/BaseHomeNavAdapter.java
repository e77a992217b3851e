/*
 * Binds home navigation entries into holders supplied by subclasses. A subclass creates the
 * holder, says where its icon and title views are and picks the icon URL, and this class fills
 * those views and handles clicks. A click plays a prompt tone keyed by the item id. It then either
 * posts a NavigationClickEvent on the default EventBus for publish type 40, or navigates through
 * JumpManager with the item's type, value and title.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.event.NavigationClickEvent;
import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 首页导航Adapter
 */

public abstract class BaseHomeNavAdapter extends BaseRecyclerAdapter<NavigationBarInfo.NavBarInfo> {

    public abstract String getIconUrl(NavigationBarInfo.NavBarInfo navBarInfo);

    public abstract FontTextView getTitleView(RecyclerView.ViewHolder holder);

    public abstract RoundDraweeView getIconView(RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        RoundDraweeView imageView = getIconView(holder);
        FontTextView textView = getTitleView(holder);

        final NavigationBarInfo.NavBarInfo item = items.get(position);
        String title = item.title;
        // A null or empty title is shown as an empty string, which also clears any text left in a
        // recycled holder.
        textView.setText(!TextUtils.isEmpty(title) ? title : "");


        FrescoUtils.loadImageUrlSimple(imageView, getIconUrl(item));
        // The listener captures the item bound now; a later rebind of this holder replaces it with
        // a listener for the new item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolManager.getInstance().playPromptTone(item.id, 133);
                // Type 40 does not navigate; it posts an event with value 1 for subscribers to
                // handle.
                if (item.publishType == 40) {
                    EventBus.getDefault().post(new NavigationClickEvent(1));
                } else {
                    JumpManager.jumpByType(holder.itemView.getContext(), item.publishType, item.publishValue, item.title);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holder creation is delegated entirely to the subclass's onCreateItemViewHolder.
        return onCreateItemViewHolder(parent, viewType);
    }
}

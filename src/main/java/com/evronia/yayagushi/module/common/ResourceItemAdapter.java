/*
 * Binds ResourceItem entries into ResourceItemViewHolder rows: cover and author images through
 * FrescoUtils, name and nickname as text, a type tag through ViewUtils, and the item's id and type
 * stored as tags on the row layout. Every row shares one click listener, so a click is told apart
 * only by those tags.
 */
package com.evronia.yayagushi.module.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.resource.ResourceItem;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.ViewUtils;

public class ResourceItemAdapter<T extends ResourceItem> extends BaseRecyclerAdapter<T> {

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return ResourceItemViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ResourceItemViewHolder holder = (ResourceItemViewHolder) viewHolder;
        ResourceItem item = items.get(i);

        // parseUriOrEmpty turns the cover string into a Uri for Fresco, and the raw string is
        // passed alongside it.
        FrescoUtils.loadDraweeImage(holder.coverImage,
                Utils.parseUriOrEmpty(item.cover),
                item.cover);

        holder.nameText.setText(item.name);

        FrescoUtils.loadDraweeImage(holder.authorAvatar,
                Utils.parseUriOrEmpty(item.userCover),
                item.userCover);

        holder.authorName.setText(item.nickName);

        ViewUtils.setTagByType(holder.resourceTypeText, item.resourceType);

        // Tags are rewritten on each bind so a recycled row carries the current item's id and
        // type.
        holder.itemLayout.setTag(R.id.entity_id, item.id);
        holder.itemLayout.setTag(R.id.resource_type, item.resourceType);
        holder.itemLayout.setOnClickListener(itemClickListener);
    }

}

/*
 * Shows a detail page's tags as labels; tapping one starts a page built by JumpUtils with
 * parameter type 21. The tag's id is passed as "publish_value" and its name as "title".
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.label.LabelInfo;
import com.evronia.yayagushi.module.detail.ui.viewholder.DetailDescTagViewHolder;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;

import java.util.List;

public class DetailDescTagAdapter extends BaseRecyclerAdapter<LabelInfo> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DetailDescTagViewHolder descTagViewHolder = (DetailDescTagViewHolder) holder;
        descTagViewHolder.tag.setText(items.get(position).name);
        //点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(21);
                // The numeric id is converted to its decimal string because it is sent through
                // putString.
                parameterValue.putString("publish_value", String.valueOf(items.get(position).id));
                List<LabelInfo> tagList = items;
                parameterValue.putString("title", tagList.get(position).name);
                parameterValue.start(holder.itemView.getContext());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return DetailDescTagViewHolder.create(parent);
    }
}

/*
 * Holder for HuiBen rows: create inflates user_center_huiben_layout, and the base class finds the
 * shared views.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class UserCenterHuiBenViewHolder extends BaseUserCenterViewHolder {

    public FontTextView tvDynamic;

    public UserCenterHuiBenViewHolder(View itemView) {
        super(itemView);
        // tvDynamic is the only extra view this subclass adds to the shared ones.
        tvDynamic = itemView.findViewById(R.id.tv_dynamic);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_center_huiben_layout, parent, false);
        return new UserCenterHuiBenViewHolder(view);
    }

}

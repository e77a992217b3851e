/*
 * Holds the icon, name and divider views of one payment method row, found once in the constructor.
 * create inflates usercenter_pay_type_list.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class PayTypeViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public FontTextView tvPayName;
    public View viewLine;

    public PayTypeViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvPayName = itemView.findViewById(R.id.tv_payname);
        viewLine = itemView.findViewById(R.id.view_line);
    }

    /**
     * Returns the plain ViewHolder type, so reaching ivIcon, tvPayName or viewLine needs a cast.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_pay_type_list, parent, false);
        return new PayTypeViewHolder(view);
    }
}

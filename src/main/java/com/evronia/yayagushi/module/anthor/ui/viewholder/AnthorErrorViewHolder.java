/*
 * Wraps one error row for a RecyclerView: create() inflates the error layout and the constructor
 * caches its tips text view so binding code can set the message.
 */
package com.evronia.yayagushi.module.anthor.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AnthorErrorViewHolder extends RecyclerView.ViewHolder {
    public FontTextView tipsView;

    public AnthorErrorViewHolder(View itemView) {
        super(itemView);
        tipsView = itemView.findViewById(R.id.tv_error_tips);
    }

    public static AnthorErrorViewHolder create(ViewGroup parent) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anthor_error_view, parent, false);
        return new AnthorErrorViewHolder(view);
    }
}

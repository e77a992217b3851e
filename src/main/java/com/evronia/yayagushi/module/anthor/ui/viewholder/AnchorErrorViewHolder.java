/*
 * Wraps the anthor_error_view layout and keeps its error-tips text view so that callers can set
 * the message.
 */
package com.evronia.yayagushi.module.anthor.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AnchorErrorViewHolder extends RecyclerView.ViewHolder {

    public FontTextView errorTipsView;

    public AnchorErrorViewHolder(View itemView) {
        super(itemView);
        this.errorTipsView = itemView.findViewById(R.id.tv_error_tips);
    }

    /**
     * The layout is inflated with attachToRoot false so that RecyclerView can add it itself. The
     * concrete type is returned, so no cast is needed.
     */
    public static AnchorErrorViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anthor_error_view, parent, false);
        return new AnchorErrorViewHolder(view);
    }

}

/*
 * Abstract base extended by the audio, video and HuiBen holders. Its constructor looks up the
 * name, image, delete, pay type views and the downloaded-count ViewStub, so each subclass layout
 * needs those ids for the fields to be non-null.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public abstract class BaseUserCenterViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivPayType;
    public FontTextView tvName;
    public FontTextView tvSubtitle;
    public SimpleDraweeView imageView;
    public ImageView ivDelete;
    /**
     * Only the stub is looked up here; nothing in this class inflates it.
     */
    public ViewStub vsDownloadedCount;

    public BaseUserCenterViewHolder(@NonNull View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        imageView = itemView.findViewById(R.id.iv_image);
        ivDelete = itemView.findViewById(R.id.iv_delete);
        ivPayType = itemView.findViewById(R.id.iv_pay_type);
        vsDownloadedCount = itemView.findViewById(R.id.vs_downloaded_count);
    }
}

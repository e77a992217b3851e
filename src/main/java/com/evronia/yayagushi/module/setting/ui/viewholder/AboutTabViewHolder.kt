/*
 * Holds the image, name and notice views of one about-tab row, looked up once when the holder is
 * built, and inflates that row from about_tab_layout.
 */
package com.evronia.yayagushi.module.setting.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evronia.yayagushi.R
import com.evronia.yayagushi.view.font.FontTextView

/**
 * 关于app图标列表ViewHolder
 */
class AboutTabViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    val imageView: ImageView = itemView.findViewById(R.id.iv_image)
    val nameText: FontTextView = itemView.findViewById(R.id.tv_name)
    val noticeText: FontTextView = itemView.findViewById(R.id.tv_notice)

    companion object {
        fun createViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself, while passing
            // the parent still gives the root its layout params.
            return AboutTabViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.about_tab_layout, viewGroup, false)
            )
        }
    }
}

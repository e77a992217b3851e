/*
 * Shows a list of AboutTabInfo items as rows built by AboutTabViewHolder, and passes the position
 * of a tapped row to the lambda given to the constructor.
 */
package com.evronia.yayagushi.module.setting.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evronia.yayagushi.base.BaseRecyclerAdapter
import com.evronia.yayagushi.model.setting.AboutTabInfo
import com.evronia.yayagushi.module.setting.ui.viewholder.AboutTabViewHolder
import com.evronia.yayagushi.utils.Utils

/**
 * 关于app图标列表适配器
 */
class AboutTabAdapter(clickTabItem: (position: Int) -> Unit) : BaseRecyclerAdapter<AboutTabInfo>() {

    val tabClickListener = clickTabItem

    private fun onTabItemClick(position: Int, view: View) {
        tabClickListener.invoke(position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as AboutTabViewHolder).apply {
            val tabInfo = items[position]
            imageView.setImageResource(tabInfo.tabImage)
            nameText.setText(tabInfo.tabName)
            // INVISIBLE rather than GONE keeps the notice's space, so a row is the same size
            // whether or not Utils.isLateAndroidVersion is true.
            noticeText.visibility = if (Utils.isLateAndroidVersion()) View.VISIBLE else View.INVISIBLE
            // The listener captures the position at bind time. Rebinding a row for another item
            // replaces the listener.
            itemView.setOnClickListener {
                onTabItemClick(position, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AboutTabViewHolder.createViewHolder(parent)
    }

}

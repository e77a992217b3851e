/*
 * Shows a fixed list of VIP benefits, where each row pairs an icon, a label from the
 * account_vip_profit_list string array and a web page URL by the same index, and opens that URL in
 * WebViewActivity without a share button when tapped.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.VipProfitViewHolder;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.utils.MainCfg;

public class VipProfitAdapter extends RecyclerView.Adapter<VipProfitViewHolder> {

    public final int[] icons = {
            R.drawable.icon_listen_member,
            R.drawable.icon_sale_member,
            R.drawable.icon_ad_member
    };
    /**
     * Read from MainCfg when the adapter is constructed, so later changes to those fields do not
     * reach an adapter that already exists.
     */
    public final String[] urls = {
            MainCfg.vipBookFreeUrl,
            MainCfg.vipDiscountUrl,
            MainCfg.vipAdFreeUrl
    };

    public static String[] getUrls(VipProfitAdapter adapter) {
        return adapter.urls;
    }

    @NonNull
    @Override
    public VipProfitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VipProfitViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final VipProfitViewHolder holder, final int position) {
        // Indexed by position alongside icons and urls, so the string array needs at least as many
        // entries as icons.
        String[] strings = holder.itemView.getContext().getResources().getStringArray(R.array.account_vip_profit_list);
        holder.ivIcon.setImageResource(icons[position]);
        holder.tvText.setText(strings[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), WebViewActivity.class);
                intent.putExtra("url", urls[position]);
                intent.putExtra("need_share_btn", false);
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // icons fixes the row count at three; urls and the string array must keep matching entries
        // at each index.
        return icons.length;
    }
}

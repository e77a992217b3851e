/*
 * Lists sections of extra information below a header button. Position 0 is an ImageButton whose
 * click calls headerClickListener, and each later position shows one ExtraInfo title with its rich
 * content. layoutType chooses the padding: with type 1 the header and items are padded only on the
 * right, and with any other type items are padded on both sides. The width given to each content
 * view is maxWidth minus that padding. Links tapped in the content open WebViewActivity for http
 * or https and go to YaYaAudioUriJumpHelper for the "yaya" scheme; any other scheme is ignored.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ExtraInfo;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.utils.YaYaAudioUriJumpHelper;
import com.evronia.yayagushi.view.ExtraInfoView;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class DetailRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Width passed to each content view's updateDisplayWidth; the constructor has already
     * subtracted the horizontal padding from it.
     */
    public int contentWidth;
    public List<ExtraInfo> extraInfos;
    public OnClickListener headerClickListener;
    public int iconPaddingHorizontal;
    public int itemPaddingHorizontal;
    /**
     * A value of 1 selects right-only padding; any other value pads items on both sides.
     */
    public int layoutType;

    public interface OnClickListener {
        void onClick();
    }

    public DetailRecommendAdapter(Context context, int maxWidth, int layoutType, List<ExtraInfo> extraInfos, OnClickListener headerClickListener) {
        this.context = context;
        this.contentWidth = maxWidth;
        this.extraInfos = extraInfos;
        this.headerClickListener = headerClickListener;
        // Both paddings are read once as pixel sizes for the current display.
        this.iconPaddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        this.itemPaddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.dimen_30);
        this.layoutType = layoutType;
        // A null list becomes an empty one, so the counting and binding code needs no null checks
        // and the header still shows.
        if (this.extraInfos == null) {
            this.extraInfos = new ArrayList<>();
        }
        // Type 1 items are padded on one side only, so itemPaddingHorizontal is subtracted once;
        // other types subtract dimen_60 instead. For example, a maxWidth of 1000 with
        // itemPaddingHorizontal at 90 gives 910 for type 1.
        if (this.layoutType == 1) {
            contentWidth -= itemPaddingHorizontal;
        } else {
            contentWidth -= context.getResources().getDimensionPixelSize(R.dimen.dimen_60);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is reserved for the header at position 0.
        return extraInfos.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind, and item rows are offset by one, so row 1 shows
        // extraInfos[0].
        if (position > 0) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            ExtraInfo extraInfo = extraInfos.get(position - 1);
            // A null entry is skipped, and that row's views are left as they are.
            if (extraInfo != null) {
                itemViewHolder.titleView.setText(extraInfo.getTitle());

                // Text size and color are set on every bind rather than once when the holder is
                // created.
                itemViewHolder.contentView.setTextSize(14);
                itemViewHolder.contentView.setTextColor(Color.parseColor("#fffbfbfb"));

                itemViewHolder.contentView.updateDisplayWidth(contentWidth);
                itemViewHolder.contentView.setContent(extraInfo.getContent(), new ExtraInfoView.OnUrlClickListener() {
                    @Override
                    public void onClick(String url) {
                        // When Uri.parse finds no scheme, getScheme returns null and
                        // equalsIgnoreCase(null) is false, so the click does nothing.
                        String scheme = Uri.parse(url).getScheme();
                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        } else if ("yaya".equalsIgnoreCase(scheme)) {
                            YaYaAudioUriJumpHelper.handleUri(context, url);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is type 1 and items are type 0; onCreateViewHolder branches on this value.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The header is built in code; removing the background leaves only the icon visible.
            ImageButton view = new ImageButton(context);
            view.setBackground(null);
            view.setImageResource(R.drawable.icon_return_details);

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            if (layoutType == 1) {
                view.setPadding(0, 0, itemPaddingHorizontal, iconPaddingHorizontal);
            } else {
                view.setPadding(0, 0, 0, iconPaddingHorizontal);
            }
            return new HeaderViewHolder(view);
        }

        // With a null root, View.inflate ignores the layout_ attributes on the inflated root,
        // which is why padding is applied here in code.
        View view = View.inflate(context, R.layout.detail_adapter_recommend_holder, null);
        if (layoutType == 1) {
            view.setPadding(0, 0, itemPaddingHorizontal, 0);
        } else {
            view.setPadding(itemPaddingHorizontal, 0, itemPaddingHorizontal, 0);
        }
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public FontTextView titleView;
        public ExtraInfoView contentView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.ftv_title);
            contentView = itemView.findViewById(R.id.ftv_content);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The click is wired once, at creation, because the header has no per-position data to
         * rebind.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onClick();
                    }
                }
            });
        }
    }
}

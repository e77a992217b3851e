/*
 * Binds ExtraInfo entries to rows that show a title and rich content, styled the same way on every
 * row and sized to a given display width. Taps on links in the content are routed by URI scheme:
 * http and https open WebViewActivity with the URL as the "url" extra, yaya goes to
 * YaYaAudioUriJumpHelper, and any other scheme does nothing.
 */
package com.evronia.yayagushi.module.subject.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.resource.ExtraInfo;
import com.evronia.yayagushi.module.subject.ui.viewholder.CoursePresentationViewHolder;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.utils.YaYaAudioUriJumpHelper;
import com.evronia.yayagushi.view.ExtraInfoView;

import java.util.ArrayList;
import java.util.List;

public class CoursePresentationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null after construction, because a null list from the caller is replaced by an empty
     * one.
     */
    public List<ExtraInfo> extraInfos;
    public Context context;
    /**
     * Passed to every row's content view through updateDisplayWidth.
     */
    public int displayWidth;

    public CoursePresentationAdapter(Context context, int displayWidth, List<ExtraInfo> extraInfos) {
        this.context = context;
        this.displayWidth = displayWidth;
        this.extraInfos = extraInfos;
        if (extraInfos == null) {
            this.extraInfos = new ArrayList<>();
        }
    }

    public static Context getContext(CoursePresentationAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return CoursePresentationViewHolder.createViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CoursePresentationViewHolder courseHeadViewHolder = (CoursePresentationViewHolder) holder;
        final ExtraInfo item = extraInfos.get(position);
        // A null entry skips binding, so a recycled row keeps whatever it showed before.
        if (item != null) {
            courseHeadViewHolder.titleView.setText(item.getTitle());
            courseHeadViewHolder.contentView.setTextSize(15);
            courseHeadViewHolder.contentView.setSizeModel(1);
            int contentViewColor = Color.parseColor("#ff2a2a2a");
            courseHeadViewHolder.contentView.setTextColor(contentViewColor);
            courseHeadViewHolder.contentView.updateDisplayWidth(displayWidth);
            courseHeadViewHolder.contentView.setImageWidthCoveredView(true);
            courseHeadViewHolder.contentView.setContent(item.getContent(), new ExtraInfoView.OnUrlClickListener() {
                @Override
                public void onClick(String url) {
                    Uri uri = Uri.parse(url);
                    // A URL without a scheme gives null here, which matches none of the branches,
                    // so the tap is ignored.
                    String protocol = uri.getScheme();
                    if ("http".equalsIgnoreCase(protocol)
                            || "https".equalsIgnoreCase(protocol)) {
                        // The extra carries the full URL string, not just the parsed parts.
                        Intent host = new Intent(getContext(CoursePresentationAdapter.this), WebViewActivity.class);
                        host.putExtra("url", url);
                        getContext(CoursePresentationAdapter.this).startActivity(host);
                    } else if ("yaya".equalsIgnoreCase(protocol)) {
                        YaYaAudioUriJumpHelper.handleUri(getContext(CoursePresentationAdapter.this), url);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return extraInfos.size();
    }
}

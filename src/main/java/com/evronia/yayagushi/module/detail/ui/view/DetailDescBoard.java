/*
 * Custom FrameLayout that shows a resource's anchor (avatar and nickname), name, description and
 * label tags on a detail page. It inflates its layout once during construction and caches the
 * child views, and setData later fills them from a ResourceDetailSet. The most recent non-null
 * anchor is kept so that clicks on the avatar or name open that user's page. Until one is
 * supplied, those clicks do nothing.
 */
package com.evronia.yayagushi.module.detail.ui.view;

import com.evronia.smallestwidth.ConvertUtils;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.announce.AnnounceInfo;
import com.evronia.yayagushi.model.label.LabelInfo;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.ResourceTagView;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

public class DetailDescBoard extends FrameLayout {
    private AnnounceInfo announceInfo;

    private SimpleDraweeView anchorIcon;
    private FontTextView anchorName;

    private FontTextView resourceName;
    private FontTextView resourceDesc;

    private ResourceTagView tagView;

    public DetailDescBoard(Context context) {
        this(context, null);
    }

    public DetailDescBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailDescBoard(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate here, so every constructor finishes with the child
        // views found and their listeners set.
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.detail_lat_entity_des, this, true);
        anchorIcon = (SimpleDraweeView) view.findViewById(R.id.anchor_icon_iv);
        anchorName = (FontTextView) view.findViewById(R.id.anchor_name_tv);
        resourceName = (FontTextView) view.findViewById(R.id.resource_name_tv);
        resourceDesc = (FontTextView) view.findViewById(R.id.resource_des_tv);
        tagView = (ResourceTagView) view.findViewById(R.id.tag_view);
        anchorIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard covers clicks that arrive before setData has supplied an anchor.
                if (null != announceInfo) {
                    JumpManager.jumpToUserPage(getContext(), announceInfo.userId, 25);
                }
            }
        });
        anchorName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != announceInfo) {
                    JumpManager.jumpToUserPage(getContext(), announceInfo.userId, 25);
                }
            }
        });
    }


    private void setAnchor(AnnounceInfo entity) {
        // A null anchor leaves the previous anchor, image and name in place rather than clearing
        // them.
        if (entity != null) {
            announceInfo = entity;
            anchorIcon.setImageURI(Utils.parseUriOrEmpty(entity.cover));
            anchorName.setText(entity.nickName);
        }
    }

    private void setDesc(ResourceDetail entity) {
        if (entity != null) {
            resourceName.setText(entity.name);
            resourceDesc.setText(entity.desc);
        }
    }

    private void setTagGroup(ResourceDetail entity) {
        // entity must not be null, because labelList is read from it directly.
        List<LabelInfo> list = entity.labelList;
        if (list == null || list.isEmpty()) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            // Old tags are removed first so that repeated setData calls replace the labels instead
            // of stacking them.
            tagView.removeAllViews();

            // One LayoutParams instance is shared by every tag view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < list.size(); i++) {
                FontTextView tv = new FontTextView(getContext());
                tv.setText(list.get(i).name);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.color_3cb1d7));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // Each tag view carries its label id, boxed as a Long, in its tag.
                tv.setTag(Long.valueOf(list.get(i).id));
                // no outer padding on the first and last tag
                int leftPadding = (i==0)? 0: ConvertUtils.dp2px(getContext(), 6.0f);
                // With three tags the left and right paddings are (0, 6dp), (6dp, 6dp) and (6dp,
                // 0), giving 12dp between neighbours; a single tag gets 0 on both sides.
                int rightPadding = (i==list.size()-1)? 0: ConvertUtils.dp2px(getContext(), 6.0f);
                tv.setPadding(leftPadding, 0, rightPadding, 0);
                tv.setLayoutParams(params);
                tagView.addView(tv);
            }
        }
    }


    public void setData(ResourceDetailSet item) {
        // item must not be null; the resource detail is read twice, once for the text and once for
        // the tags.
        setAnchor(item.getAnnouncerInfo());
        setDesc(item.getResourceDetail());
        setTagGroup(item.getResourceDetail());
    }

}

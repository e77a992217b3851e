/*
 * Binds the profile page of one anchor, author or painter: a header row with avatar, name and
 * description, one row per published resource, and a tip row when nothing is published. The header
 * expands when the arrow icon is tapped or the description's scroll view is swiped up. It
 * collapses on a second tap or on a swipe down from the top. Taps and swipes both go through
 * toggleHeader, which flips the adapter-wide collapsed flag, and a click on a resource row opens
 * its detail screen.
 */
package com.evronia.yayagushi.module.anthor.ui.adapter;

import com.evronia.smallestwidth.ConvertUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.VTRecyclerAdapter;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.anthor.AnthorHome;
import com.evronia.yayagushi.model.anthor.AnthorHomeData;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnthorErrorViewHolder;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnthorHeaderViewHolder;
import com.evronia.yayagushi.module.anthor.ui.viewholder.AnthorHomeViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;

/**
 * 主播/作者/绘者个人详情
 */
public class AnthorHomeAdapter extends VTRecyclerAdapter<AnthorHomeData> {
    /**
     * Shared by every header this adapter binds. It starts true and toggleHeader inverts it on
     * each call, so the tap and swipe handlers read it to decide which way to switch.
     */
    private boolean collapsed = true;

    @Override
    protected RecyclerView.ViewHolder createType1001ViewHolder(ViewGroup parent, int viewtype) {
        return AnthorHeaderViewHolder.create(parent);
    }

    @Override
    protected RecyclerView.ViewHolder createType1002ViewHolder(ViewGroup parent, int viewType) {
        return AnthorHomeViewHolder.create(parent);
    }

    @Override
    protected RecyclerView.ViewHolder createType1003ViewHolder(ViewGroup parent, int viewType) {
        return AnthorErrorViewHolder.create(parent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void bindType1001ViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final AnthorHeaderViewHolder header = (AnthorHeaderViewHolder) holder;
        AnthorHomeData data = dataList.get(position);
        final UserDetail userDetail = data.userDetail;
        //加载头像图片
        bindAvatar(data, header.headerImage);
        header.nicknameView.setText(userDetail.user.realName);
        header.descView.setText(userDetail.user.description);
        // After layout, the arrow is shown only when the description wraps past five lines.
        // INVISIBLE rather than GONE keeps the icon's space reserved, and the icon's visibility in
        // turn gates the swipe handling below.
        header.descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (header.descView.getLineCount() > 5) {
                    header.moreIcon.setVisibility(View.VISIBLE);
                } else {
                    header.moreIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        header.scrollView.setOnTouchListener(new View.OnTouchListener() {
            // Raw Y of the last ACTION_DOWN, kept in this listener so the release can measure the
            // drag.
            float startY = 0.0f;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swipes are interpreted only while the arrow is visible, that is, when the
                // description is long enough to expand.
                if (header.moreIcon.getVisibility() == View.VISIBLE) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = event.getRawY();
                            // Consuming the down event keeps the rest of the gesture coming to
                            // this listener.
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Example: a down at raw Y 800 and an up at 650 give -150, an upward
                            // drag beyond 100 pixels, which expands a collapsed header. A downward
                            // drag beyond 100 collapses an expanded header only when the scroll
                            // view is back at its top (scrollY 0).
                            float endY = event.getRawY();
                            float distanceY = endY - startY;
                            if (distanceY < -100 && collapsed) {
                                toggleHeader(holder.itemView.getContext(), View.GONE, R.drawable.icon_arrow02_anchor, 200, 20, header);
                            } else if (distanceY > 100 && !collapsed && header.scrollView.getScrollY() < 1) {
                                toggleHeader(holder.itemView.getContext(), View.VISIBLE, R.drawable.icon_arrow01_anchor, 90, 13, header);
                            }
                            break;
                    }
                }
                // Returning false for moves and releases lets the scroll view still handle them
                // itself.
                return false;
            }
        });

        header.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed) {
                    toggleHeader(holder.itemView.getContext(), View.GONE, R.drawable.icon_arrow02_anchor, 200, 20, header);
                } else {
                    toggleHeader(holder.itemView.getContext(), View.VISIBLE, R.drawable.icon_arrow01_anchor, 90, 13, header);
                }
            }
        });
    }

    /**
     * Applies one of two header states. Expanding passes GONE, the second arrow icon, 200 dp
     * height and 20 dp top margin; collapsing passes VISIBLE, the first arrow icon, 90 dp and 13
     * dp. The description and its scroll view get the same height, and callers must pass the state
     * opposite to collapsed, because the flag is inverted here unconditionally.
     */
    private void toggleHeader(Context context, int visibility, int moreIcon, int layoutHeight, int marginTop, AnthorHeaderViewHolder header) {
        header.headerImage.setVisibility(visibility);
        header.nicknameView.setVisibility(visibility);
        header.moreIcon.setImageResource(moreIcon);
        // These casts assume the description sits in a FrameLayout and the scroll view in a
        // RelativeLayout; any other parent throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) header.descView.getLayoutParams();
        lp.height = ConvertUtils.dp2px(context, layoutHeight);
        header.descView.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) header.scrollView.getLayoutParams();
        lp1.height = ConvertUtils.dp2px(context, layoutHeight);
        lp1.topMargin = ConvertUtils.dp2px(context, marginTop);
        header.scrollView.setLayoutParams(lp1);
        collapsed = !collapsed;
        // Passes true once the header is expanded and false once it is collapsed.
        header.scrollView.setScrollble(!collapsed);
    }

    @Override
    protected void bindType1002ViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AnthorHomeViewHolder viewHolder = (AnthorHomeViewHolder) holder;
        final AnthorHome.ResourceList resource = dataList.get(position).resource;
        //加载封面图片
        String coverID = CoverUtils.getCoverUrl(resource.cover);
        FrescoUtils.loadDraweeImage(viewHolder.coverImage, Utils.parseUriOrEmpty(coverID), resource.cover);
        //更新书籍节目名称
        viewHolder.nameView.setText(resource.name);
        // Chooses the status label: contentStatus 1 uses anthor_serial, 2 uses anthor_finish, and
        // any other value uses anthor_better. Each is formatted with the chapter count turned into
        // text, so 12 becomes "12".
        String txt;
        int status = resource.contentStatus;
        if (status == 1) {
            txt = viewHolder.itemView.getContext().getResources().getString(R.string.anthor_serial, resource.totalChapter + "");
        } else if (status == 2) {
            txt = viewHolder.itemView.getContext().getResources().getString(R.string.anthor_finish, resource.totalChapter + "");
        } else {
            txt = viewHolder.itemView.getContext().getResources().getString(R.string.anthor_better, resource.totalChapter + "");
        }
        viewHolder.statusView.setText(txt);

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resource is captured as final, so each row opens the resource it was bound with.
                JumpManager.jumpToResourceDetail(viewHolder.itemView.getContext(), resource.id);
            }
        });
    }

    @Override
    protected void bindType1003ViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnthorErrorViewHolder errView = (AnthorErrorViewHolder) holder;
        AnthorHomeData data = dataList.get(position);
        // Maps the profile type to a role label: 0 anchor, 1 author, 2 painter, any other value
        // translator. The label fills the no-content tip.
        String type = data.type == 0 ? "主播" : (data.type == 1 ? "作者" : (data.type == 2 ? "绘者" : "译者"));
        errView.tipsView.setText(holder.itemView.getContext().getResources().getString(R.string.anthor_had_not_publish_content, type));
    }

    private void bindAvatar(AnthorHomeData model, SimpleDraweeView coverImage) {
        if (model != null) {
            UserDetail userDetail = model.userDetail;
            // The placeholder is set before any load, so it stays visible while the image loads or
            // when the user has no cover URL.
            setAvatarPlaceholder(model.type, coverImage);
            if (userDetail != null && userDetail.user != null) {
                String avatarUrl = userDetail.user.cover;
                // An empty or null URL skips loading and leaves the placeholder in place.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    FrescoUtils.loadDraweeImage(coverImage, Utils.parseUriOrEmpty(avatarUrl), avatarUrl);
                }
            }
        }
    }

    /**
     * Type 0 gets the anchor image, 1 the writer image, and every other type, including 2 and 3,
     * the painter image.
     */
    private void setAvatarPlaceholder(int type, SimpleDraweeView coverImage) {
        GenericDraweeHierarchy hierarchy = coverImage.getHierarchy();
        if (type == 0) {
            hierarchy.setPlaceholderImage(R.drawable.img_anchor_avatar);
        } else if (type == 1) {
            hierarchy.setPlaceholderImage(R.drawable.img_writer_avatar);
        } else {
            hierarchy.setPlaceholderImage(R.drawable.img_painter_avatar);
        }
    }
}

package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Preview banner over a video: an icon plus text with clickable spans for buying, opening VIP or
 * logging in. The span handlers read mOnClickListener and mResourceId when tapped, not when the
 * text is set.
 */
public class VideoPreView extends FrameLayout {
    private View mPreView;
    private ImageView mIvPreView;
    private FontTextView mTvPreView;
    /**
     * Package-private so the span click handlers can read it at tap time. Only buy-mode spans call
     * it, and if it is null a buy tap does nothing.
     */
    View.OnClickListener mOnClickListener;
    /**
     * Passed to the open-VIP jump. It stays 0 until setResourceId is called, so set it before the
     * text can be tapped.
     */
    long mResourceId;

    public VideoPreView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Single clickable span. isBuy true sends the tap to mOnClickListener; false opens the VIP
     * screen.
     */
    private void initBuyOrVipTxt(String title, String content, boolean isBuy) {
        TextSpanUtil.setTextSpans(mTvPreView, new String[]{content}, title, getResources().getColor(R.color.color_DDAA5F), getResources().getDimensionPixelSize(R.dimen.dimen_12), false, new OnClickListener[]{
                new VideoPreView$1(this, isBuy)
        });
    }

    /**
     * Two spans: the first behaves like the single buy/VIP span and the second opens login. Colors
     * and listeners pair with content1 and content2 by array position.
     */
    private void initBuyOrVipWithLoginTxt(String title, String content1, String content2, boolean isBuy) {
        TextSpanUtil.setColorSpans(mTvPreView, new String[]{content1, content2}, title,
                new int[]{getResources().getColor(R.color.color_DDAA5F), getResources().getColor(R.color.color_e78e6b)},
                getResources().getDimensionPixelSize(R.dimen.dimen_12), new OnClickListener[]{
                new VideoPreView$2(this, isBuy),
                new VideoPreView$3(this)
        });
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.video_play_preview_view, this);
        mIvPreView = view.findViewById(R.id.iv_preview);
        mTvPreView = view.findViewById(R.id.tv_preview);
        mPreView = view.findViewById(R.id.ll_pre_view);
    }

    public void setPreViewTxt(ChapterItem chapterItem, OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        // VIP strategies are checked before isPayChapter, so a chapter matching both shows the VIP
        // text. If neither matches, the icon and text from any earlier call are left as they were.
        if (ResStrategyHelper.isVipFree(chapterItem.strategy) || ResStrategyHelper.isVipOrBuyStrategy(chapterItem.strategy)) {
            mIvPreView.setImageResource(R.drawable.icon_crown_buy);
            if (AccountHelper.isLogin()) {//如果是登录状态就展示开通VIP
                initBuyOrVipTxt(getResources().getString(R.string.video_preview_vip),
                        getResources().getString(R.string.video_vip), false);
            } else {//如果未登录状态就展示登录或者开通VIP
                initBuyOrVipWithLoginTxt(getResources().getString(R.string.video_preview_vip_login),
                        getResources().getString(R.string.video_vip),
                        getResources().getString(R.string.video_preview_login), false);
            }
        } else if (chapterItem.isPayChapter()) {
            mIvPreView.setImageResource(R.drawable.icon_pay_try);
            if (AccountHelper.isLogin()) {//如果是登录状态就展示购买
                initBuyOrVipTxt(getResources().getString(R.string.video_preview_buy),
                        getResources().getString(R.string.video_buy), true);
            } else {//如果是未登录状态就展示登录或者购买
                initBuyOrVipWithLoginTxt(getResources().getString(R.string.video_preview_buy_login),
                        getResources().getString(R.string.video_buy),
                        getResources().getString(R.string.video_preview_login), true);
            }
        }

    }

    /**
     * Sets the inner layout as well, so it cannot stay hidden after the outer view is shown again.
     */
    public void setPreVisibility(int visibility) {
        setVisibility(visibility);
        mPreView.setVisibility(visibility);
    }


    public void setResourceId(long resourceId) {
        this.mResourceId = resourceId;
    }
}

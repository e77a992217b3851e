package com.evronia.yayagushi.view.flip.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Title bar for the flip page. Each of its three buttons has its own listener class, and show/hide
 * slide the whole bar vertically.
 */
public class FlipPageTitleView extends FrameLayout {

    private View view;
    private ImageView chapterBt;
    private ImageView moreIv;
    private FontTextView titleTv;
    private boolean isShow = false;
    private ObjectAnimator mObjectAnimator;

    public FlipPageTitleView(@NonNull Context context) {
        this(context, null);
    }

    public FlipPageTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlipPageTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setListeners();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this FrameLayout, so view is the widget itself
        // and animations and visibility apply to the whole bar.
        view = LayoutInflater.from(getContext()).inflate(R.layout.pic_flip_item_title, this, true);
        titleTv = view.findViewById(R.id.title_tv);
        chapterBt = view.findViewById(R.id.chapter_bt);
        moreIv = view.findViewById(R.id.more_iv);
    }

    private void setListeners() {
        view.findViewById(R.id.iv_back).setOnClickListener(new FlipPageTitleView$1(this));

        chapterBt.setOnClickListener(new FlipPageTitleView$2(this));

        moreIv.setOnClickListener(new FlipPageTitleView$3(this));
    }

    /**
     * Nulls the field, so a second call does nothing until show or hide starts a new animator.
     */
    public void cancelAnimation() {
        if (mObjectAnimator != null){
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    public void hide(){
        isShow = false;
        // Slides up by the measured height over 200 ms. Before the first layout the height is 0,
        // so the bar does not move. It stays VISIBLE and is only shifted out of place.
        mObjectAnimator=ObjectAnimator.ofFloat(view,"translationY",0,-view.getMeasuredHeight()).setDuration(200);
        mObjectAnimator.start();
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Sets state with no animation. INVISIBLE keeps the bar's layout space.
     */
    public void setData(boolean isShow){
        this.isShow = isShow;
        this.view.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String title) {
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(title);
    }

    public void show(){
        isShow = true;
        // Made visible first so a bar left INVISIBLE by setData(false) shows while it slides in.
        view.setVisibility(VISIBLE);
        mObjectAnimator=ObjectAnimator.ofFloat(view,"translationY",-view.getMeasuredHeight(),0).setDuration(200);
        mObjectAnimator.start();
    }

    public void showChapterBt(boolean show) {
        chapterBt.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A null set leaves the button as it was. Otherwise the hide flag overrides any earlier
     * showChapterBt call.
     */
    public void showChapterDir(ResourceDetailSet resourceDetailSet) {
        if (resourceDetailSet != null) {
            ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
            boolean hideDir = resourceDetail.isHideBtnDir();
            chapterBt.setVisibility(hideDir ? GONE : VISIBLE);
        }
    }

    public void showMoreBt(boolean show) {
        moreIv.setVisibility(show ? VISIBLE : GONE);

    }

    public void switchView() {
        // isShow changes when an animation starts, not when it ends, so a quick second tap
        // reverses direction.
        if (isShow) {
            hide();
        } else {
            show();
        }
    }
}

/*
 * Shows one floating interest label that bobs up and down and reports its position when tapped.
 * initView inflates the layout, starts an endless translate animation after a random delay, and
 * installs a click handler. setOnLabelClickListener supplies the position and callback that the
 * handler uses, and setLabelText shrinks the text when it wraps.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.Random;

/**
 * 功能：宝宝感兴趣标签
 */
public class BabyInterestLabelView extends FrameLayout {

    private FontTextView mTvLabelName;
    private ImageView mIvCollect;
    private LabelClickListener mLabelClickListener;
    private int mLabelPosition;

    public BabyInterestLabelView(@NonNull Context context) {
        this(context, null);
    }

    public BabyInterestLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInterestLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout and returns this view, so the
        // animation and click handler apply to the whole label.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.baby_interest_label_layout, this);

        // The label moves 30 px down and back in 2000 ms each way, repeating without end (count -1
        // with REVERSE). The random 0–999 ms start offset keeps labels out of step.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 30);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(true);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setStartOffset(new Random().nextInt(1000));
        translateAnimation.setDuration(2000);
        view.startAnimation(translateAnimation);

        mTvLabelName = view.findViewById(R.id.tv_tab_name);
        mIvCollect = view.findViewById(R.id.iv_collect);

        // The position and listener are read at click time, so setOnLabelClickListener can be
        // called after construction.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLabelClickListener != null) {
                    mLabelClickListener.onLabelClick(mLabelPosition);
                }
            }
        });
    }

    public void setLabelText(String interestName) {
        mTvLabelName.setText(interestName);
        // The line count is known only after layout, so the check is posted. Text that wraps to
        // two or more lines switches to the dimen_13 pixel size. Nothing restores the larger size,
        // so a reused label stays small.
        mTvLabelName.post(new Runnable() {
            @Override
            public void run() {
                if (mTvLabelName.getLineCount() > 1) {
                    mTvLabelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_13));
                }
            }
        });
    }

    public void setOnLabelClickListener(int position, LabelClickListener labelClickListener) {
        this.mLabelPosition = position;
        this.mLabelClickListener = labelClickListener;
    }

    public interface LabelClickListener {
        void onLabelClick(int position);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void showCollectImage(int visibility) {
        mIvCollect.setVisibility(visibility);
    }

}

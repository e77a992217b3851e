/*
 * Shows a titled row of five tappable time options whose labels come from styled attributes, above
 * a line split by two weighted views. A tap only reports to the listener, as five one-hot flags
 * plus the tapped index 0–4. The caller then draws the selection by calling setCheck or
 * setDefaultChecked. Those calls set each option's top drawable and move the line's split to the
 * selected index. On the first size change that gives a width, the line is narrowed to 80% of that
 * width and the title's left margin is aligned with it.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class CommonUseTimeView extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * First to fifth options; the indices 0–4 used by onClick, setCheck and setDefaultChecked
     * refer to them in this order.
     */
    private FontTextView mFontTextView0, mFontTextView1, mFontTextView2, mFontTextView3, mFontTextView4;

    /**
     * Width in pixels, taken on the first size change with a nonzero width. While it is 0,
     * updateLayoutParams is not run.
     */
    private int mWidth;

    private LinearLayout mLineLL;
    /**
     * Weighted children of mLineLL. The left one gets the selected index as its weight and the
     * right one gets 4 minus that index, so their boundary moves with the selection.
     */
    private View mLeftLineView, mRightLineRight;
    private FontTextView mTitleFTV;

    private String mCommonTitle;

    private String mTimeFirstStr;
    private String mTimeSecondStr;
    private String mTimeThirdStr;
    private String mTimeFourStr;
    private String mTimeFiveStr;

    /**
     * Pixel size of dimen_14, subtracted from the title's left margin in updateLayoutParams.
     */
    public int dp14 = 0;

    public CommonUseTimeView(@NonNull Context context) {
        this(context, null);
    }

    public CommonUseTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUseTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Values are read by raw position, not by named styleable constants. Position 5 is the
        // title, and positions 0, 3, 4, 2 and 1 feed the first through fifth options, so the
        // mapping depends on the entry order of the CommonUseTimeView styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonUseTimeView);
        if (typedArray != null) {
            mCommonTitle = typedArray.getString(5);
            mTimeFirstStr = typedArray.getString(0);
            mTimeSecondStr = typedArray.getString(3);
            mTimeThirdStr = typedArray.getString(4);
            mTimeFourStr = typedArray.getString(2);
            mTimeFiveStr = typedArray.getString(1);
            typedArray.recycle();
        }

        dp14 = getResources().getDimensionPixelSize(R.dimen.dimen_14);

        initView();
    }

    private void initView() {
        // With attachToRoot true the layout's views become children of this FrameLayout, and the
        // returned view is this one.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_setting_use_time
                , this, true);

        FontTextView commonTitle = view.findViewById(R.id.tv_setting_title);
        commonTitle.setText(mCommonTitle);

        mFontTextView0 = view.findViewById(R.id.tv_usetime_first);
        mFontTextView1 = view.findViewById(R.id.tv_usetime_second);
        mFontTextView2 = view.findViewById(R.id.tv_usetime_third);
        mFontTextView3 = view.findViewById(R.id.tv_usetime_four);
        mFontTextView4 = view.findViewById(R.id.tv_usetime_five);

        mLineLL = view.findViewById(R.id.ll_line);
        // Same view as commonTitle, kept in a field so updateLayoutParams can change its margin.
        mTitleFTV = view.findViewById(R.id.tv_setting_title);

        mLeftLineView = view.findViewById(R.id.view_line_left);
        mRightLineRight = view.findViewById(R.id.view_line_right);

        mFontTextView0.setText(mTimeFirstStr);
        mFontTextView1.setText(mTimeSecondStr);
        mFontTextView2.setText(mTimeThirdStr);
        mFontTextView3.setText(mTimeFourStr);
        mFontTextView4.setText(mTimeFiveStr);

        mFontTextView0.setOnClickListener(this);
        mFontTextView1.setOnClickListener(this);
        mFontTextView2.setOnClickListener(this);
        mFontTextView3.setOnClickListener(this);
        mFontTextView4.setOnClickListener(this);

        // During construction mWidth is still 0, so this branch is skipped and the sizing happens
        // from onSizeChanged.
        if (mWidth > 0) {
            updateLayoutParams();
        }
    }

    /**
     * Example: width 1000 px and dimen_14 of 28 px give a line width of 800 and a title margin of
     * (1000 − 800) / 2 − 28 = 72. If the line has no layout params, the margin stays 0.
     */
    private void updateLayoutParams() {
        ViewGroup.LayoutParams layoutParams = mLineLL.getLayoutParams();
        int lineMarginLeft = 0;
        if (layoutParams != null) {
            layoutParams.width = (int) (mWidth * 0.8f);
            lineMarginLeft = (int) ((mWidth - layoutParams.width) / 2.0f) - dp14;
        }

        // The cast requires the title's parent to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams mtlp = (ViewGroup.MarginLayoutParams) mTitleFTV.getLayoutParams();

        if (mtlp != null) {
            mtlp.leftMargin = lineMarginLeft;
        }

        // The changed params are applied by layout requests posted 100 ms later, not from inside
        // the current size-change callback.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLineLL.requestLayout();
                mTitleFTV.requestLayout();
            }
        }, 100);
    }

    /**
     * Changes the weight in place without requesting layout, so the caller must request it, as
     * setCheck does.
     */
    private void updateLineWeight(View mView, int weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.weight = weight;
        }
    }

    /**
     * Sets the option's top compound drawable: the selected drawable, or one of two unselected
     * drawables picked by isShallow.
     */
    private void updateTextViewCheck(TextView mTextView, boolean isChecked, boolean isShallow) {
        int id;
        if (isChecked) {
            id = R.drawable.button_selected_setting;
        } else {
            id = isShallow ? R.drawable.button_unselected_setting_shallow
                    : R.drawable.button_unselected_setting;
        }

        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each option sends one-hot flags and its index; with no listener the tap is ignored. The
        // view never changes its own drawables here.
        switch (v.getId()) {
            case R.id.tv_usetime_first:
                if (onCheckOncClickListener != null) {
                    onCheckOncClickListener.onClick(true, false
                            , false, false, false, 0);
                }
                break;
            case R.id.tv_usetime_second:
                if (onCheckOncClickListener != null) {
                    onCheckOncClickListener.onClick(false, true
                            , false, false, false, 1);
                }
                break;
            case R.id.tv_usetime_third:
                if (onCheckOncClickListener != null) {
                    onCheckOncClickListener.onClick(false, false
                            , true, false, false, 2);
                }
                break;
            case R.id.tv_usetime_four:
                if (onCheckOncClickListener != null) {
                    onCheckOncClickListener.onClick(false, false
                            , false, true, false, 3);
                }
                break;
            case R.id.tv_usetime_five:
                if (onCheckOncClickListener != null) {
                    onCheckOncClickListener.onClick(false, false
                            , false, false, true, 4);
                }
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first nonzero width is kept, and later resizes do not re-run the sizing. If
        // getWidth is still 0, the next size change tries again.
        if (mWidth < 1) {
            mWidth = getWidth();
            if (mLineLL != null) {
                updateLayoutParams();
            }
        }
    }

    /**
     * initlEntity is the selected index. Unchecked options after it use the shallow drawable:
     * option 0 never does, and option 4 always does when unchecked. Example: index 2 gives options
     * 0 and 1 the normal drawable, options 3 and 4 the shallow one, and line weights 2 and 2.
     */
    public void setCheck(boolean isCheck1, boolean isCheck2, boolean isCheck3,
                         boolean isCheck4, boolean isCheck5, int initlEntity) {
        updateTextViewCheck(mFontTextView0, isCheck1, false);
        updateTextViewCheck(mFontTextView1, isCheck2, initlEntity < 1);
        updateTextViewCheck(mFontTextView2, isCheck3, initlEntity < 2);
        updateTextViewCheck(mFontTextView3, isCheck4, initlEntity < 3);
        updateTextViewCheck(mFontTextView4, isCheck5, true);

        updateLineWeight(mLeftLineView, initlEntity);
        updateLineWeight(mRightLineRight, 4 - initlEntity);
        mLineLL.requestLayout();

    }

    /**
     * Turns an index 0–4 into one-hot flags; any other value changes nothing.
     */
    public void setDefaultChecked(int initlEntity) {
        if (initlEntity == 0) {
            setCheck(true, false, false, false, false, initlEntity);
        } else if (initlEntity == 1) {
            setCheck(false, true, false, false, false, initlEntity);
        } else if (initlEntity == 2) {
            setCheck(false, false, true, false, false, initlEntity);
        } else if (initlEntity == 3) {
            setCheck(false, false, false, true, false, initlEntity);
        } else if (initlEntity == 4) {

            setCheck(false, false, false, false, true, initlEntity);
        }
    }

    public interface OnCheckOncClickListener {
        void onClick(boolean isCheck1, boolean isCheck2, boolean isCheck3,
                     boolean isCheck4, boolean isCheck5, int initlEntity);
    }

    private OnCheckOncClickListener onCheckOncClickListener;

    public void setOnCheckOncClickListener(OnCheckOncClickListener onCheckOncClickListener) {
        this.onCheckOncClickListener = onCheckOncClickListener;
    }
}

package com.evronia.yayagushi.view.stateview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;

/**
 * 刷新view
 */

public class ErrorStateView extends AbstractState {

    private boolean isScreenOrientationPortrait;

    private int icon;
    private String tips;
    private String remark;
    private boolean showRetryBtn;

    /**
     * These are assigned only in onCreateView and are null until then. Subclasses such as
     * ErrorView rewrite their text after calling super.onCreateView.
     */
    public ImageView iconIv;
    public TextView tipsTv;
    public TextView remarkTv;

    View.OnClickListener onClickListener;

    /**
     * Passing false selects uistate_error_view rather than the portrait layout.
     */
    public ErrorStateView(int icon, String tips, String remark, boolean showRetryBtn, View.OnClickListener onClickListener) {
        this(false, icon, tips, remark, showRetryBtn, onClickListener);
    }

    public ErrorStateView(boolean isScreenOrientationPortrait, int icon, String tips, String remark, boolean showRetryBtn, View.OnClickListener onClickListener) {
        this.isScreenOrientationPortrait = isScreenOrientationPortrait;
        this.icon = icon;
        this.tips = tips;
        this.remark = remark;
        this.showRetryBtn = showRetryBtn;
        this.onClickListener = onClickListener;
    }

    private void initView(View rootView) {
        View retryBtn = rootView.findViewById(R.id.error_retry_tv);
        tipsTv = rootView.findViewById(R.id.error_tips_tv);
        remarkTv = rootView.findViewById(R.id.error_remark_tv);
        iconIv = rootView.findViewById(R.id.error_iv);

        retryBtn.setVisibility(showRetryBtn ? View.VISIBLE : View.GONE);

        iconIv.setImageResource(icon);
        // An empty or null tips or remark leaves the layout's own text in place instead of
        // blanking it.
        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setText(tips);
        }
        if (!TextUtils.isEmpty(remark)) {
            remarkTv.setText(remark);
        }

        // The click goes through MediaPlayAspect with a click-sound annotation. onClickListener is
        // read at click time, so a null listener turns the click into a no-op.
        retryBtn.setOnClickListener(new ErrorStateView$1(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {
        int layout = isScreenOrientationPortrait ? R.layout.uistate_error_view_portrait : R.layout.uistate_error_view;
        View view = inflater.inflate(layout, parentVG, false);

        // The increments are added to the layout's own padding, for example a top padding of 16
        // plus an increment of 8 gives 24. They are read only here.
        view.setPadding(view.getPaddingLeft() + mPaddingLeftIncrement, view.getPaddingTop() + mPaddingTopIncrement, view.getPaddingRight() + mPaddingRightIncrement, view.getPaddingBottom() + mPaddingBottomIncrement);

        initView(view);
        return view;
    }

    private int mPaddingLeftIncrement = 0;
    private int mPaddingTopIncrement = 0;
    private int mPaddingRightIncrement = 0;
    private int mPaddingBottomIncrement = 0;

    /**
     * Values are in pixels, as View.setPadding uses. Set them before the view is created, because
     * later calls do not change a view that is already inflated.
     */
    public void setPaddingIncrement(int left, int top, int right, int bottom) {
        mPaddingLeftIncrement = left;
        mPaddingTopIncrement = top;
        mPaddingRightIncrement = right;
        mPaddingBottomIncrement = bottom;
    }
}

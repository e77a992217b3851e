package com.evronia.yayagushi.view.dialog;

import android.view.Gravity;
import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.view.font.FontRoundTextView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Two-button dialog set up only through Builder. build() copies the fields, and initContentView
 * binds them to the views.
 */
public class Custom2DialogFragment extends BaseDialogFragment {
    private String mTitle;
    private String mMessage;
    private String mConfirmText;
    private String mCancelText;
    /**
     * These are package-private so the click listener classes in this package can read them when a
     * click happens.
     */
    OnButtonClickListener mConfirmClickListener;
    OnButtonClickListener mCancelClickListener;
    /**
     * This is passed straight to View.setVisibility. The Builder default is 0, which equals
     * View.VISIBLE, so the cancel button shows unless a value is set.
     */
    private int mCancelVisibility;

    public static class Builder {
        private String mTitle;
        private String mMessage;
        private String mConfirmText;
        private String mCancelText;
        private OnButtonClickListener mConfirmClickListener;
        private OnButtonClickListener mCancelClickListener;
        private int mCancelVisibility;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMsg(String msg) {
            mMessage = msg;
            return this;
        }

        public Builder setConfirmBt(String text, OnButtonClickListener listener) {
            mConfirmText = text;
            mConfirmClickListener = listener;
            return this;
        }

        public Builder setCancelBt(String text, OnButtonClickListener listener) {
            mCancelText = text;
            mCancelClickListener = listener;
            return this;
        }

        public Builder setCancelVisibility(int visibility) {
            mCancelVisibility = visibility;
            return this;
        }


        /**
         * Each call returns a new fragment holding the same listener references. Any setter left
         * uncalled leaves its field null.
         */
        public Custom2DialogFragment build() {
            Custom2DialogFragment frag = new Custom2DialogFragment();
            frag.mTitle = mTitle;
            frag.mMessage = mMessage;
            frag.mConfirmText = mConfirmText;
            frag.mCancelText = mCancelText;
            frag.mCancelVisibility = mCancelVisibility;
            frag.mConfirmClickListener = mConfirmClickListener;
            frag.mCancelClickListener = mCancelClickListener;
            return frag;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_base_custom_dialog;
    }

    @Override
    public void initContentView(View contentView) {
        FontTextView tvTitle = (FontTextView) contentView.findViewById(R.id.tv_title);
        final FontTextView tvMsg = (FontTextView) contentView.findViewById(R.id.tv_tips);
        FontTextView tvConfirm = (FontTextView) contentView.findViewById(R.id.tv_sure);
        FontRoundTextView tvCancel = (FontRoundTextView) contentView.findViewById(R.id.tv_cancle);

        tvTitle.setText(mTitle);
        tvMsg.setText(mMessage);
        // The line count is only known after layout, so the check is posted to run later.
        // Single-line messages are centred; longer ones keep the layout's gravity.
        tvMsg.post(new Runnable() {
            @Override
            public void run() {
                if(tvMsg.getLineCount() == 1) {
                    tvMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });
        tvConfirm.setText(mConfirmText);
        tvCancel.setText(mCancelText);
        tvCancel.setVisibility(mCancelVisibility);
        // Both listeners hold this fragment and read its listener fields at click time. A null
        // listener makes that button do nothing beyond the aspect.
        tvConfirm.setOnClickListener(new Custom2DialogFragment$2(this));
        tvCancel.setOnClickListener(new Custom2DialogFragment$3(this));
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }


    @Override
    public boolean cancelTouchOutSide() {
        return true;
    }

    public interface OnButtonClickListener {
        void onClick(Custom2DialogFragment dialogFragment);
    }

}

/*
 * Shows a two-button dialog. A Builder collects the title, message, button labels and click
 * callbacks, and build() copies them into a new fragment. When the base class calls
 * initContentView with the inflated layout, those fields are bound to its views. Each button click
 * passes the fragment itself to its callback, and any closing is left to that callback.
 */
package com.evronia.yayagushi.view.dialog;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.view.font.FontRoundTextView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 通用提示对话框
 *
 */
public class ExitDialogFragment extends BaseDialogFragment {

    private String title;

    private String msg;
    private String confirmText;
    private String cancelText;

    private OnButtonClickListener confirmClickListener, cancelClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.act_base_custom_dialog;
    }

    @Override
    public void initContentView(View rootView) {
        // Looks up the four views by id from act_base_custom_dialog, which must contain all of
        // them.
        FontTextView tvTitle = rootView.findViewById(R.id.tv_title);
        FontTextView tvTips = rootView.findViewById(R.id.tv_tips);
        FontRoundTextView tvConfirmBt = rootView.findViewById(R.id.tv_sure);
        FontRoundTextView tvCancelBt = rootView.findViewById(R.id.tv_cancle);

        tvTitle.setText(title);
        tvTips.setText(msg);

        tvConfirmBt.setText(confirmText);
        tvCancelBt.setText(cancelText);

        tvConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A button whose listener was never given to the Builder still shows its label but
                // does nothing when tapped.
                if (confirmClickListener != null) {
                    // Passing the fragment lets the callback dismiss it or read it without holding
                    // its own reference.
                    confirmClickListener.onClick(ExitDialogFragment.this);
                }
            }
        });

        tvCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(ExitDialogFragment.this);
                }
            }
        });
    }


    public interface OnButtonClickListener {
        void onClick(ExitDialogFragment dialogFragment);
    }

    public static class Builder {
        private String title;

        private String msg;
        private String confirmText;
        private String cancelText;

        private OnButtonClickListener confirmClickListener, cancelClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * The label and listener are set as a pair, so a later call replaces both.
         */
        public Builder setConfirmBt(String confirmText, OnButtonClickListener clickListener) {
            this.confirmText = confirmText;
            this.confirmClickListener = clickListener;
            return this;
        }

        public Builder setCancelBt(String cancelText, OnButtonClickListener clickListener) {
            this.cancelText = cancelText;
            this.cancelClickListener = clickListener;
            return this;
        }

        /**
         * Each call creates a separate fragment from the Builder's current values, so one Builder
         * can produce several dialogs.
         */
        public ExitDialogFragment build() {
            ExitDialogFragment dialogFragment = new ExitDialogFragment();
            dialogFragment.title = this.title;
            dialogFragment.msg = this.msg;

            dialogFragment.confirmText = this.confirmText;
            dialogFragment.cancelText = this.cancelText;

            dialogFragment.confirmClickListener = this.confirmClickListener;
            dialogFragment.cancelClickListener = this.cancelClickListener;
            return dialogFragment;
        }
    }
}

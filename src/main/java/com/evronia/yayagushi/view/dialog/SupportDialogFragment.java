package com.evronia.yayagushi.view.dialog;

import android.os.Bundle;
import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.view.font.FontRoundTextView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Two-button confirm dialog whose texts and listeners are filled in only through Builder.
 */
public class SupportDialogFragment extends BaseDialogFragment {

    private String title, msg, cancelText, confirmText;

    /**
     * Package-private so the click listeners SupportDialogFragment$1 and $2 can read them; either
     * may be null, and then its button does nothing beyond the click sound.
     */
    OnButtonClickListener confirmClickListener;

    OnButtonClickListener cancelClickListener;


    @Override
    public int getLayoutResId() {
        return R.layout.act_base_custom_dialog;
    }

    @Override
    public void initContentView(View rootView) {
        FontTextView tvTitle = (FontTextView) rootView.findViewById(R.id.tv_title);
        FontTextView tvTips = (FontTextView) rootView.findViewById(R.id.tv_tips);
        FontRoundTextView tvSure = (FontRoundTextView) rootView.findViewById(R.id.tv_sure);
        FontRoundTextView tvCancel = (FontRoundTextView) rootView.findViewById(R.id.tv_cancle);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            msg = args.getString("msg");
            confirmText = args.getString("confirmText");
            cancelText = args.getString("cancelText");
        }


        tvTitle.setText(title);
        tvTips.setText(msg);

        tvSure.setText(confirmText);
        tvCancel.setText(cancelText);

        // $1 dispatches to the confirm listener and $2 to the cancel listener; swapping them swaps
        // the buttons' actions.
        tvSure.setOnClickListener(new SupportDialogFragment$1(this));
        tvCancel.setOnClickListener(new SupportDialogFragment$2(this));
    }


    /**
     * Setters overwrite earlier values, and each build() returns a new fragment with the current
     * values, so one builder can produce several dialogs.
     */
    public static class Builder {
        private String title, msg, cancelText, confirmText;
        private OnButtonClickListener cancelClickListener;
        private OnButtonClickListener confirmClickListener;

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }
        public Builder setMsg(String msg){
            this.msg = msg;
            return this;
        }
        public Builder setConfirmBt(String confirmText,OnButtonClickListener l){
            this.confirmText = confirmText;
            confirmClickListener = l;
            return this;
        }
        public Builder setCancelBt(String cancelText,OnButtonClickListener l){
            this.cancelText = cancelText;
            cancelClickListener = l;
            return this;
        }

        public SupportDialogFragment build(){
            SupportDialogFragment supportDialogFragment = new SupportDialogFragment();
            supportDialogFragment.title = title;
            supportDialogFragment.msg = msg;
            supportDialogFragment.confirmText = confirmText;
            supportDialogFragment.cancelText = cancelText;
            supportDialogFragment.confirmClickListener = confirmClickListener;
            supportDialogFragment.cancelClickListener = cancelClickListener;
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("msg", msg);
            args.putString("confirmText", confirmText);
            args.putString("cancelText", cancelText);
            supportDialogFragment.setArguments(args);
            return supportDialogFragment;
        }
    }
    public interface OnButtonClickListener {
        /**
         * Receives the dialog whose button was tapped.
         */
        abstract void onClick(SupportDialogFragment dialog);
    }
}

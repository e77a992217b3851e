/*
 * Builds a one-button confirm dialog. Builder holds the listener, build copies it onto a new
 * fragment, and initContentView wires the tv_ios_confirm view to call that listener with the
 * dialog itself. The listener is kept only in a field, not in fragment arguments, so only
 * instances made by build carry it.
 */
package com.evronia.yayagushi.view.dialog;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * iOS-style confirm dialog for the auto-pay manager: a fixed message from the layout and a single
 * confirm button. Set up only through Builder.
 */
public class CustomIosDialogFragment extends BaseDialogFragment {

    /**
     * Set only by Builder.build, and null when the Builder got no listener.
     */
    private OnButtonConfirmListener mConfirmListener;

    public static class Builder {
        private OnButtonConfirmListener mConfirmListener;

        public Builder setConfirmBt(OnButtonConfirmListener listener) {
            mConfirmListener = listener;
            return this;
        }

        /**
         * Each call makes a new fragment holding the same listener, so one Builder can build
         * several dialogs.
         */
        public CustomIosDialogFragment build() {
            CustomIosDialogFragment frag = new CustomIosDialogFragment();
            frag.mConfirmListener = mConfirmListener;
            return frag;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_dlg_custom_ios;
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public void initContentView(View root) {
        FontTextView confirmView = root.findViewById(R.id.tv_ios_confirm);
        // A null listener leaves the button without action.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    // The dialog is passed so the listener can dismiss it, because this handler
                    // never closes the dialog itself.
                    mConfirmListener.onConfirmClick(CustomIosDialogFragment.this);
                }
            }
        });
    }

    public interface OnButtonConfirmListener {
        void onConfirmClick(CustomIosDialogFragment dialog);
    }
}

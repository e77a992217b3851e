/*
 * Dialog shown when the sleep timer ends, using the dlg_time_end layout. Its Builder stores an
 * optional dismiss listener and build() binds it to a new fragment through the static helper. The
 * fragment calls the listener after the normal dismiss handling.
 */
package com.evronia.yayagushi.mediaplayer;

import android.content.DialogInterface;
import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;

public class TimeingEndDialogFragment extends BaseDialogFragment {

    public OnDismissListener dismissListener;

    /**
     * Sets the fragment's listener and returns that same listener, not the fragment.
     */
    public static OnDismissListener bindDismissListener(TimeingEndDialogFragment fragment, OnDismissListener dismissListener) {
        fragment.dismissListener = dismissListener;
        return dismissListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dlg_time_end;
    }

    @Override
    public void initContentView(View view) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; a fragment built without one just dismisses.
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public static class Builder {

        public OnDismissListener dismissListener;

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public TimeingEndDialogFragment build() {
            TimeingEndDialogFragment fragment = new TimeingEndDialogFragment();
            TimeingEndDialogFragment.bindDismissListener(fragment, dismissListener);
            return fragment;
        }
    }

    public interface OnDismissListener {
        void dismiss();
    }
}

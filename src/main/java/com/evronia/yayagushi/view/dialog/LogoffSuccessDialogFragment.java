/*
 * A small confirmation dialog whose layout is custom_logoff_success_dialog. Its content view is
 * widened on one device channel. A tap on the confirm view is forwarded to an optional listener,
 * which receives the fragment itself. The Builder holds that listener and copies it into each
 * fragment it builds.
 */
package com.evronia.yayagushi.view.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.utils.UMengChannelUtil;

public class LogoffSuccessDialogFragment extends BaseDialogFragment {
    private OnClickButtonListener mOnClickButtonListener;

    @Override
    public void initContentView(View view) {
        // This step only changes the root's width, so it does not depend on the listener wired
        // below.
        adapterBydNewDevice(view);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Nothing here dismisses the dialog, so with no listener
                // the confirm tap does nothing, and with one, closing is left to it.
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onConfirmClick(LogoffSuccessDialogFragment.this);
                }
            }
        });
    }

    /**
     * 适应新设备
     */
    private void adapterBydNewDevice(View contentView) {
        // Only when UMengChannelUtil.isNewDeviceChannel is true is the root forced to the
        // dimen_350 width. Otherwise the layout's own width stands.
        if (UMengChannelUtil.isNewDeviceChannel()) {
            View mRlRootLayout = contentView.findViewById(R.id.rll_root_layout);
            // If the layout has no view with this id, the resize is skipped instead of failing.
            if (mRlRootLayout != null) {
                ViewGroup.LayoutParams layoutParams = mRlRootLayout.getLayoutParams();
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_350);
                // Setting the params back makes the view request a new layout with the changed
                // width.
                mRlRootLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.custom_logoff_success_dialog;
    }

    @Override
    public boolean cancelTouchOutSide() {
        return true;
    }

    public static class Builder {
        private OnClickButtonListener mOnClickButtonListener;

        public Builder setConfirmBt(OnClickButtonListener listener) {
            mOnClickButtonListener = listener;
            return this;
        }

        /**
         * Each call makes a new fragment, and every fragment built from this Builder shares the
         * same listener.
         */
        public LogoffSuccessDialogFragment build() {
            LogoffSuccessDialogFragment dialogFragment = new LogoffSuccessDialogFragment();
            dialogFragment.mOnClickButtonListener = mOnClickButtonListener;
            return dialogFragment;
        }
    }

    public interface OnClickButtonListener {
        void onConfirmClick(LogoffSuccessDialogFragment dialogFragment);
    }
}

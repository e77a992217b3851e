/*
 * Shows a bottom-sliding sheet offering take photo, choose from album and cancel, and reports the
 * choice to a listener as an int code. The codes are 0 for take photo, 1 for album and 2 for
 * cancel, and a tap on the background view also sends 2. The listener comes in through Builder and
 * receives the dialog as well. The dialog itself never calls dismiss, so closing is left to the
 * listener.
 */
package com.evronia.yayagushi.module.account.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

public class EditHeadDialogFragment extends BaseDialogFragment {

    /**
     * Receives the chosen option (0 take photo, 1 album, 2 cancel or background tap) and the
     * dialog, so the dialog can be dismissed.
     */
    public interface OnTakePhotoClickListener {
        void onOptionSelected(int option, EditHeadDialogFragment dialog);
    }

    /**
     * Carries only the listener; building with none gives a dialog whose taps do nothing.
     */
    public static class Builder{
        public EditHeadDialogFragment.OnTakePhotoClickListener listener;

        public Builder setListener(EditHeadDialogFragment.OnTakePhotoClickListener listener) {
            this.listener = listener;
            return this;
        }

        public EditHeadDialogFragment build(){
            EditHeadDialogFragment fragment = new EditHeadDialogFragment();
            fragment.listener = listener;
            return fragment;
        }
    }

    /**
     * May be null; every click handler checks it before calling.
     */
    public OnTakePhotoClickListener listener;

    @Override
    public void initContentView(View view) {
        TextView tvTakePhoto = (FontTextView) view.findViewById(R.id.tv_takephoto);
        TextView tvTakeFromAlbum = (FontTextView) view.findViewById(R.id.tv_takefrom_album);
        TextView tvCancel = (FontTextView) view.findViewById(R.id.tv_cancle);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onOptionSelected(0, EditHeadDialogFragment.this);
                }

            }
        });
        tvTakeFromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onOptionSelected(1, EditHeadDialogFragment.this);
                }
            }
        });
        // The background sends the same code as Cancel, so the listener cannot tell the two apart.
        view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onOptionSelected(2, EditHeadDialogFragment.this);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onOptionSelected(2, EditHeadDialogFragment.this);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dlg_edit_head;
    }

    @Override
    public int getStyle() {
        return R.style.dialogs_slide_bottom;
    }

    @Override
    public int getHeight() {
        // Full screen height, read through the application context rather than the activity.
        return Utils.getScreenHeight(MainApplication.getInstance());
    }

    @Override
    public int getWidth() {
        // A stored display width is used when it is at least 1. A missing key gives 0, which falls
        // back to the screen width, so a stored 0 or -5 yields the screen width and a stored 1080
        // yields 1080.
        int width = PreferencesUtil.getInstance(getActivity()).getInt("pref_key_display_width", 0);
        if (width < 1) {
            width = Utils.getScreenWidth(MainApplication.getInstance());
        }
        return width;
    }

}

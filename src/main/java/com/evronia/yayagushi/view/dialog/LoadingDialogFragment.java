/*
 * Shows a progress dialog whose message and back-key behaviour come from fragment arguments.
 * newInstance stores them, onCreate reads them back into fields, and initContentView applies them
 * to the view and the dialog. The single canBack flag drives three things at once: setCancelable,
 * the key listener that swallows the back key, and the answer given by cancelTouchOutSide.
 */
package com.evronia.yayagushi.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Loading dialog with an optional message. Shown through DialogFragmentManager under the tag
 * "dlg_loading". With canBack false the back key and outside touches are swallowed, so only the
 * code that showed it closes it.
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * Stays false when there are no arguments or the key is absent, so the default is a dialog
     * that cannot be dismissed by the user.
     */
    private boolean canBack;
    private String message;

    /**
     * The arguments survive a re-creation of the fragment, so the flag and the message stay.
     */
    public static LoadingDialogFragment newInstance(boolean canBack, String msg) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("can_back", canBack);
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments the fields keep false and null, which gives a non-cancellable dialog
        // showing only the progress indicator.
        Bundle args = getArguments();
        if (args != null) {
            canBack = args.getBoolean("can_back", false);
            message = args.getString("msg");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_dlg_loading;
    }

    @Override
    public void initContentView(View root) {
        FontTextView msgView = root.findViewById(R.id.tv_loading_msg);
        // An empty message hides the text and leaves only the progress indicator.
        msgView.setText(message);
        msgView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // Runs in initContentView, after the fields were read in onCreate, so the flag is already
        // known here.
        setCancelable(canBack);
        if (!canBack) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // True consumes only the back key, so the dialog never sees it; every other
                    // key returns false and goes on as normal.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public boolean cancelTouchOutSide() {
        // Returns the same flag as setCancelable, so outside touches follow the back-key setting.
        return canBack;
    }
}

/*
 * Shows a modal terms dialog whose texts, cancel visibility and click listeners come from Builder,
 * which writes them straight into a new instance's fields. initContentView, given the inflated
 * layout, first sets the texts, then turns marked phrases of the content into clickable spans that
 * open WebViewActivity, then wires the buttons and blocks the back key. A button click only hands
 * the fragment to its listener, so dismissing it or showing another dialog is the caller's job.
 * showCancel decides both whether the cancel button shows and whether the content gets two or
 * three clickable phrases.
 */
package com.evronia.yayagushi.module.guide.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

public class StateTermsDialogFragment extends BaseDialogFragment {

    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    /**
     * False unless set, which hides the cancel button and drops the third clickable phrase.
     */
    private boolean showCancel;
    private OnConfirmClickListener confirmListener;
    private OnCancelClickListener cancelListener;

    /**
     * Parallel arrays: the phrase at index i is made clickable with the listener at index i, so
     * both must keep the same length and order.
     */
    private String[] linkTexts;
    private View.OnClickListener[] linkListeners;

    private FontTextView titleView;
    private FontTextView contentView;
    private FontTextView confirmView;
    private FontTextView cancelView;

    /**
     * The system recreates this fragment on its own after a rotation or a process restore, without
     * the texts and listeners that Builder gave it; that copy goes, and the activity shows the
     * dialog anew from its onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void initContentView(View view) {
        // bindViews must run first: it assigns contentView, which setupContentSpans reads, and
        // sets the plain content text that the spans are then applied to.
        bindViews(view);
        setupContentSpans();
        bindClickListeners();
    }

    private void bindClickListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the button does nothing, not even dismiss the dialog.
                if (null != confirmListener) {
                    confirmListener.onConfirmClick(StateTermsDialogFragment.this);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != cancelListener) {
                    cancelListener.onCancelClick(StateTermsDialogFragment.this);
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true consumes both the down and up events of Back, so the dialog stays
                // open; every other key falls through to default handling.
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private void setupContentSpans() {
        // With the cancel button shown there are three clickable phrases, the third opening an
        // extra help page; without it only the first two.
        if (showCancel) {
            linkTexts = new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square), getString(R.string.guide_all_per_privacy_square)};
            linkListeners = new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage("http://m.storyapp.example/h5/help/user_agreement_android", getString(R.string.user_login_protocol));
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage("http://m.storyapp.example/h5/help/privacy_android", getString(R.string.user_login_privacy));
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage("http://m.storyapp.example/h5/help/permission_android", getString(R.string.user_login_privacy));
                        }
                    }
            };
        } else {
            linkTexts = new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square)};
            linkListeners = new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage("http://m.storyapp.example/h5/help/user_agreement_android", getString(R.string.user_login_protocol));
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage("http://m.storyapp.example/h5/help/privacy_android", getString(R.string.user_login_privacy));
                        }
                    }
            };
        }

        TextSpanUtil.setTextSpans(contentView, linkTexts, content, getResources().getColor(R.color.color_3cb1d7), getResources().getDimensionPixelSize(R.dimen.dimen_16), false, linkListeners);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.guide_dlg_state_terms;
    }

    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    private void bindViews(View contentView) {
        titleView = (FontTextView) contentView.findViewById(R.id.tv_title);
        // The explicit this is needed because the parameter has the same name as the field.
        this.contentView = (FontTextView) contentView.findViewById(R.id.content_tv);
        confirmView = (FontTextView) contentView.findViewById(R.id.confirm_tv);
        cancelView = (FontTextView) contentView.findViewById(R.id.cancel_tv);

        titleView.setText(title);
        this.contentView.setText(content);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);

        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    private void openWebPage(String url, String title) {
        // Nothing opens once the fragment has lost its activity, since the intent needs it as
        // context.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            // url, title and need_share_btn are the extras handed to WebViewActivity. The same
            // bundle is also passed as the start options.
            bundle.putBoolean("need_share_btn", false);
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtras(bundle);
            ActivityCompat.startActivity(getActivity(), intent, bundle);
        }
    }

    /**
     * Receives the dialog itself so the handler can dismiss it; the fragment never dismisses on a
     * click by itself.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(StateTermsDialogFragment fragment);
    }

    public interface OnCancelClickListener {
        void onCancelClick(StateTermsDialogFragment fragment);
    }

    /**
     * Each setter stores its values and returns the builder for chaining; anything never set stays
     * null or false in the built fragment.
     */
    public static class Builder {
        private String title;
        private String content;
        private String confirmText;
        private String cancelText;
        private boolean showCancel;
        private OnConfirmClickListener confirmListener;
        private OnCancelClickListener cancelListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        /**
         * Label and listener are set together, so changing one means passing the other again.
         */
        public Builder setConfirm(String confirmText, OnConfirmClickListener listener) {
            this.confirmText = confirmText;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancel(String cancelText, OnCancelClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }

        public StateTermsDialogFragment build() {
            // The values go into plain fields, not the arguments bundle, so they live only as long
            // as this one instance.
            StateTermsDialogFragment fragment = new StateTermsDialogFragment();
            fragment.title = title;
            fragment.content = content;
            fragment.showCancel = showCancel;
            fragment.confirmText = confirmText;
            fragment.cancelText = cancelText;
            fragment.confirmListener = confirmListener;
            fragment.cancelListener = cancelListener;
            return fragment;
        }
    }

}

package com.evronia.yayagushi.module.logo.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evronia.lib.common.view.round.RoundLinearLayout;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Dialog that shows a title, terms text with clickable links, a confirm button and an optional
 * cancel button. The back key is swallowed in bindListeners, so closing it is left to the confirm
 * and cancel listeners or the caller. All fields are filled by Builder before the view exists.
 */
public class StateTermsDialogFragment extends BaseDialogFragment {

    public String title;
    public String content;
    public boolean showCancel;
    public int containerHeight;

    public String confirmText;
    public String cancelText;
    public OnConfirmClickListener confirmListener;
    public OnCancelClickListener cancelListener;

    public FontTextView contentView;
    public FontTextView confirmView;
    public FontTextView cancelView;

    @Override
    public int getLayoutResId() {
        return R.layout.guide_dlg_state_terms;
    }

    /**
     * Order matters: initView assigns contentView, confirmView and cancelView, which
     * setupTermsText and bindListeners then use. Running either of those first would hit null
     * views.
     */
    @Override
    public void initContentView(View view) {
        initView(view);
        setupTermsText();
        bindListeners();
    }

    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    public final void initView(View view) {
        FontTextView tvTitle = view.findViewById(R.id.tv_title);
        RoundLinearLayout container = view.findViewById(R.id.ll_container);
        contentView = view.findViewById(R.id.content_tv);
        confirmView = view.findViewById(R.id.confirm_tv);
        cancelView = view.findViewById(R.id.cancel_tv);

        tvTitle.setText(title);
        contentView.setText(content);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        // With showCancel false the cancel button is GONE, so cancelListener cannot be reached by
        // a click.
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        // A containerHeight of zero or less keeps the height from the layout file. The cast
        // assumes the container's parent is a LinearLayout; any other parent makes it throw
        // ClassCastException.
        if (containerHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.height = containerHeight;
            container.setLayoutParams(params);
        }
    }

    /**
     * texts and listeners are handed over as parallel arrays, so their lengths and order must stay
     * matched. With cancel shown there are three links, otherwise two, and $7 and $8 repeat what
     * $4 and $5 do.
     */
    public final void setupTermsText() {
        String texts[];
        View.OnClickListener[] listeners;

        if (showCancel) {
            texts = new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square), getString(R.string.guide_all_per_privacy_square)};
            listeners = new View.OnClickListener[]{
                    new StateTermsDialogFragment$4(this),
                    new StateTermsDialogFragment$5(this),
                    new StateTermsDialogFragment$6(this)
            };
        } else {
            texts = new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square)};
            listeners = new View.OnClickListener[]{
                    new StateTermsDialogFragment$7(this),
                    new StateTermsDialogFragment$8(this)
            };
        }
        // The link colour and text size come from resources; content is the full text the link
        // strings are placed in.
        TextSpanUtil.setTextSpans(contentView, texts, content, getResources().getColor(R.color.color_55D8FC), getResources().getDimensionPixelSize(R.dimen.dimen_16), false, listeners);
    }

    public final void bindListeners() {
        confirmView.setOnClickListener(new StateTermsDialogFragment$1(this));
        cancelView.setOnClickListener(new StateTermsDialogFragment$2(this));
        // 禁掉返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up events of the back key, so back
                // never cancels the dialog. Every other key returns false and is handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing once the fragment is detached and getActivity() is null, so a late link click
     * cannot crash. The extra keys are plain strings and must match what WebViewActivity reads.
     */
    public final void startWebView(String url, String title) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putBoolean("need_share_btn", false);
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtras(bundle);
            ContextCompat.startActivity(getActivity(), intent, bundle);
        }

    }

    // Lets the separate click listener classes open a page in the web view.
    public static void openWebView(StateTermsDialogFragment fragment, String url, String title) {
        fragment.startWebView(url, title);
    }

    public interface OnConfirmClickListener {
        void onConfirm(StateTermsDialogFragment fragment);
    }

    public interface OnCancelClickListener {
        void onCancel(StateTermsDialogFragment fragment);
    }

    /**
     * Every setter is optional. Unset texts stay null, an unset listener leaves its click doing
     * nothing beyond the aspect, and a containerHeight of 0 keeps the layout height.
     */
    public static class Builder {
        public String title;
        public String content;
        public boolean showCancel;
        public int containerHeight;
        public String confirmText;
        public String cancelText;
        public OnConfirmClickListener confirmListener;
        public OnCancelClickListener cancelListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentHeight(int height) {
            this.containerHeight = height;
            return this;
        }

        public Builder setConfirm(String text, OnConfirmClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        /**
         * This flag controls both whether the cancel button shows and whether the third link is
         * added in setupTermsText.
         */
        public Builder setAgreeState(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setCancel(String text, OnCancelClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Values are copied at build time, so changing the Builder afterwards does not affect a
         * fragment already built.
         */
        public StateTermsDialogFragment build() {
            StateTermsDialogFragment fragment = new StateTermsDialogFragment();
            fragment.title = this.title;
            fragment.content = this.content;
            fragment.showCancel = this.showCancel;
            fragment.containerHeight = this.containerHeight;
            fragment.confirmText = this.confirmText;
            fragment.cancelText = this.cancelText;
            fragment.confirmListener = this.confirmListener;
            fragment.cancelListener = this.cancelListener;
            return fragment;
        }
    }
}

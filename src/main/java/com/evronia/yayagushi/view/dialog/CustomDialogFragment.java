/*
 * Builder gathers texts, show flags, sizes, margins and three listeners, and build() copies each
 * one into a new fragment. initContentView looks up the dialog's views in the given content view,
 * then sets texts and visibility. It changes heights, widths and margins only where a positive
 * value was given, and connects the close, left and right taps. onDismiss hands every kind of
 * close to the dismiss listener.
 */
package com.evronia.yayagushi.view.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Common tip dialog: a title with its title image, a message, a close button and a row of a left
 * and a right button. Set up only through Builder; build() copies the fields and initContentView
 * binds them to the views. A size of 0 keeps the size from the layout, and every part is shown
 * unless a show flag turns it off.
 */
public class CustomDialogFragment extends BaseDialogFragment {
    private String mTitle;
    private String mContent;
    private String mLeftText;
    private String mRightText;
    private int mTitleBgRes;
    /**
     * Each part starts shown; only a Builder call with false hides it.
     */
    private boolean mShowTitle = true;
    private boolean mShowTitleImage = true;
    private boolean mShowCloseBtn = true;
    private boolean mShowBtnLayout = true;
    private boolean mShowRightBtn = true;
    private boolean mShowBgMarginTop = true;
    /**
     * Heights, widths and margins are in pixels and go straight into layout params. A value of 0
     * keeps the size from the layout.
     */
    private int mNavHeight;
    private int mDlgBgHeight;
    private int mDlgContentHeight;
    private int mContentMarginTop;
    private int mContentTextMarginLeft;
    private int mContentTextMarginTop;
    private int mContentTextMarginRight;
    private int mLeftBtnWidth;
    private OnLeftBtnClickListener mLeftBtnClickListener;
    private OnRightBtnClickListener mRightBtnClickListener;
    private OnCustomDismissListener mCustomDismissListener;

    /**
     * Holds the same fields with the same defaults as the fragment. Every setter returns this for
     * chaining and checks nothing.
     */
    public static class Builder {
        private String mTitle;
        private String mContent;
        private String mLeftText;
        private String mRightText;
        private int mTitleBgRes;
        private boolean mShowTitle = true;
        private boolean mShowTitleImage = true;
        private boolean mShowCloseBtn = true;
        private boolean mShowBtnLayout = true;
        private boolean mShowRightBtn = true;
        private boolean mShowBgMarginTop = true;
        private int mNavHeight;
        private int mDlgBgHeight;
        private int mDlgContentHeight;
        private int mContentMarginTop;
        private int mContentTextMarginLeft;
        private int mContentTextMarginTop;
        private int mContentTextMarginRight;
        private int mLeftBtnWidth;
        private OnLeftBtnClickListener mLeftBtnClickListener;
        private OnRightBtnClickListener mRightBtnClickListener;
        private OnCustomDismissListener mCustomDismissListener;

        /**
         * A null or empty title hides the title text even when showTitle is true.
         */
        public Builder setDlgTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setDlgContent(String content) {
            mContent = content;
            return this;
        }

        /**
         * Same as setDlgContent.
         */
        public Builder setMsg(String msg) {
            return setDlgContent(msg);
        }

        /**
         * 标题图片
         */
        public Builder setTitleBg(int titleBgRes) {
            // 0 keeps the image set in the layout.
            mTitleBgRes = titleBgRes;
            return this;
        }

        public Builder showTitle(boolean show) {
            mShowTitle = show;
            return this;
        }

        public Builder showTitleImage(boolean show) {
            mShowTitleImage = show;
            return this;
        }

        public Builder showCloseBtn(boolean show) {
            mShowCloseBtn = show;
            return this;
        }

        public Builder showBtnLayout(boolean show) {
            mShowBtnLayout = show;
            return this;
        }

        /**
         * hide true hides the whole button row, like showBtnLayout(false).
         */
        public Builder hideButton(boolean hide) {
            return showBtnLayout(!hide);
        }

        public Builder showRightBtn(boolean show) {
            mShowRightBtn = show;
            return this;
        }

        /**
         * false drops the top margin of the dialog background, which leaves room for the title
         * image above it.
         */
        public Builder showBgMarginTop(boolean show) {
            mShowBgMarginTop = show;
            return this;
        }

        /**
         * Only a positive height replaces the layout's height.
         */
        public Builder setNavHeight(int height) {
            mNavHeight = height;
            return this;
        }

        public Builder setDlgBgHeight(int height) {
            mDlgBgHeight = height;
            return this;
        }

        public Builder setDlgContentHeight(int height) {
            mDlgContentHeight = height;
            return this;
        }

        /**
         * Only a positive value replaces the layout's top margin.
         */
        public Builder setContentMarginTop(int margin) {
            mContentMarginTop = margin;
            return this;
        }

        /**
         * Left, top and right are applied one by one; a side left at 0 keeps the layout's margin
         * on that side.
         */
        public Builder setContentTextMarginLeft(int margin) {
            mContentTextMarginLeft = margin;
            return this;
        }

        public Builder setContentTextMarginTop(int margin) {
            mContentTextMarginTop = margin;
            return this;
        }

        public Builder setContentTextMarginRight(int margin) {
            mContentTextMarginRight = margin;
            return this;
        }

        /**
         * Only a positive width replaces the layout's width of the left button.
         */
        public Builder setLeftBtnWidth(int width) {
            mLeftBtnWidth = width;
            return this;
        }

        /**
         * Text and listener are set together. A tap does not close the dialog by itself; the
         * listener gets the fragment so it can dismiss it.
         */
        public Builder setLeftBtnClick(String text, OnLeftBtnClickListener listener) {
            mLeftText = text;
            mLeftBtnClickListener = listener;
            return this;
        }

        /**
         * showRightBtn(false) or hiding the button row hides this button, whatever text is set
         * here.
         */
        public Builder setRightBtnClick(String text, OnRightBtnClickListener listener) {
            mRightText = text;
            mRightBtnClickListener = listener;
            return this;
        }

        /**
         * Called from onDismiss, so it hears every close.
         */
        public Builder setCustomDismissListener(OnCustomDismissListener listener) {
            mCustomDismissListener = listener;
            return this;
        }

        /**
         * Each call returns a new fragment holding the same listener references.
         */
        public CustomDialogFragment build() {
            // A fresh fragment each time, so one Builder can show the same dialog more than once.
            CustomDialogFragment frag = new CustomDialogFragment();
            frag.mTitle = mTitle;
            frag.mContent = mContent;
            frag.mLeftText = mLeftText;
            frag.mRightText = mRightText;
            frag.mTitleBgRes = mTitleBgRes;
            frag.mShowTitle = mShowTitle;
            frag.mShowTitleImage = mShowTitleImage;
            frag.mShowCloseBtn = mShowCloseBtn;
            frag.mShowBtnLayout = mShowBtnLayout;
            frag.mShowRightBtn = mShowRightBtn;
            frag.mShowBgMarginTop = mShowBgMarginTop;
            frag.mNavHeight = mNavHeight;
            frag.mDlgBgHeight = mDlgBgHeight;
            frag.mDlgContentHeight = mDlgContentHeight;
            frag.mContentMarginTop = mContentMarginTop;
            frag.mContentTextMarginLeft = mContentTextMarginLeft;
            frag.mContentTextMarginTop = mContentTextMarginTop;
            frag.mContentTextMarginRight = mContentTextMarginRight;
            frag.mLeftBtnWidth = mLeftBtnWidth;
            frag.mLeftBtnClickListener = mLeftBtnClickListener;
            frag.mRightBtnClickListener = mRightBtnClickListener;
            frag.mCustomDismissListener = mCustomDismissListener;
            return frag;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_dlg_custom;
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public void initContentView(View contentView) {
        View navView = contentView.findViewById(R.id.view_dlg_nav);
        View bgView = contentView.findViewById(R.id.view_dlg_bg);
        ImageView titleImageView = contentView.findViewById(R.id.iv_dlg_title_bg);
        FontTextView titleView = contentView.findViewById(R.id.tv_dlg_title);
        ImageView closeView = contentView.findViewById(R.id.iv_dlg_close);
        View contentLayout = contentView.findViewById(R.id.fl_dlg_content);
        FontTextView contentTextView = contentView.findViewById(R.id.tv_dlg_content);
        View btnLayout = contentView.findViewById(R.id.ll_dlg_btn);
        FontTextView leftBtn = contentView.findViewById(R.id.tv_dlg_left_btn);
        FontTextView rightBtn = contentView.findViewById(R.id.tv_dlg_right_btn);

        titleView.setText(mTitle);
        // Example: showTitle true with title "" hides the title, because the text must also be
        // non-empty.
        titleView.setVisibility(mShowTitle && !TextUtils.isEmpty(mTitle) ? View.VISIBLE : View.GONE);
        // 0 keeps the layout's image; visibility is decided apart from this, by the show flag.
        if (mTitleBgRes != 0) {
            titleImageView.setImageResource(mTitleBgRes);
        }
        titleImageView.setVisibility(mShowTitleImage ? View.VISIBLE : View.GONE);
        closeView.setVisibility(mShowCloseBtn ? View.VISIBLE : View.GONE);
        contentTextView.setText(mContent);

        // Hiding the row hides both buttons, whatever mShowRightBtn says.
        btnLayout.setVisibility(mShowBtnLayout ? View.VISIBLE : View.GONE);
        leftBtn.setText(mLeftText);
        rightBtn.setText(mRightText);
        rightBtn.setVisibility(mShowRightBtn ? View.VISIBLE : View.GONE);

        // Each height is applied only when positive; see setHeight.
        setHeight(navView, mNavHeight);
        setHeight(bgView, mDlgBgHeight);
        setHeight(contentLayout, mDlgContentHeight);
        // Example: 200 sets the left button exactly 200px wide; 0 keeps the layout's width.
        if (mLeftBtnWidth > 0) {
            ViewGroup.LayoutParams params = leftBtn.getLayoutParams();
            params.width = mLeftBtnWidth;
            leftBtn.setLayoutParams(params);
        }
        // Only the top margin is set to 0; -1 keeps the left and right margins.
        if (!mShowBgMarginTop) {
            setMargins(bgView, -1, 0, -1);
        }
        if (mContentMarginTop > 0) {
            setMargins(contentLayout, -1, mContentMarginTop, -1);
        }
        // Example: left 20, top 0, right 20 sets the side margins to 20 and keeps the layout's top
        // margin.
        setMargins(contentTextView, mContentTextMarginLeft > 0 ? mContentTextMarginLeft : -1,
                mContentTextMarginTop > 0 ? mContentTextMarginTop : -1,
                mContentTextMarginRight > 0 ? mContentTextMarginRight : -1);

        // A null listener leaves its button without action; the close button always dismisses.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close work even after the host has saved its state.
                // The close still reaches onDismiss, so the dismiss listener hears it.
                dismissAllowingStateLoss();
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not dismiss the dialog; closing is left to the listener.
                if (mLeftBtnClickListener != null) {
                    mLeftBtnClickListener.onLeftBtnClick(CustomDialogFragment.this);
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightBtnClickListener != null) {
                    mRightBtnClickListener.onRightBtnClick(CustomDialogFragment.this);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs before the listener is told.
        super.onDismiss(dialog);
        // Runs however the dialog was closed: a button, the close icon or a touch outside.
        if (mCustomDismissListener != null) {
            mCustomDismissListener.onCustomDismiss();
        }
    }

    /**
     * A height of 0 or less keeps the layout's height.
     */
    private void setHeight(View view, int height) {
        // Example: 0 or -5 leave the layout's height unchanged.
        if (height > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * A margin below 0 keeps the layout's margin on that side.
     */
    private void setMargins(View view, int left, int top, int right) {
        // A view whose layout params have no margins is left as it is, without any error.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (left >= 0) {
                params.leftMargin = left;
            }
            if (top >= 0) {
                params.topMargin = top;
            }
            if (right >= 0) {
                params.rightMargin = right;
            }
            // Setting the params again makes the view lay itself out with the new margins.
            view.setLayoutParams(params);
        }
    }

    public interface OnLeftBtnClickListener {
        void onLeftBtnClick(CustomDialogFragment dialogFragment);
    }

    public interface OnRightBtnClickListener {
        void onRightBtnClick(CustomDialogFragment dialogFragment);
    }

    public interface OnCustomDismissListener {
        void onCustomDismiss();
    }
}

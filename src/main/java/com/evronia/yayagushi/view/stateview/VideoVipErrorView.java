package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Error state shown when a video needs VIP. The buy button defers to the listener passed in, and
 * the login hint opens the login screen.
 */
public class VideoVipErrorView extends AbstractState {

    View.OnClickListener mOnClickListener;
    private FontTextView mTvVipTitle;
    private FontTextView mTvVipLogin;

    public VideoVipErrorView(View.OnClickListener l) {
        this.mOnClickListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // initView must run before initVipLoginTxt, which silently skips its setup while
        // mTvVipLogin is still null.
        final View loadingView = inflater.inflate(R.layout.video_play_vip_view, parent, false);
        initView(loadingView);

        initVipLoginTxt();
        showLoginTxt(false);
        return loadingView;
    }

    private void initView(View view) {
        mTvVipTitle = (FontTextView) view.findViewById(R.id.tv_vip_title);
        mTvVipLogin = (FontTextView) view.findViewById(R.id.tv_vip_login);
        view.findViewById(R.id.tv_buy_vip).setOnClickListener(new VideoVipErrorView$1(this));
    }

    /**
     * Only valid after onCreateView, which assigns mTvVipTitle.
     */
    public void setTitle(String title) {
        mTvVipTitle.setText(title);
        mTvVipTitle.invalidate();
    }

    private void initVipLoginTxt() {
        if (mTvVipLogin != null) {
            if (AccountHelper.isLogin()) {
                // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift
                // with login state.
                mTvVipLogin.setVisibility(View.INVISIBLE);
            } else {
                mTvVipLogin.setVisibility(View.VISIBLE);
                TextSpanUtil.setTextSpans(mTvVipLogin, new String[]{MainApplication.getInstance().getResources()
                        .getString(R.string.video_buy_login_txt)}, MainApplication.getInstance().getResources()
                        .getString(R.string
                                .video_buy_login), MainApplication.getInstance().getResources().getColor(R.color
                        .color_e78e6b), MainApplication.getInstance().getResources().getDimensionPixelSize(R
                        .dimen.dimen_13), false,
                        new View.OnClickListener[]{new VideoVipErrorView$2(this)});

            }
            mTvVipLogin.invalidate();
        }
    }

    /**
     * Visibility is always recomputed from the login state; the flag only decides whether to
     * redraw. Call only after onCreateView.
     */
    public void showLoginTxt(boolean showLoginTxt) {
        mTvVipLogin.setVisibility(AccountHelper.isLogin() ? View.INVISIBLE : View.VISIBLE);
        if (showLoginTxt) {
            mTvVipLogin.invalidate();
        }
    }
}

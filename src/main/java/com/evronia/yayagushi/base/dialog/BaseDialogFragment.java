/*
 * Base for dialogs. onCreate applies a frameless style from getStyle and optionally registers with
 * EventBus. onCreateView inflates getLayoutResId and hands the root to initContentView, and
 * onStart plus configuration changes resize the window to getWidth by getHeight. Subclasses
 * override these hooks rather than the lifecycle methods. Dismissal is forwarded to an optional
 * callback, a loading dialog can be shown and hidden as a child fragment, and show commits without
 * state checks.
 */
package com.evronia.yayagushi.base.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.LoadingDialogFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment extends DialogFragment {

    public View mRootView;
    /**
     * Holds one callback; each setOnDismissCallback call replaces the previous one.
     */
    private onDismissCallback mDismissCallback;
    /**
     * The loading dialog from the latest showLoading call, which dismissLoading tries first.
     */
    private LoadingDialogFragment mLoadingFragment;

    public int getStyle() {
        return R.style.common_dialog;
    }

    /**
     * 取宽度
     */
    public int getWidth() {
        // By default the window keeps its current size; subclasses override this and getHeight to
        // force a size.
        return getDialog().getWindow().getAttributes().width;
    }

    /**
     * 取高度
     */
    public int getHeight() {
        return getDialog().getWindow().getAttributes().height;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setWindowSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, hence onCreate rather than a later
        // callback.
        setStyle(DialogFragment.STYLE_NO_FRAME, getStyle());
        if (userEventBus()) {
            // userEventBus must return the same value here and in onDestroy so that registration
            // and unregistration pair up.
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are dropped and the size set by
        // setWindowSize governs.
        mRootView = inflater.inflate(getLayoutResId(), null);
        initContentView(mRootView);

        adapterCutoutScreen();

        return mRootView;
    }

    private void adapterCutoutScreen() {
        // On Android 9 and later only, the content is laid out behind a transparent status bar and
        // allowed into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getDialog().getWindow();

            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // 延伸区域到刘海
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the superclass has handled the dismissal.
        if (null != mDismissCallback) {
            mDismissCallback.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowSize();
    }

    private void setWindowSize() {
        // No-op when the fragment has no activity or no dialog yet, so the configuration-change
        // call does not fail on a missing window.
        if (null == getActivity() || null == getDialog()) {
            return;
        }
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            getDialog().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getDialog().getWindow().setLayout(getWidth(), getHeight());
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied once the view exists; subclasses choose outside-touch behaviour through
        // cancelTouchOutSide.
        getDialog().setCanceledOnTouchOutside(cancelTouchOutSide());
    }

    /**
     * 设置点击背景是否可取消的，默认可取消
     */
    public boolean cancelTouchOutSide() {
        return true;
    }

    public abstract int getLayoutResId();

    public abstract void initContentView(View root);

    public boolean userEventBus() {
        return false;
    }

    public void setOnDismissCallback(onDismissCallback callback) {
        mDismissCallback = callback;
    }

    public interface onDismissCallback {

        void onDismiss();
    }

    public void showLoading(String title) {
        showLoading(false, title);
    }

    public void showLoading(boolean cancelable, String title) {
        // The one-argument overload passes cancelable as false.
        mLoadingFragment = DialogFragmentManager.showLoadingDialogWithFlag(getChildFragmentManager(), cancelable, title);
    }

    public void dismissLoading() {
        // Nothing is dismissed once the activity is gone.
        if (!Utils.isActivityGone(getActivity())) {
            if (null != mLoadingFragment) {
                mLoadingFragment.dismissAllowingStateLoss();
            } else {
                // With no kept reference, whatever findFragmentByTag returns for "dlg_loading" is dismissed if it
                // is a DialogFragment.
                Fragment fragment = getChildFragmentManager().findFragmentByTag("dlg_loading");
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss means show can be called after onSaveInstanceState without throwing,
        // but the dialog may then not be restored.
        ft.commitAllowingStateLoss();
    }
}

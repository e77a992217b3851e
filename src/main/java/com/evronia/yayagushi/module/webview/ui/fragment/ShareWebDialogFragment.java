/*
 * Shows a bottom share dialog for a web page, configured by a JsCallback.JsData in the arguments
 * and by the listeners and image data set through the Builder. initContentView runs setup in a
 * fixed order: find views, let JsData choose the visible buttons and preview mode, attach clicks
 * for that mode, decode and size the preview image, then slide the panel up. Close, refresh, copy
 * and save-to-album clicks are handled directly. The five share buttons instead go through
 * shareToOther, where PermissonAspect checks the annotated storage permissions before
 * dispatchShareClick calls the share listener with a target number.
 */
package com.evronia.yayagushi.module.webview.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.qqtheme.framework.utils.ScreenUtils;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.PermissonAspect;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.model.JsCallback;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.utils.ImageUtils;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.NiceImageView;

import java.io.File;
import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ShareWebDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    //shareToOther 织入切面所用的连接点及注解缓存
    public static JoinPoint.StaticPart shareToOtherJoinPoint = null;
    /**
     * Filled by reflection on the first shareToOther call and reused after that.
     */
    public static Annotation shareToOtherAnnotation;

    public ScrollView scrollWeb;
    public LinearLayout refreshButton;
    public LinearLayout copyButton;
    public LinearLayout wechatButton;
    public LinearLayout wechatCircleButton;
    public LinearLayout qqButton;
    public LinearLayout qqZoneButton;
    public LinearLayout weiboButton;
    public View sharePanel;
    public NiceImageView previewImage;
    public ImageButton closeButton;
    public LinearLayout saveToAlbumButton;
    public FrameLayout parentLayout;
    public View portraitDivider;

    public OnRefreshClickListener refreshListener;
    public OnCopyClickListener copyListener;
    public OnShareClickListener shareListener;

    /**
     * Stays null outside preview mode or when decoding fails; it is passed to the share listener
     * and written out by the album button.
     */
    public Bitmap previewBitmap;

    /**
     * loadPreviewImage decodes this as base64 image data, not as a file path.
     */
    public String imagePath;

    public boolean preview;
    /**
     * Set only in getLayoutResId and read by applyArguments, so it stays false unless the layout
     * was chosen first.
     */
    public boolean portrait;

    static {
        initStaticParts();
    }

    /**
     * Setters return the builder for chaining; a listener left unset stays null, and its clicks
     * are then ignored.
     */
    public static class Builder {
        public OnRefreshClickListener refreshListener;
        public OnCopyClickListener copyListener;
        public OnShareClickListener shareListener;

        /**
         * Only jsData goes into the arguments Bundle; imagePath and the three listeners are plain
         * fields on the new instance.
         */
        public ShareWebDialogFragment build(JsCallback.JsData jsData, String imagePath) {
            ShareWebDialogFragment dialogFragment = new ShareWebDialogFragment();
            dialogFragment.imagePath = imagePath;
            dialogFragment.refreshListener = refreshListener;
            dialogFragment.copyListener = copyListener;
            dialogFragment.shareListener = shareListener;
            Bundle bundle = new Bundle();
            bundle.putSerializable("jsData", jsData);
            dialogFragment.setArguments(bundle);
            return dialogFragment;
        }

        public Builder setRefreshListener(OnRefreshClickListener refreshListener) {
            this.refreshListener = refreshListener;
            return this;
        }

        public Builder setCopyListener(OnCopyClickListener copyListener) {
            this.copyListener = copyListener;
            return this;
        }

        public Builder setShareListener(OnShareClickListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }
    }

    public interface OnRefreshClickListener {
        void onRefresh(ShareWebDialogFragment shareWebDialogFragment);
    }

    public interface OnCopyClickListener {
        void onCopy(ShareWebDialogFragment shareWebDialogFragment);
    }

    public interface OnShareClickListener {
        /**
         * preview says whether previewBitmap holds a decoded image; target is the number chosen in
         * dispatchShareClick.
         */
        void onShare(boolean preview, int target, Bitmap previewBitmap, ShareWebDialogFragment shareWebDialogFragment);
    }

    @Override
    public int getWidth() {
        // A stored width below 1, including the missing-key default 0, falls back to the screen
        // width.
        int width = PreferencesUtil.getInstance(getActivity()).getInt("pref_key_display_width", 0);
        if (width < 1) {
            width = Utils.getScreenWidth(MainApplication.getInstance());
        }
        return width;
    }

    @Override
    public int getHeight() {
        return ScreenUtils.displayMetrics(getContext()).heightPixels;
    }

    @Override
    public int getLayoutResId() {
        // The portrait layout is used only when the host is a WebViewActivity opened with
        // vertical=1; any other host gets the default layout.
        if (getActivity() instanceof WebViewActivity) {
            this.portrait = ((WebViewActivity) getActivity()).isVertical();
            if (portrait) {
                return R.layout.act_base_web_share_dialog_portrait;
            }
            return R.layout.act_base_web_share_dialog;
        } else {
            return R.layout.act_base_web_share_dialog;
        }
    }

    @Override
    public void initContentView(View v) {
        initView(v);
        applyArguments();
        setClickListeners();
        loadPreviewImage();
        //底部弹出动画
        animatePanelIn();
    }

    public final void initView(View v) {
        scrollWeb = v.findViewById(R.id.scroll_web);
        parentLayout = v.findViewById(R.id.fl_parent);
        portraitDivider = v.findViewById(R.id.ll_portrait_first_cow);
        sharePanel = v.findViewById(R.id.bottom_share_panel);
        previewImage = v.findViewById(R.id.niv_preview);
        closeButton = v.findViewById(R.id.ib_close_share);
        refreshButton = v.findViewById(R.id.ll_refresh);
        copyButton = v.findViewById(R.id.ll_copy);
        wechatButton = v.findViewById(R.id.ll_wechat);
        wechatCircleButton = v.findViewById(R.id.ll_wechat_circle);
        qqButton = v.findViewById(R.id.ll_qq);
        qqZoneButton = v.findViewById(R.id.ll_qq_zone);
        weiboButton = v.findViewById(R.id.ll_weibo);
        saveToAlbumButton = v.findViewById(R.id.ll_save_to_album);
        // These two buttons stay hidden under this channel, and applyArguments skips them too, so
        // JsData cannot show them again.
        if (UMengChannelUtil.isCarBydChannel()) {
            //该渠道不显示微信分享
            setViewVisible(false, wechatButton);
            setViewVisible(false, wechatCircleButton);
        }
    }

    public final void applyArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            JsCallback.JsData jsData = (JsCallback.JsData) bundle.getSerializable("jsData");
            if (jsData != null) {
                this.preview = jsData.preview;
                if (portrait && portraitDivider != null && !jsData.refresh && !jsData.copy) {
                    //竖屏下刷新和复制都不显示时，隐藏第一行
                    portraitDivider.setVisibility(View.GONE);
                } else {
                    // Otherwise, including every landscape case, the refresh and copy buttons each
                    // follow their own flag.
                    setViewVisible(jsData.refresh, refreshButton);
                    setViewVisible(jsData.copy, copyButton);
                }
                if (!UMengChannelUtil.isCarBydChannel()) {
                    setViewVisible(jsData.wechat, wechatButton);
                    setViewVisible(jsData.timeline, wechatCircleButton);
                }
                setViewVisible(jsData.qq, qqButton);
                setViewVisible(jsData.qzone, qqZoneButton);
                setViewVisible(jsData.weibo, weiboButton);
                // The preview image and close button appear only in preview mode.
                setViewVisible(preview, previewImage);
                setViewVisible(preview, closeButton);
                setViewVisible(jsData.savePhoto, saveToAlbumButton);
                return;
            }
        }
        // Without JsData, preview stays false, so the preview, close and save controls are hidden;
        // scrollWeb is changed only on this path and is hidden here as well.
        setViewVisible(preview, previewImage);
        setViewVisible(preview, closeButton);
        setViewVisible(false, saveToAlbumButton);
        scrollWeb.setVisibility(preview ? View.VISIBLE : View.GONE);
    }

    public void loadPreviewImage() {
        if (preview) {
            try {
                // A decode failure is only logged; previewBitmap stays null and setImageBitmap
                // below clears the image.
                previewBitmap = Utils.decodeBase64Bitmap(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (previewBitmap != null) {
                int bitmapWidth = previewBitmap.getWidth();
                int bitmapHeight = previewBitmap.getHeight();
                if (bitmapHeight != 0) {
                    // The image is fitted to the display height minus dimen_20, with the width
                    // scaled to keep the aspect ratio; a 750x1500 bitmap with maxHeight 1900 gets
                    // width 750*1900/1500 = 950.
                    int maxHeight = ScreenUtils.displayMetrics(getContext()).heightPixels -
                            parentLayout.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20);
                    int defaultWidth = (int) ((float) (bitmapWidth * maxHeight) / bitmapHeight);
                    ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = defaultWidth;
                        layoutParams.height = maxHeight;
                    } else {
                        previewImage.setLayoutParams(new ViewGroup.LayoutParams(defaultWidth, maxHeight));
                    }
                }
            }
            previewImage.setImageBitmap(previewBitmap);
        }
    }

    public final void setViewVisible(boolean flag, View view) {
        // GONE rather than INVISIBLE, so hidden buttons take no space; view must not be null.
        int visible = flag ? View.VISIBLE : View.GONE;
        view.setVisibility(visible);
    }

    public final void setClickListeners() {
        // In preview mode only the close button dismisses; otherwise a tap on the surrounding
        // parent layout does.
        if (this.preview) {
            closeButton.setOnClickListener(this);
        } else {
            parentLayout.setOnClickListener(this);
        }
        refreshButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        saveToAlbumButton.setOnClickListener(this);
    }

    public final void animatePanelIn() {
        // Posted so the panel has been measured first; it starts shifted down by its own height,
        // just below the screen, and slides up to 0 over 500 ms.
        sharePanel.post(new Runnable() {
            @Override
            public void run() {
                sharePanel.setVisibility(View.VISIBLE);
                int height = sharePanel.getMeasuredHeight();
                ObjectAnimator mHideAnimator = ObjectAnimator.ofFloat(sharePanel, "translationY", height, 0f);
                mHideAnimator.setDuration(500);
                mHideAnimator.start();
            }
        });
    }

    /**
     * Runs once from the static initializer; the join point it builds describes the execution of
     * shareToOther and is passed to Factory.makeJP on every call.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("ShareWebDialogFragment.java", ShareWebDialogFragment.class);
        shareToOtherJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "shareToOther",
                        "com.evronia.yayagushi.module.webview.ui.fragment.ShareWebDialogFragment", "android.view.View", "v",
                        "", "void"), 246);
    }

    //权限切面通过后执行的分享逻辑
    public static final void dispatchShareClick(ShareWebDialogFragment fragment, View v, JoinPoint joinPoint) {
        // Target numbers go by button id: ll_wechat 0, ll_wechat_circle 1, ll_qq 2, ll_qq_zone 3,
        // ll_weibo 4. Other ids, or a null listener, do nothing.
        if (fragment.shareListener != null) {
            switch (v.getId()) {
                case R.id.ll_wechat:
                    fragment.shareListener.onShare(fragment.preview, 0, fragment.previewBitmap, fragment);
                    break;
                case R.id.ll_wechat_circle:
                    fragment.shareListener.onShare(fragment.preview, 1, fragment.previewBitmap, fragment);
                    break;
                case R.id.ll_qq:
                    fragment.shareListener.onShare(fragment.preview, 2, fragment.previewBitmap, fragment);
                    break;
                case R.id.ll_qq_zone:
                    fragment.shareListener.onShare(fragment.preview, 3, fragment.previewBitmap, fragment);
                    break;
                case R.id.ll_weibo:
                    fragment.shareListener.onShare(fragment.preview, 4, fragment.previewBitmap, fragment);
                    break;
            }
        }
    }

    @PermissonApply({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void shareToOther(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(shareToOtherJoinPoint, this, this, v);
            PermissonAspect aspect = PermissonAspect.aspectOf();
            // The state order this, v, joinPoint must match what AjcClosure1.run unpacks; the
            // aspect decides whether to proceed, and proceeding is what runs dispatchShareClick.
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = shareToOtherAnnotation;
            if (annotation == null) {
                annotation = ShareWebDialogFragment.class.getDeclaredMethod("shareToOther", View.class)
                        .getAnnotation(PermissonApply.class);
                shareToOtherAnnotation = annotation;
            }
            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is while the compiler
        // treats it as unchecked; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    @Override
    public void onClick(View v) {
        // fl_parent and ib_close_share both dismiss; which of them is clickable depends on preview
        // mode.
        switch (v.getId()) {
            case R.id.fl_parent:
            case R.id.ib_close_share:
                dismiss();
                break;
            case R.id.ll_refresh:
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
                break;
            case R.id.ll_copy:
                if (copyListener != null) {
                    copyListener.onCopy(this);
                }
                break;
            case R.id.ll_save_to_album:
                //保存图片到本地
                if (previewBitmap != null) {
                    File file = ImageUtils.saveBitmapToCameraDir(getActivity(), previewBitmap);
                    if (file != null && file.exists()) {
                        ToastUtil.showCustomToast(getString(R.string.tips_save_success));
                    } else {
                        ToastUtil.showCustomToast(getString(R.string.tips_save_failed));
                    }
                }

                break;
            default:
                // Only the five share buttons reach this branch, so every share click passes the
                // permission check first.
                shareToOther(v);
                break;
        }
    }

    // aspectj生成的闭包类
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // The args parameter is ignored; the fragment, view and join point come from the state
            // captured at construction, in the order shareToOther stored them.
            Object[] state                     = this.state;
            ShareWebDialogFragment fragment    = (ShareWebDialogFragment)state[0];
            View v                             = (View)state[1];
            JoinPoint joinPoint                = (JoinPoint)state[2];

            ShareWebDialogFragment.dispatchShareClick(fragment, v, joinPoint);
            return null;
        }
    }
}

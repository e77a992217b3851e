/*
 * Shows a modal terms dialog whose title, body, button texts, link count and height are copied
 * from a Builder into a new fragment by build(). When BaseDialogFragment calls initContentView,
 * initView fills the views, setupTermsText turns the body into clickable links that open web pages
 * in WebViewActivity, and bindListeners wires the two buttons and swallows the back key. Every
 * click listener routes its onClick through MediaPlayAspect.playApplySound with the method's
 * MediaPlayApply annotation, and the real action sits in a static handleClick that the aspect
 * reaches through an AroundClosure. Confirm and cancel only forward to the listeners given to the
 * Builder.
 */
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
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * All state sits in public fields that Builder.build fills directly; nothing is put into an
 * arguments Bundle, so these values exist only on the instance the Builder created.
 */
public class StateTermsDialogFragment extends BaseDialogFragment {

    public String title;
    /**
     * Used twice: as the body text in initView and as the source string handed to TextSpanUtil
     * along with the link texts.
     */
    public String content;
    /**
     * Drives two things at once: whether the cancel button is visible and whether the body gets
     * three links or two.
     */
    public boolean showCancel;
    /**
     * Pixels, applied to ll_container's LayoutParams.height; 0, the Builder default, or any
     * negative value keeps the layout's own height.
     */
    public int containerHeight;

    public String confirmText;
    public String cancelText;
    /**
     * May be null; ConfirmClickListener.handleClick then does nothing on a click.
     */
    public OnConfirmClickListener confirmListener;
    public OnCancelClickListener cancelListener;

    /**
     * These three are null until initView runs, and setupTermsText and bindListeners both
     * dereference them.
     */
    public FontTextView contentView;
    public FontTextView confirmView;
    public FontTextView cancelView;

    @Override
    public int getLayoutResId() {
        // The layout must provide tv_title, ll_container as a RoundLinearLayout inside a
        // LinearLayout, content_tv, confirm_tv and cancel_tv, since initView looks up and casts
        // all of them.
        return R.layout.guide_dlg_state_terms;
    }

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
        // Order matters: initView assigns contentView, confirmView and cancelView, which
        // setupTermsText and bindListeners then use without null checks.
        initView(view);
        setupTermsText();
        bindListeners();
    }

    @Override
    public boolean cancelTouchOutSide() {
        // Reports false to BaseDialogFragment's outside-touch setting; together with the back-key
        // filter in bindListeners this leaves the two buttons as the dialog's controls.
        return false;
    }

    public final void initView(View view) {
        FontTextView tvTitle = view.findViewById(R.id.tv_title);
        RoundLinearLayout container = view.findViewById(R.id.ll_container);
        contentView = view.findViewById(R.id.content_tv);
        confirmView = view.findViewById(R.id.confirm_tv);
        cancelView = view.findViewById(R.id.cancel_tv);

        // Any text the Builder never set arrives here as null.
        tvTitle.setText(title);
        contentView.setText(content);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space; its text is still
        // set above either way.
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        if (containerHeight > 0) {
            // The cast assumes the container's parent is a LinearLayout; any other parent type
            // would throw ClassCastException. Example: containerHeight 600 sets params.height to
            // 600 px, while 0 skips this block.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.height = containerHeight;
            container.setLayoutParams(params);
        }
    }

    /**
     * texts and listeners are handed over as parallel arrays, so their lengths and order must stay
     * matched. With cancel shown there are three links, otherwise two, and TwoLinkAgreementListener and TwoLinkPrivacyListener repeat what
     * ThreeLinkAgreementListener and ThreeLinkPrivacyListener do.
     */
    public final void setupTermsText() {
        String texts[];
        View.OnClickListener[] listeners;

        // The three-link case adds a third text, guide_all_per_privacy_square, handled by
        // ThreeLinkPermissionListener; the first two texts are the same strings in both cases.
        if (showCancel) {
            texts = new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square), getString(R.string.guide_all_per_privacy_square)};
            listeners = new View.OnClickListener[]{
                    new ThreeLinkAgreementListener(this),
                    new ThreeLinkPrivacyListener(this),
                    new ThreeLinkPermissionListener(this)
            };
        } else {
            texts = new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square)};
            listeners = new View.OnClickListener[]{
                    new TwoLinkAgreementListener(this),
                    new TwoLinkPrivacyListener(this)
            };
        }
        // TextSpanUtil receives the content, the link texts and the listeners at matching indexes,
        // plus the color_55D8FC colour and dimen_16 converted to pixels.
        TextSpanUtil.setTextSpans(contentView, texts, content, getResources().getColor(R.color.color_55D8FC), getResources().getDimensionPixelSize(R.dimen.dimen_16), false, listeners);
    }

    public final void bindListeners() {
        // Each listener keeps this fragment and reads confirmListener or cancelListener only at
        // click time, so the Builder's listeners are looked up per click.
        confirmView.setOnClickListener(new ConfirmClickListener(this));
        // Bound even when showCancel is false; a GONE view receives no clicks, so this has no
        // effect then.
        cancelView.setOnClickListener(new CancelClickListener(this));
        // 禁掉返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up events of the back key, so the
                // dialog neither cancels nor passes the key on; every other key returns false and
                // keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public final void startWebView(String url, String title) {
        // A detached fragment has no activity; the click is then dropped without opening anything.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            // url, title and need_share_btn are the extras the WebViewActivity intent carries;
            // need_share_btn is always false here.
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putBoolean("need_share_btn", false);
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtras(bundle);
            // The same bundle serves both as the intent extras and as the options argument to
            // ContextCompat.startActivity.
            ContextCompat.startActivity(getActivity(), intent, bundle);
        }

    }

    // Lets the separate click listener classes open a page in the web view.
    public static void openWebView(StateTermsDialogFragment fragment, String url, String title) {
        fragment.startWebView(url, title);
    }

    public interface OnConfirmClickListener {
        /**
         * Gets the fragment itself so the implementation can dismiss it; only
         * ConfirmClickListener.handleClick calls this.
         */
        void onConfirm(StateTermsDialogFragment fragment);
    }

    public interface OnCancelClickListener {
        /**
         * Gets the fragment itself; only CancelClickListener.handleClick calls this.
         */
        void onCancel(StateTermsDialogFragment fragment);
    }

    /**
     * Every setter returns this for chaining; fields left unset reach the fragment as null, false
     * or 0. build() can run more than once, and each call makes a new fragment that shares the
     * same listener objects.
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

        /**
         * A pixel height; only values above 0 change the container, so passing 0 or -1 leaves the
         * layout height alone.
         */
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
         * true shows the cancel button and adds the third, permission link; false hides cancel and
         * gives two links.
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

        public StateTermsDialogFragment build() {
            // A plain new instance whose fields are set directly instead of through setArguments;
            // onCreate drops any copy the system rebuilds from saved state.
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

    /**
     * Confirm button listener: on each click it builds a join point and a closure so that
     * MediaPlayAspect wraps handleClick.
     */
    public static class ConfirmClickListener implements android.view.View.OnClickListener {

        public final StateTermsDialogFragment fragment;

        public ConfirmClickListener(final StateTermsDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Builds the static description of this class's onClick execution (public, one View
         * parameter named v, returning void) that every join point made in onClick refers to; runs
         * once from the static block.
         */
        public static void initStaticPart() {
            Factory factory = new Factory("StateTermsDialogFragment.java", ConfirmClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment$ConfirmClickListener", "android.view.View", "v", "", "void"), 52);
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(android.view.View v) {
            // Runs handleClick through MediaPlayAspect with this method's MediaPlayApply annotation.
            try {
                // The listener is both the this and the target of the join point, and v is its
                // only argument.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The state array order, listener then view then join point, must match the
                // indexes and casts in AjcClosure1.run.
                AjcClosure1 linkClosure = new AjcClosure1(new Object[]{this, v, joinPoint});
                // The returned ProceedingJoinPoint is what the aspect receives; proceeding on it
                // ends in AjcClosure1.run and so in handleClick.
                ProceedingJoinPoint joinPointC = linkClosure.linkClosureAndJoinPoint(69648);
                // The annotation is read by reflection on the first click and cached in the static
                // field; later clicks on any instance reuse it.
                MediaPlayApply annotation = (MediaPlayApply)onClickAnnotation;
                if (annotation == null) {
                    // getDeclaredMethod can throw NoSuchMethodException; the catch below passes it
                    // on unchanged.
                    java.lang.reflect.Method method = ConfirmClickListener.class.getDeclaredMethod("onClick", View.class);
                    onClickAnnotation = annotation = method.getAnnotation(MediaPlayApply.class);
                }
                // Whether handleClick runs at all depends on playApplySound proceeding with
                // joinPointC.
                aspect.playApplySound(joinPointC, annotation);
            } catch (Throwable thrown) {
                // rethrow never returns; writing throw before it only lets this statement end the
                // catch block. Any Throwable, checked ones included, leaves onClick as it was
                // thrown, not wrapped.
                throw rethrow(thrown);
            }
        }

        /**
         * T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
         * exception pass through a method that declares none.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final void handleClick(ConfirmClickListener listener, View v, JoinPoint joinPoint) {
            // A null confirmListener turns the click into a no-op apart from whatever the aspect
            // does.
            if (listener.fragment.confirmListener != null) {
                listener.fragment.confirmListener.onConfirm(listener.fragment);
            }
        }

        /**
         * Shared by every ConfirmClickListener instance; null until the first click.
         */
        public static Annotation onClickAnnotation;

        /**
         * Filled by initStaticPart in the static block before any onClick can run.
         */
        public static JoinPoint.StaticPart staticPart;

        static {
            initStaticPart();
        }

        /**
         * Closure handed to the aspect; run ignores its parameter and takes everything from the
         * state array captured in onClick.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public java.lang.Object run(java.lang.Object[] args) {
                ConfirmClickListener.handleClick((ConfirmClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
                // null because onClick returns void.
                return null;
            }
        }
    }

    /**
     * Cancel button listener with the same aspect flow as ConfirmClickListener; only handleClick
     * differs.
     */
    public static class CancelClickListener implements android.view.View.OnClickListener {

        public final StateTermsDialogFragment fragment;

        public CancelClickListener(final StateTermsDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticPart() {
            Factory factory = new Factory("StateTermsDialogFragment.java", CancelClickListener.class);
            // Describes CancelClickListener.onClick for the join points built in this class's
            // onClick.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment$CancelClickListener", "android.view.View", "v", "", "void"), 61);
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(android.view.View v) {
            // Runs handleClick through MediaPlayAspect with this method's MediaPlayApply annotation.
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // State order listener, view, join point must match the casts in this class's
                // AjcClosure1.run.
                AjcClosure1 linkClosure = new AjcClosure1(new Object[]{this, v, joinPoint});
                ProceedingJoinPoint joinPointC = linkClosure.linkClosureAndJoinPoint(69648);
                MediaPlayApply annotation = (MediaPlayApply)onClickAnnotation;
                if (annotation == null) {
                    java.lang.reflect.Method method = CancelClickListener.class.getDeclaredMethod("onClick", View.class);
                    // Cached separately from ConfirmClickListener's field, since each class keeps
                    // its own static copy.
                    onClickAnnotation = annotation = method.getAnnotation(MediaPlayApply.class);
                }
                aspect.playApplySound(joinPointC, annotation);
            } catch (Throwable thrown) {
                // Same pass-through of any Throwable as in ConfirmClickListener.
                throw rethrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final void handleClick(CancelClickListener listener, View v, JoinPoint joinPoint) {
            // A null cancelListener makes the cancel click a no-op apart from the aspect.
            if (listener.fragment.cancelListener != null) {
                listener.fragment.cancelListener.onCancel(listener.fragment);
            }
        }

        public static Annotation onClickAnnotation;

        public static JoinPoint.StaticPart staticPart;

        static {
            initStaticPart();
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public java.lang.Object run(java.lang.Object[] args) {
                CancelClickListener.handleClick((CancelClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
                return null;
            }
        }
    }

    /**
     * Index 0 listener in the three-link layout, paired with guide_protocol_square.
     */
    public static class ThreeLinkAgreementListener implements android.view.View.OnClickListener {

        public final StateTermsDialogFragment fragment;

        public ThreeLinkAgreementListener(final StateTermsDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticPart() {
            Factory factory = new Factory("StateTermsDialogFragment.java", ThreeLinkAgreementListener.class);
            // Describes this class's onClick for the join points built below.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment$ThreeLinkAgreementListener", "android.view.View", "v", "", "void"), 87);
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(android.view.View v) {
            // Runs handleClick through MediaPlayAspect with this method's MediaPlayApply annotation.
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // State order listener, view, join point must match this class's AjcClosure1.run.
                AjcClosure1 linkClosure = new AjcClosure1(new Object[]{this, v, joinPoint});
                ProceedingJoinPoint joinPointC = linkClosure.linkClosureAndJoinPoint(69648);
                MediaPlayApply annotation = (MediaPlayApply)onClickAnnotation;
                if (annotation == null) {
                    java.lang.reflect.Method method = ThreeLinkAgreementListener.class.getDeclaredMethod("onClick", View.class);
                    onClickAnnotation = annotation = method.getAnnotation(MediaPlayApply.class);
                }
                aspect.playApplySound(joinPointC, annotation);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final void handleClick(ThreeLinkAgreementListener listener, View v, JoinPoint joinPoint) {
            // Opens MainCfg.userAgreementUrl titled with user_login_protocol; nothing opens if the
            // fragment has no activity.
            StateTermsDialogFragment.openWebView(listener.fragment, MainCfg.userAgreementUrl, listener.fragment.getString(R.string.user_login_protocol));
        }

        public static Annotation onClickAnnotation;

        public static JoinPoint.StaticPart staticPart;

        static {
            initStaticPart();
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public java.lang.Object run(java.lang.Object[] args) {
                ThreeLinkAgreementListener.handleClick((ThreeLinkAgreementListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
                return null;
            }
        }
    }

    /**
     * Index 1 listener in the three-link layout, paired with guide_privacy_square.
     */
    public static class ThreeLinkPrivacyListener implements android.view.View.OnClickListener {

        public final StateTermsDialogFragment fragment;

        public ThreeLinkPrivacyListener(final StateTermsDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticPart() {
            Factory factory = new Factory("StateTermsDialogFragment.java", ThreeLinkPrivacyListener.class);
            // Describes this class's onClick for the join points built below.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment$ThreeLinkPrivacyListener", "android.view.View", "v", "", "void"), 94);
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(android.view.View v) {
            // Runs handleClick through MediaPlayAspect with this method's MediaPlayApply annotation.
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // State order listener, view, join point must match this class's AjcClosure1.run.
                AjcClosure1 linkClosure = new AjcClosure1(new Object[]{this, v, joinPoint});
                ProceedingJoinPoint joinPointC = linkClosure.linkClosureAndJoinPoint(69648);
                MediaPlayApply annotation = (MediaPlayApply)onClickAnnotation;
                if (annotation == null) {
                    java.lang.reflect.Method method = ThreeLinkPrivacyListener.class.getDeclaredMethod("onClick", View.class);
                    onClickAnnotation = annotation = method.getAnnotation(MediaPlayApply.class);
                }
                aspect.playApplySound(joinPointC, annotation);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final void handleClick(ThreeLinkPrivacyListener listener, View v, JoinPoint joinPoint) {
            // Opens MainCfg.privacyUrl titled with user_login_privacy.
            StateTermsDialogFragment.openWebView(listener.fragment, MainCfg.privacyUrl, listener.fragment.getString(R.string.user_login_privacy));
        }

        public static Annotation onClickAnnotation;

        public static JoinPoint.StaticPart staticPart;

        static {
            initStaticPart();
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public java.lang.Object run(java.lang.Object[] args) {
                ThreeLinkPrivacyListener.handleClick((ThreeLinkPrivacyListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
                return null;
            }
        }
    }

    /**
     * Index 2 listener, present only in the three-link layout, paired with
     * guide_all_per_privacy_square.
     */
    public static class ThreeLinkPermissionListener implements android.view.View.OnClickListener {

        public final StateTermsDialogFragment fragment;

        public ThreeLinkPermissionListener(final StateTermsDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticPart() {
            Factory factory = new Factory("StateTermsDialogFragment.java", ThreeLinkPermissionListener.class);
            // Describes this class's onClick for the join points built below.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment$ThreeLinkPermissionListener", "android.view.View", "v", "", "void"), 101);
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(android.view.View v) {
            // Runs handleClick through MediaPlayAspect with this method's MediaPlayApply annotation.
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // State order listener, view, join point must match this class's AjcClosure1.run.
                AjcClosure1 linkClosure = new AjcClosure1(new Object[]{this, v, joinPoint});
                ProceedingJoinPoint joinPointC = linkClosure.linkClosureAndJoinPoint(69648);
                MediaPlayApply annotation = (MediaPlayApply)onClickAnnotation;
                if (annotation == null) {
                    java.lang.reflect.Method method = ThreeLinkPermissionListener.class.getDeclaredMethod("onClick", View.class);
                    onClickAnnotation = annotation = method.getAnnotation(MediaPlayApply.class);
                }
                aspect.playApplySound(joinPointC, annotation);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final void handleClick(ThreeLinkPermissionListener listener, View v, JoinPoint joinPoint) {
            // Opens MainCfg.permissionUrl; the page title uses the same user_login_privacy string
            // as the privacy link.
            StateTermsDialogFragment.openWebView(listener.fragment, MainCfg.permissionUrl, listener.fragment.getString(R.string.user_login_privacy));
        }

        public static Annotation onClickAnnotation;

        public static JoinPoint.StaticPart staticPart;

        static {
            initStaticPart();
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public java.lang.Object run(java.lang.Object[] args) {
                ThreeLinkPermissionListener.handleClick((ThreeLinkPermissionListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
                return null;
            }
        }
    }

    /**
     * Index 0 listener in the two-link layout, paired with guide_protocol_square.
     */
    public static class TwoLinkAgreementListener implements android.view.View.OnClickListener {

        public final StateTermsDialogFragment fragment;

        public TwoLinkAgreementListener(final StateTermsDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticPart() {
            Factory factory = new Factory("StateTermsDialogFragment.java", TwoLinkAgreementListener.class);
            // Describes this class's onClick for the join points built below.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment$TwoLinkAgreementListener", "android.view.View", "v", "", "void"), 112);
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(android.view.View v) {
            // Runs handleClick through MediaPlayAspect with this method's MediaPlayApply annotation.
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // State order listener, view, join point must match this class's AjcClosure1.run.
                AjcClosure1 linkClosure = new AjcClosure1(new Object[]{this, v, joinPoint});
                ProceedingJoinPoint joinPointC = linkClosure.linkClosureAndJoinPoint(69648);
                MediaPlayApply annotation = (MediaPlayApply)onClickAnnotation;
                if (annotation == null) {
                    java.lang.reflect.Method method = TwoLinkAgreementListener.class.getDeclaredMethod("onClick", View.class);
                    onClickAnnotation = annotation = method.getAnnotation(MediaPlayApply.class);
                }
                aspect.playApplySound(joinPointC, annotation);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Same target as ThreeLinkAgreementListener: MainCfg.userAgreementUrl, titled with user_login_protocol.
         */
        public static final void handleClick(TwoLinkAgreementListener listener, View v, JoinPoint joinPoint) {
            StateTermsDialogFragment.openWebView(listener.fragment, MainCfg.userAgreementUrl, listener.fragment.getString(R.string.user_login_protocol));
        }

        public static Annotation onClickAnnotation;

        public static JoinPoint.StaticPart staticPart;

        static {
            initStaticPart();
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public java.lang.Object run(java.lang.Object[] args) {
                TwoLinkAgreementListener.handleClick((TwoLinkAgreementListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
                return null;
            }
        }
    }

    /**
     * Index 1 listener in the two-link layout, paired with guide_privacy_square.
     */
    public static class TwoLinkPrivacyListener implements android.view.View.OnClickListener {

        public final StateTermsDialogFragment fragment;

        public TwoLinkPrivacyListener(final StateTermsDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticPart() {
            Factory factory = new Factory("StateTermsDialogFragment.java", TwoLinkPrivacyListener.class);
            // Describes this class's onClick for the join points built below.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment$TwoLinkPrivacyListener", "android.view.View", "v", "", "void"), 119);
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(android.view.View v) {
            // Runs handleClick through MediaPlayAspect with this method's MediaPlayApply annotation.
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // State order listener, view, join point must match this class's AjcClosure1.run.
                AjcClosure1 linkClosure = new AjcClosure1(new Object[]{this, v, joinPoint});
                ProceedingJoinPoint joinPointC = linkClosure.linkClosureAndJoinPoint(69648);
                MediaPlayApply annotation = (MediaPlayApply)onClickAnnotation;
                if (annotation == null) {
                    java.lang.reflect.Method method = TwoLinkPrivacyListener.class.getDeclaredMethod("onClick", View.class);
                    onClickAnnotation = annotation = method.getAnnotation(MediaPlayApply.class);
                }
                aspect.playApplySound(joinPointC, annotation);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Same target as ThreeLinkPrivacyListener: MainCfg.privacyUrl, titled with user_login_privacy.
         */
        public static final void handleClick(TwoLinkPrivacyListener listener, View v, JoinPoint joinPoint) {
            StateTermsDialogFragment.openWebView(listener.fragment, MainCfg.privacyUrl, listener.fragment.getString(R.string.user_login_privacy));
        }

        public static Annotation onClickAnnotation;

        public static JoinPoint.StaticPart staticPart;

        static {
            initStaticPart();
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public java.lang.Object run(java.lang.Object[] args) {
                TwoLinkPrivacyListener.handleClick((TwoLinkPrivacyListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
                // null because onClick returns void; the aspect gets this value if it proceeds.
                return null;
            }
        }
    }
}

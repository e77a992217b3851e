/*
 * Supplies a UI state view shown when video playback is locked behind a VIP purchase, built from a
 * layout with a title, a buy button and a login prompt. onCreateView must run first, since it
 * fills the view fields that setTitle and showLoginTxt use. Both click listeners route each tap
 * through MediaPlayAspect.playApplySound, passing the @MediaPlayApply annotation and a closure
 * that runs the real click body. The buy button forwards the tap to the listener given to the
 * constructor, and the login prompt starts LoginActivity.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class VideoVipErrorView extends AbstractState {

    /**
     * Owner-supplied handler for the buy button; it may be null, in which case taps on the button
     * reach no handler.
     */
    View.OnClickListener mOnClickListener;
    private FontTextView mTvVipTitle;
    private FontTextView mTvVipLogin;

    public VideoVipErrorView(View.OnClickListener l) {
        this.mOnClickListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false so whoever calls onCreateView decides where the
        // returned view is attached.
        final View loadingView = inflater.inflate(R.layout.video_play_vip_view, parent, false);
        initView(loadingView);

        // Runs after initView so mTvVipLogin is already set; the span setup happens only here,
        // while showLoginTxt later just toggles visibility.
        initVipLoginTxt();
        showLoginTxt(false);
        return loadingView;
    }

    private void initView(View view) {
        mTvVipTitle = (FontTextView) view.findViewById(R.id.tv_vip_title);
        mTvVipLogin = (FontTextView) view.findViewById(R.id.tv_vip_login);
        view.findViewById(R.id.tv_buy_vip).setOnClickListener(new BuyVipClickListener(this));
    }

    /**
     * Requires onCreateView to have run; before that mTvVipTitle is null and this call throws.
     */
    public void setTitle(String title) {
        mTvVipTitle.setText(title);
        mTvVipTitle.invalidate();
    }

    private void initVipLoginTxt() {
        // When logged in the prompt is INVISIBLE, which keeps its layout space so nothing shifts;
        // when logged out it is shown and TextSpanUtil gets the video_buy_login_txt and
        // video_buy_login strings, a color, a dimen_13 size and one LoginClickListener.
        if (mTvVipLogin != null) {
            if (AccountHelper.isLogin()) {
                mTvVipLogin.setVisibility(View.INVISIBLE);
            } else {
                mTvVipLogin.setVisibility(View.VISIBLE);
                TextSpanUtil.setTextSpans(mTvVipLogin, new String[]{MainApplication.getInstance().getResources()
                        .getString(R.string.video_buy_login_txt)}, MainApplication.getInstance().getResources()
                        .getString(R.string
                                .video_buy_login), MainApplication.getInstance().getResources().getColor(R.color
                        .color_e78e6b), MainApplication.getInstance().getResources().getDimensionPixelSize(R
                        .dimen.dimen_13), false,
                        new View.OnClickListener[]{new LoginClickListener(this)});

            }
            mTvVipLogin.invalidate();
        }
    }

    /**
     * Re-reads the login state on every call, so a call made after the user logs in hides the
     * prompt; the flag only decides whether a redraw is requested. Like setTitle, it needs
     * onCreateView to have run first.
     */
    public void showLoginTxt(boolean showLoginTxt) {
        mTvVipLogin.setVisibility(AccountHelper.isLogin() ? View.INVISIBLE : View.VISIBLE);
        if (showLoginTxt) {
            mTvVipLogin.invalidate();
        }
    }

    /**
     * Forwards buy-button taps to the owning view's mOnClickListener, always going through the
     * click-sound aspect first.
     */
    public static class BuyVipClickListener implements View.OnClickListener {
        public static /* synthetic */ Annotation onClickAnnotation = null;
        public static /* synthetic */ JoinPoint.StaticPart onClickStaticPart = null;
        public final /* synthetic */ VideoVipErrorView errorView;

        static {
            initStaticParts();
        }

        public BuyVipClickListener(VideoVipErrorView errorView) {
            this.errorView = errorView;
        }

        /**
         * Builds the static join-point description of onClick once, when the class loads, so each
         * click only has to create its per-call join point.
         */
        public static /* synthetic */ void initStaticParts() {
            Factory factory = new Factory("VideoVipErrorView.java", BuyVipClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoVipErrorView$BuyVipClickListener", "android.view.View", "v", "", "void"), 48);
        }

        /**
         * The actual click behavior; it does nothing when the owner has no listener.
         */
        public static final /* synthetic */ void onClickBody(BuyVipClickListener listener, View v, JoinPoint joinPoint) {
            if (listener.errorView.mOnClickListener != null) {
                listener.errorView.mOnClickListener.onClick(v);
            }
        }

        @Override // android.view.View.OnClickListener
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // On each tap this builds a join point carrying this listener and the view, gets
                // the aspect instance, and wraps a closure holding [listener, view, joinPoint]
                // that AjcClosure1.run unpacks to call onClickBody. Whether and when that body
                // runs is decided by playApplySound.
                JoinPoint joinPoint_0 = Factory.makeJP(onClickStaticPart, (Object) this, (Object) this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint wrapper_0 = new AjcClosure1(new Object[]{this, v, joinPoint_0}).linkClosureAndJoinPoint(69648);
                Annotation annotation_0 = onClickAnnotation;
                // The annotation is looked up by reflection on the first click only and cached in
                // the static field; later clicks reuse it.
                if (annotation_0 == null) {
                    annotation_0 = BuyVipClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation_0;
                }
                aspectOf.playApplySound(wrapper_0, (MediaPlayApply) annotation_0);
            } catch (Throwable throwable) {
                // Rethrows the original throwable, checked or not, from the reflection, the aspect
                // or the body, without wrapping it.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without having to declare it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Indexes 0, 1 and 2 must match the array order built in onClick; a change in one
                // place must be mirrored in the other.
                Object[] state = this.state;
                BuyVipClickListener.onClickBody((BuyVipClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Follows the same sound-aspect flow as BuyVipClickListener, but its body starts
     * LoginActivity.
     */
    public static class LoginClickListener implements View.OnClickListener {
        public static /* synthetic */ JoinPoint.StaticPart onClickStaticPart = null;
        public static /* synthetic */ Annotation onClickAnnotation;

        static {
            initStaticParts();
        }

        public LoginClickListener(VideoVipErrorView errorView) {
        }

        public static /* synthetic */ void initStaticParts() {
            Factory factory = new Factory("VideoVipErrorView.java", LoginClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoVipErrorView$LoginClickListener", "android.view.View", "view", "", "void"), 71);
        }

        public static final /* synthetic */ void onClickBody(LoginClickListener listener, View view, JoinPoint joinPoint) {
            ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
            parameterValue.setTargetClass(LoginActivity.class);
            // Started from the application context rather than from an activity.
            parameterValue.start(MainApplication.getInstance());
        }

        @Override // android.view.View.OnClickListener
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint_0 = Factory.makeJP(onClickStaticPart, (Object) this, (Object) this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint wrapper_0 = new AjcClosure1(new Object[]{this, view, joinPoint_0}).linkClosureAndJoinPoint(69648);
                Annotation annotation_0 = onClickAnnotation;
                if (annotation_0 == null) {
                    annotation_0 = LoginClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation_0;
                }
                aspectOf.playApplySound(wrapper_0, (MediaPlayApply) annotation_0);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without having to declare it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Unpacks the same [listener, view, joinPoint] order that onClick stores.
                LoginClickListener.onClickBody((LoginClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}

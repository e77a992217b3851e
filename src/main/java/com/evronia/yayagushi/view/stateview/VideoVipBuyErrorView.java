/*
 * Shows the VIP purchase state: a title, a buy-VIP button, a buy-single button forwarded to the
 * constructor's listener, and a login span that is visible only while logged out. The buy-VIP and
 * login taps use static nested listeners that give MediaPlayAspect.playApplySound a proceeding
 * join point built from an AjcClosure1. When it proceeds, BuyVipClickListener opens the VIP page
 * through JumpManager.jumpToVip with mResourceId, and LoginClickListener starts LoginActivity.
 * mResourceId is read at tap time, so setResourceId can be called at any point before the tap.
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
import com.evronia.yayagushi.pt.JumpManager;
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

public class VideoVipBuyErrorView extends AbstractState {

    private FontTextView mTvBuyVipTitle;
    private FontTextView mTvBuyLogin;
    private View.OnClickListener mOnClickListener;
    /**
     * Package-private so BuyVipClickListener reads it when clicked. It stays 0 until
     * setResourceId is called.
     */
    long mResourceId;

    public VideoVipBuyErrorView(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        View rootView = inflater.inflate(R.layout.video_play_vip_buy_view, parentView, false);
        initView(rootView);
        // The login span must be built before showLoginTxt runs, because showLoginTxt only changes
        // visibility.
        initBuyLoginTxt();
        showLoginTxt(false);
        return rootView;
    }

    private void initView(View rootView) {
        mTvBuyVipTitle = rootView.findViewById(R.id.tv_vip_buy_title);
        mTvBuyLogin = rootView.findViewById(R.id.tv_buy_login);
        // The root view is passed in so the VIP jump can take its Context from it when tapped.
        rootView.findViewById(R.id.tv_buy_video_vip).setOnClickListener(new BuyVipClickListener(this, rootView));
        rootView.findViewById(R.id.tv_buy_single).setOnClickListener(view -> {
            if (mOnClickListener != null)
                mOnClickListener.onClick(view);
        });
    }


    public void setTitle(String title) {
        mTvBuyVipTitle.setText(title);
        mTvBuyVipTitle.invalidate();
    }

    public void setResourceId(long resourceId) {
        mResourceId = resourceId;
    }

    private void initBuyLoginTxt() {
        if (mTvBuyLogin != null) {
            if (AccountHelper.isLogin()) {
                // INVISIBLE keeps the login text's space in the layout, unlike GONE, so the
                // buttons do not shift.
                mTvBuyLogin.setVisibility(View.INVISIBLE);
            } else {
                mTvBuyLogin.setVisibility(View.VISIBLE);
                // Builds the clickable login span. Its click goes through LoginClickListener.
                TextSpanUtil.setTextSpans(mTvBuyLogin, new String[]{MainApplication.getInstance().getResources().getString(R.string.video_buy_login_txt)}, MainApplication.getInstance().getResources().getString(R.string.video_buy_login), MainApplication.getInstance().getResources().getColor(R.color.color_e78e6b), MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_13), false, new View.OnClickListener[]{new LoginClickListener(this)});
            }
            mTvBuyLogin.invalidate();
        }
    }

    public void showLoginTxt(boolean isVipVideo) {
        // Login state is checked again on every call, so a login after creation hides the text.
        // There is no null check, so onCreateView must run first.
        mTvBuyLogin.setVisibility(AccountHelper.isLogin() ? View.INVISIBLE : View.VISIBLE);
        // The redraw is requested only when isVipVideo is true.
        if (isVipVideo)
            mTvBuyLogin.invalidate();
    }

    /**
     * Handles the buy-VIP tap. The pointcut and the cached annotation are shared statically across
     * instances, while each instance holds its owning view and root view.
     */
    public static class BuyVipClickListener implements View.OnClickListener {

        public static JoinPoint.StaticPart pointcut = null;

        public static Annotation annotation;

        public static void initPointcut() {
            Factory factory = new Factory("VideoVipBuyErrorView.java", BuyVipClickListener.class);
            // Set once from the static block, before any instance can handle a tap.
            pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoVipBuyErrorView$BuyVipClickListener", "android.view.View", "v", "", "void"), 58);
        }

        public final VideoVipBuyErrorView buyErrorView;
        /**
         * The root view captured at inflation, used only for its Context.
         */
        public final View capturedView;

        public BuyVipClickListener(VideoVipBuyErrorView errorView, View rootView) {
            buyErrorView = errorView;
            capturedView = rootView;
        }

        /**
         * The tapped view and join point are not used. The Context comes from the captured root
         * view, and the resource id is read from the owning view at tap time.
         */
        public static final void proceedOnClick(BuyVipClickListener captured, View ignoredView, JoinPoint joinPoint) {
            JumpManager.jumpToVip(captured.capturedView.getContext(), true, captured.buyErrorView.mResourceId);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(final View view) {
            try {
                JoinPoint makeJP = Factory.makeJP(pointcut, this, this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                // Indices 0, 1 and 2 here must match the casts in AjcClosure1.run.
                Object[] closureArgs = new Object[]{this, view, makeJP};
                ProceedingJoinPoint linkClosureAndJoinPoint = new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
                Annotation cachedAnnotation = annotation;
                // Looked up by reflection on the first tap and then reused by every instance of
                // this listener.
                if (cachedAnnotation == null) {
                    cachedAnnotation = BuyVipClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    annotation = cachedAnnotation;
                }
                // The VIP jump happens only if the aspect proceeds the join point it receives
                // here.
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) cachedAnnotation);
            } catch (Throwable th) {
                // Throwables pass through unchanged, including checked ones.
                throw rethrow(th);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static {
            initPointcut();
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The constructor array holds the listener, view and join point, and run's own
                // args are ignored.
                Object[] state = this.state;
                BuyVipClickListener.proceedOnClick((BuyVipClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Handles taps on the login span by starting LoginActivity. It follows the same aspect path as
     * BuyVipClickListener, with its own static pointcut and annotation cache.
     */
    public static class LoginClickListener implements View.OnClickListener {

        public static JoinPoint.StaticPart pointcut = null;

        public static Annotation annotation;

        public static void initPointcut() {
            Factory factory = new Factory("VideoVipBuyErrorView.java", LoginClickListener.class);
            // Built in the static block, so it is ready before the first onClick.
            pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoVipBuyErrorView$LoginClickListener", "android.view.View", "view", "", "void"), 87);
        }

        /**
         * The owning view is accepted but not stored, so instances carry no state.
         */
        public LoginClickListener(VideoVipBuyErrorView view) {
        }

        /**
         * Starts LoginActivity through a JumpUtils parameter value with the application as the
         * context, not the tapped view's context.
         */
        public static final void proceedOnClick(LoginClickListener captured, View ignoredView, JoinPoint joinPoint) {
            ParameterValue pv = JumpUtils.getInstance().newParameterValue();
            pv.setTargetClass(LoginActivity.class);
            pv.start(MainApplication.getInstance());
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(final View view) {
            try {
                JoinPoint makeJP = Factory.makeJP(pointcut, this, this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                // The order must match the casts in AjcClosure1.run below.
                Object[] closureArgs = new Object[]{this, view, makeJP};
                ProceedingJoinPoint linkClosureAndJoinPoint = new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
                Annotation cachedAnnotation = annotation;
                if (cachedAnnotation == null) {
                    // Reflection runs only while the shared cache is still null.
                    cachedAnnotation = LoginClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    annotation = cachedAnnotation;
                }
                // LoginActivity starts only when the aspect proceeds this join point.
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) cachedAnnotation);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The erased cast lets a checked throwable escape without being declared.
            throw (T) thrown;
        }

        static {
            initPointcut();
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The listener, view and join point come from the constructor's array, not from
                // args.
                Object[] state = this.state;
                LoginClickListener.proceedOnClick((LoginClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}

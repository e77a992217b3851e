/*
 * Shows a preview banner over a video chapter that invites the user to open VIP, buy the chapter
 * or log in, depending on the chapter's strategy and whether the user is logged in. The host calls
 * setPreViewTxt with the chapter and a buy callback, and setResourceId with the id passed on to
 * the VIP screen. Both values are stored in fields that the click listeners read later. Each
 * clickable span gets a static nested listener holding the host view. Its onClick builds a join
 * point and hands MediaPlayAspect a closure around the real click body, so that body runs from
 * inside the aspect's playApplySound.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class VideoPreView extends FrameLayout {
    private View mPreView;
    private ImageView mIvPreView;
    private FontTextView mTvPreView;
    /**
     * Buy callback stored by setPreViewTxt; the listeners read it only in buy mode, and it may be
     * null, which they check before calling it.
     */
    View.OnClickListener mOnClickListener;
    /**
     * Resource id that the listeners pass to the VIP screen in VIP mode; it stays 0 until
     * setResourceId is called.
     */
    long mResourceId;

    public VideoPreView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Renders title with a single clickable content span in color_DDAA5F at dimen_12; the span's
     * listener uses isBuy to choose between the buy callback and the VIP screen.
     */
    private void initBuyOrVipTxt(String title, String content, boolean isBuy) {
        TextSpanUtil.setTextSpans(mTvPreView, new String[]{content}, title, getResources().getColor(R.color.color_DDAA5F), getResources().getDimensionPixelSize(R.dimen.dimen_12), false, new OnClickListener[]{
                new BuyOrVipClickListener(this, isBuy)
        });
    }

    /**
     * Builds two clickable spans for the logged-out case: content1 in color_DDAA5F runs buy or VIP
     * as in the logged-in case, and content2 in color_e78e6b opens login. The text, colour and
     * listener arrays are matched by index, so they must stay in the same order.
     */
    private void initBuyOrVipWithLoginTxt(String title, String content1, String content2, boolean isBuy) {
        TextSpanUtil.setColorSpans(mTvPreView, new String[]{content1, content2}, title,
                new int[]{getResources().getColor(R.color.color_DDAA5F), getResources().getColor(R.color.color_e78e6b)},
                getResources().getDimensionPixelSize(R.dimen.dimen_12), new OnClickListener[]{
                new BuyOrVipBesideLoginClickListener(this, isBuy),
                new LoginClickListener(this)
        });
    }

    /**
     * Inflates the preview layout into this view and caches its icon, text and container; every
     * setter below uses these fields.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.video_play_preview_view, this);
        mIvPreView = view.findViewById(R.id.iv_preview);
        mTvPreView = view.findViewById(R.id.tv_preview);
        mPreView = view.findViewById(R.id.ll_pre_view);
    }

    /**
     * Stores the callback first, so it is in place before any span listener can fire. VIP-free and
     * VIP-or-buy strategies are checked before pay chapters, so a chapter matching both gets the
     * crown icon and the VIP text. If neither case matches, the icon and text keep whatever an
     * earlier call or the layout set. chapterItem must be non-null.
     */
    public void setPreViewTxt(ChapterItem chapterItem, OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        if (ResStrategyHelper.isVipFree(chapterItem.strategy) || ResStrategyHelper.isVipOrBuyStrategy(chapterItem.strategy)) {
            mIvPreView.setImageResource(R.drawable.icon_crown_buy);
            if (AccountHelper.isLogin()) {//如果是登录状态就展示开通VIP
                initBuyOrVipTxt(getResources().getString(R.string.video_preview_vip),
                        getResources().getString(R.string.video_vip), false);
            } else {//如果未登录状态就展示登录或者开通VIP
                initBuyOrVipWithLoginTxt(getResources().getString(R.string.video_preview_vip_login),
                        getResources().getString(R.string.video_vip),
                        getResources().getString(R.string.video_preview_login), false);
            }
        } else if (chapterItem.isPayChapter()) {
            mIvPreView.setImageResource(R.drawable.icon_pay_try);
            if (AccountHelper.isLogin()) {//如果是登录状态就展示购买
                initBuyOrVipTxt(getResources().getString(R.string.video_preview_buy),
                        getResources().getString(R.string.video_buy), true);
            } else {//如果是未登录状态就展示登录或者购买
                initBuyOrVipWithLoginTxt(getResources().getString(R.string.video_preview_buy_login),
                        getResources().getString(R.string.video_buy),
                        getResources().getString(R.string.video_preview_login), true);
            }
        }

    }

    /**
     * Sets both this view and its inner container, so a container that was hidden earlier is shown
     * again along with the host.
     */
    public void setPreVisibility(int visibility) {
        setVisibility(visibility);
        mPreView.setVisibility(visibility);
    }


    public void setResourceId(long resourceId) {
        this.mResourceId = resourceId;
    }

    /**
     * Listener for the VIP or buy span shown to logged-in users. With buyMode true it forwards to
     * the host's buy callback; with false it opens the VIP screen.
     */
    public static class BuyOrVipClickListener implements View.OnClickListener {
        public final VideoPreView host;
        public final boolean buyMode;

        public BuyOrVipClickListener(VideoPreView host, boolean buyMode) {
            this.host = host;
            this.buyMode = buyMode;
        }

        // Click body runs through MediaPlayAspect's around advice
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            // Builds the join point for this call and wraps payClickAdvice in a closure holding
            // this listener, the view and the join point. It passes both to the aspect together
            // with this method's MediaPlayApply annotation; whether and when the click body runs
            // is up to playApplySound.
            try {
                JoinPoint joinPoint = Factory.makeJP(payClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = (new AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648);
                // The annotation is looked up by reflection on the first click and cached in a
                // static field, which later clicks on any instance reuse.
                Annotation annotation = payClickAnnotation;
                if (annotation == null) {
                    annotation = BuyOrVipClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    payClickAnnotation = annotation;
                }

                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Passes on anything thrown, including checked exceptions such as
                // NoSuchMethodException from the lookup, without wrapping it.
                throw rethrow(throwable);
            }
        }

        /**
         * The real click body, reached only through the closure's run. With buyMode the host's
         * callback receives the clicked view. Otherwise the VIP screen opens with the host's
         * context and mResourceId, which is 0 if setResourceId was never called.
         */
        public static final void payClickAdvice(BuyOrVipClickListener listener, View view, JoinPoint joinPoint) {
            if(listener.buyMode) {
                if(listener.host.mOnClickListener != null) {
                    listener.host.mOnClickListener.onClick(view);
                }
            } else {
                JumpManager.jumpToVip(listener.host.getContext(), true, listener.host.mResourceId);
            }

        }

        static {
            // Runs when the class is initialised, so payClickStaticPart is set before any onClick
            // passes it to makeJP.
            initPayClickFactory();
        }

        public static void initPayClickFactory() {
            Factory factory = new Factory("VideoPreView.java", BuyOrVipClickListener.class);
            payClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.VideoPreView$BuyOrVipClickListener", "android.view.View", "view", "", "void"), 107);
        }
        /**
         * These fields have no initialiser, so declaring them after the static block does not
         * reset the value it stored.
         */
        public static JoinPoint.StaticPart payClickStaticPart;
        public static Annotation payClickAnnotation;

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original throwable leaves unchanged. The
            // RuntimeException return type only lets callers write throw rethrow(...); the method
            // never returns.
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The state order is fixed by the array built in onClick: listener, view, join
                // point. Changing one side needs the same change on the other.
                Object[] state = this.state;
                BuyOrVipClickListener.payClickAdvice((BuyOrVipClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }

    /**
     * Behaves like BuyOrVipClickListener but serves the buy or VIP span in the logged-out text,
     * with its own join point and annotation cache.
     */
    public static class BuyOrVipBesideLoginClickListener implements View.OnClickListener {
        public final VideoPreView host;
        public final boolean buyMode;

        public BuyOrVipBesideLoginClickListener(VideoPreView host, boolean buyMode) {
            this.host = host;
            this.buyMode = buyMode;
        }

        // Click body runs through MediaPlayAspect's around advice
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(choiceClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = (new AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648);
                Annotation annotation = choiceClickAnnotation;
                if (annotation == null) {
                    annotation = BuyOrVipBesideLoginClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    choiceClickAnnotation = annotation;
                }

                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Matches payClickAdvice: calls the buy callback in buyMode, otherwise opens the VIP
         * screen with the host's resource id.
         */
        public static final void choiceClickAdvice(BuyOrVipBesideLoginClickListener listener, View view, JoinPoint joinPoint) {
            if(listener.buyMode) {
                if(listener.host.mOnClickListener != null) {
                    listener.host.mOnClickListener.onClick(view);
                }
            } else {
                JumpManager.jumpToVip(listener.host.getContext(), true, listener.host.mResourceId);
            }

        }

        static {
            // Sets choiceClickStaticPart when the class is initialised, before any click can reach
            // makeJP.
            initChoiceClickFactory();
        }

        public static void initChoiceClickFactory() {
            Factory factory = new Factory("VideoPreView.java", BuyOrVipBesideLoginClickListener.class);
            choiceClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.VideoPreView$BuyOrVipBesideLoginClickListener", "android.view.View", "view", "", "void"), 136);
        }
        public static JoinPoint.StaticPart choiceClickStaticPart;
        public static Annotation choiceClickAnnotation;

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The casts follow the order of the array built in this class's onClick.
                Object[] state = this.state;
                BuyOrVipBesideLoginClickListener.choiceClickAdvice((BuyOrVipBesideLoginClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }

    /**
     * Listener for the login span; it has no mode and always leads to the login screen.
     */
    public static class LoginClickListener implements View.OnClickListener {
        public final VideoPreView host;

        public LoginClickListener(VideoPreView host) {
            this.host = host;
        }

        // Click body runs through MediaPlayAspect's around advice
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(loginClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = (new AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648);
                Annotation annotation = loginClickAnnotation;
                if (annotation == null) {
                    annotation = LoginClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    loginClickAnnotation = annotation;
                }

                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Starts LoginActivity from the host's context through a fresh parameter value from
         * JumpUtils; the view and join point are not used.
         */
        public static final void loginClickAdvice(LoginClickListener listener, View view, JoinPoint joinPoint) {
            ParameterValue value = JumpUtils.getInstance().newParameterValue();
            value.setTargetClass(LoginActivity.class);
            value.start(listener.host.getContext());
        }

        static {
            // Sets loginClickStaticPart when the class is initialised, so onClick finds it set.
            initLoginClickFactory();
        }

        public static void initLoginClickFactory() {
            Factory factory = new Factory("VideoPreView.java", LoginClickListener.class);
            loginClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.VideoPreView$LoginClickListener", "android.view.View", "view", "", "void"), 149);
        }
        public static JoinPoint.StaticPart loginClickStaticPart;
        public static Annotation loginClickAnnotation;

        // Rethrows any throwable without declaring it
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
                LoginClickListener.loginClickAdvice((LoginClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }
}

/*
 * Runs a phone-number registration screen. The user enters a phone number, a password and an SMS
 * code and must tick the agreement box, and a picture captcha must be passed before the code is
 * sent. Taps on close and register do not run their bodies directly: each builds a join point and
 * a closure and hands them to MediaPlayAspect.playApplySound, and the closure then calls
 * runFinishActivity or doRegister. doRegister validates the inputs, then chains the register
 * request, a user-cache clear and a user-detail fetch, and delivers the result to
 * RegisterResultObserver. The CompositeDisposable created in initCaptcha holds that observer, and
 * onDestroy disposes it.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import dalsanex.ixrovik.lib.picverifycode.PicVerifyCodeFragment;
import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AccountMatcherHelper;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.WebViewJSUtil;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.CountdownTimerTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static join-point data for finishActivity and userRegister. The static parts are filled once
     * by the static initializer. Each annotation field stays null until the first call looks it up
     * by reflection, and is then reused.
     */
    public static JoinPoint.StaticPart finishActivityPart = null;
    public static Annotation finishActivityAnnotation;
    public static JoinPoint.StaticPart userRegisterPart = null;
    public static Annotation userRegisterAnnotation;
    /**
     * 手机号
     */
    public EditText phoneEt;
    /**
     * 密码
     */
    public EditText pwdEt;
    /**
     * 验证码
     */
    public EditText codeEt;
    /**
     * 是否选择了协议
     */
    public boolean protocolAgreed = false;
    /**
     * 协议图标
     */
    public ImageView protocolIv;
    /**
     * 协议容器
     */
    public LinearLayout protocolLl;
    /**
     * 验证码
     */
    public CountdownTimerTextView countdownTv;

    /**
     * Kept in a field so onDestroy can cancel a running shake. animating blocks a second shake
     * from starting over the first, and only onAnimationEnd clears it.
     */
    public ObjectAnimator shakeAnimator;
    public boolean animating;
    /**
     * Created in initCaptcha, so initCaptcha must run before the first register tap or
     * doRegister's add call fails. Disposed in onDestroy.
     */
    public CompositeDisposable disposables;

    static {
        // Runs when the class loads, so both static parts exist before any instance can call
        // finishActivity or userRegister.
        initJoinPoints();
    }

    /**
     * Static bridge that lets RegisterButtonClickListener.runOnBtnClick reach the private
     * userRegister.
     */
    public static void callUserRegister(RegisterActivity activity) {
        activity.userRegister();
    }

    /**
     * Called from RegisterResultObserver.onNext after it posts LoginSuccessEvent.
     */
    public static void callOnRegisterSuccess(RegisterActivity activity, UserDetail userDetail) {
        activity.onRegisterSuccess(userDetail);
    }

    /**
     * A failed request here only hides the loading. RegisterResultObserver shows the error toast
     * itself.
     */
    public static void callOnRegisterError(RegisterActivity activity) {
        activity.dismissLoading();
    }

    /**
     * Called by ShowLoadingOnSubscribe when the register stream is subscribed.
     */
    public static void callShowLoading(RegisterActivity activity, String text) {
        activity.showLoading(text);
    }

    // Join points used by MediaPlayAspect to play the click sound around finishActivity and userRegister
    public static void initJoinPoints() {
        // Each makeSJP pairs the kind "method-execution" with a signature built from the method
        // name, the declaring class and the return type. Every Factory.makeJP call in
        // finishActivity or userRegister reuses these StaticPart objects.
        Factory factory = new Factory("RegisterActivity.java", RegisterActivity.class);
        finishActivityPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "finishActivity", "com.evronia.yayagushi.module.account.ui.activity.RegisterActivity",
                        "", "", "", "void"), 187);
        userRegisterPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "userRegister", "com.evronia.yayagushi.module.account.ui.activity.RegisterActivity",
                        "", "", "", "void"), 207);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView so findViewById can find the views. initView must
        // run before initCaptcha because the captcha callback reads phoneEt and countdownTv.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_act_register);
        initView();
        initCaptcha();
        trackPage("k2");
    }

    @Override
    public String getPageTitle() {
        return "注册页";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initCaptcha() {
        disposables = new CompositeDisposable();
        // Listens for captcha results tagged with request code 7. showCaptchaDialog sets the same
        // code, and both values must stay equal or results are dropped. Function1 requires a Unit
        // return type, so the callback returns null.
        PicVerifyCodeFragment.Companion.registerVerifyLiveData(this, this, 7, new Function1<CallCaptchaData, Unit>() {
            @Override
            public Unit invoke(CallCaptchaData data) {
                if (data != null && data.getRequestCode() == 7 && phoneEt != null) {
                    String phone = phoneEt.getText().toString().trim();
                    // The phone number is read and checked again because the field may have been
                    // edited while the captcha dialog was open. An invalid number means no code is
                    // sent.
                    if (AccountMatcherHelper.checkPhone(phone)) {
                        // The ticket and randstr from the passed captcha go to countdownTv along
                        // with the phone number.
                        countdownTv.sendCode(RegisterActivity.this, 1, phone, data.getTicket(), data.getRandstr());
                    }
                }
                return null;
            }
        });
    }

    public final void initView() {
        phoneEt = findViewById(R.id.phone_et);
        pwdEt = findViewById(R.id.pwd_et);
        codeEt = findViewById(R.id.code_et);
        protocolIv = findViewById(R.id.protocol_iv);
        protocolLl = findViewById(R.id.protocol_ll);
        TextView agreementTv = findViewById(R.id.agreement_tv);
        BtnPressShapeLayout registerBtn = findViewById(R.id.register_bt);

        findViewById(R.id.close_iv).setOnClickListener(this);
        // The register button is not handled in onClick. Its taps go through
        // RegisterButtonClickListener, which wraps them in its own join point.
        registerBtn.setOnBtnClickListener(new RegisterButtonClickListener(this));

        countdownTv = findViewById(R.id.countdown_tv);
        countdownTv.setOnClickListener(this);
        protocolIv.setOnClickListener(this);

        // Watches the three inputs. canCommit true sets the button background to full alpha, and
        // false sets it to 0.85. This callback changes only the alpha.
        Utils.bindButtonToTextInputs(registerBtn, new OnEditTextChangeListener() {
            @Override
            public void onInputChanged(boolean canCommit) {
                registerBtn.setBackgroundAlpha(canCommit ? 1 : 0.85f);
            }
        }, phoneEt, pwdEt, codeEt);

        // The two span strings are paired in order with the two listeners below. The first span
        // opens the user agreement page and the second opens the privacy page.
        TextSpanUtil.setClickSpans(agreementTv,
                new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square)},
                getString(R.string.account_login_protocol),
                false,
                getResources().getColor(R.color.color_3090ea),
                getResources().getDimensionPixelSize(R.dimen.dimen_13),
                new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                openWebView(MainCfg.userAgreementUrl, getString(R.string.user_login_protocol));
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWebView(MainCfg.privacyUrl, getString(R.string.user_login_privacy));
                            }
                        }
                });

    }

    /**
     * 跳转到webView页面
     */
    public final void openWebView(String url, String title) {
        // The page is told not to show a share button. The same bundle is attached as intent
        // extras.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("need_share_btn", false);

        Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
        intent.putExtras(bundle);
        ContextCompat.startActivity(RegisterActivity.this, intent, bundle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Utils.isRapidClick screens out repeated taps so that tapping fast does not open several
        // captcha dialogs.
        if (id == R.id.countdown_tv) {
            if (!Utils.isRapidClick()) {
                showCaptchaDialog();
            }
        } else if (id == R.id.close_iv) {
            finishActivity();
        } else if (id == R.id.protocol_iv) {
            toggleProtocol();
        }
    }

    /**
     * 切换协议状态
     */
    public final void toggleProtocol() {
        // Flips the flag and the icon together, so the icon always shows the current state of
        // protocolAgreed.
        protocolAgreed = !protocolAgreed;
        protocolIv.setImageResource(protocolAgreed
                ? R.drawable.icon_default_checked
                : R.drawable.icon_default_cancel);
    }

    /**
     * The body of finishActivity. AjcClosure1.run reaches it when the aspect proceeds.
     */
    public static final void runFinishActivity(RegisterActivity activity, JoinPoint joinPoint) {
        activity.finish();
    }

    /**
     * finish当前页面
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        // MediaPlayAspect plays the click sound and proceeds into runFinishActivity
        try {
            // The join point uses this as both this and target. The state array must hold the
            // activity at index 0 and the join point at index 1, because AjcClosure1.run reads
            // them by those indexes.
            JoinPoint joinPoint = Factory.makeJP(finishActivityPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishActivityAnnotation;
            if (annotation == null) {
                // The lookup is by the literal name "finishActivity". Renaming the method without
                // changing this string throws NoSuchMethodException on every close tap.
                annotation = RegisterActivity.class.getDeclaredMethod("finishActivity").getAnnotation(MediaPlayApply.class);
                finishActivityAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, including checked ones such as
            // NoSuchMethodException, without declaring it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 检查是否同意协议
     */
    public final boolean checkProtocolAgreed() {
        // If the box is not ticked, calls Utils.toggleSoftInput with false, shows the agreement
        // tip, shakes the agreement row and reports false so doRegister stops.
        if (!protocolAgreed) {
            Utils.toggleSoftInput(this, false, protocolIv);

            ToastUtil.showCustomToast(getString(R.string.account_login_protocol_tip));
            shakeProtocolTip();
            return false;
        }
        return true;
    }

    /**
     * 协议 抖动提示
     */
    public final void shakeProtocolTip() {

        // A tap during a running shake is ignored, so the animation never restarts partway
        // through.
        if (animating) {
            return;
        }
        animating = true;
        // Keyframes give translationX in pixels at fractions of the run. The amplitude decays as
        // 12, 12, 10, 10, 8, 8, 6, 4, 2 and alternates sign. With the 1000 ms duration the
        // keyframes are 100 ms apart, so at 300 ms the row sits 10 px to the left.
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0.0f, 0),
                Keyframe.ofFloat(0.1f, -12),
                Keyframe.ofFloat(0.2f, 12),
                Keyframe.ofFloat(0.3f, -10),
                Keyframe.ofFloat(0.4f, 10),
                Keyframe.ofFloat(0.5f, -8),
                Keyframe.ofFloat(0.6f, 8),
                Keyframe.ofFloat(0.7f, -6),
                Keyframe.ofFloat(0.8f, 4),
                Keyframe.ofFloat(0.9f, -2),
                Keyframe.ofFloat(1.0f, 0));
        // The whole protocolLl container shakes, not only the checkbox icon.
        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(protocolLl, holder);
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Android's cancel calls onAnimationEnd after onAnimationCancel, so a cancelled
                // shake also clears the flag.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        shakeAnimator.setDuration(1000).start();
    }

    /**
     * 弹出验证码
     */
    public final void showCaptchaDialog() {
        String phone = phoneEt.getText().toString().trim();

        // An invalid phone number returns before the dialog is built, so a captcha is never
        // requested for a bad number.
        if (!AccountMatcherHelper.checkPhone(phone)) {
            return;
        }

        PicVerifyCodeFragment.Builder builder = new PicVerifyCodeFragment.Builder();
        builder.setUrl(MainCfg.captchaUrl);
        builder.setUa(WebViewJSUtil.getUserAgentSuffix(this));
        builder.setJsBridge("_YayaJSBridge", "YayaJSBridge");
        // The request code 7 must match the filter in initCaptcha, which is the only place the
        // captcha result is handled.
        builder.setRequestCode(7);
        PicVerifyCodeFragment commonFragment = builder.build();
        commonFragment.show(getSupportFragmentManager(), "PicVerifyCodeFragment");
    }


    @MediaPlayApply("btn_default_click_voice.mp3")
    private void userRegister() {
        // MediaPlayAspect plays the click sound and proceeds into doRegister
        try {
            // Follows the same pattern as finishActivity, but AjcClosure3 receives the state and
            // leads into doRegister.
            JoinPoint joinPoint = Factory.makeJP(userRegisterPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = userRegisterAnnotation;
            if (annotation == null) {
                // The lookup is by the literal name "userRegister", so this string must track the
                // method name.
                annotation = RegisterActivity.class.getDeclaredMethod("userRegister").getAnnotation(MediaPlayApply.class);
                userRegisterAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static body of userRegister. AjcClosure3 passes in the activity. The checks run in a fixed
     * order: agreement, phone, password, code. The first failure ends the register attempt. For
     * example, an unticked box with an empty phone number produces only the agreement tip and
     * shake.
     */
    public static final void doRegister(RegisterActivity activity, JoinPoint joinPoint) {
        String phone = activity.phoneEt.getText().toString().trim();
        final String pwd = activity.pwdEt.getText().toString().trim();
        String code = activity.codeEt.getText().toString().trim();
        if (!activity.checkProtocolAgreed()) {
            return;
        }
        if (!AccountMatcherHelper.checkPhone(phone)) {
            return;
        }
        if (!AccountMatcherHelper.checkPassword(pwd, true)) {
            return;
        }
        if (!AccountMatcherHelper.checkCode(code)) {
            return;
        }

        // ClearUserCacheConsumer stores the returned user id, and FetchUserDetailFunction replaces the
        // UserInfo with a user-detail request. ShowLoadingOnSubscribe shows the loading on subscribe.
        Observable<UserDetail> observable = ServerFactory.getUserServer()
                .loginByThirdParty(phone, pwd, code)
                .doOnNext(new ClearUserCacheConsumer(activity))
                .flatMap(new FetchUserDetailFunction(activity))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new ShowLoadingOnSubscribe(activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
        // subscribeOn(io) is closest to the source, so the requests run on the io scheduler. The
        // later subscribeOn(mainThread) makes doOnSubscribe, and with it the loading, run on the
        // main thread. observeOn delivers the result on the main thread. The observer goes into
        // disposables so onDestroy can cancel a request that is still running.
        DisposableObserver<UserDetail> disposableObserver = new RegisterResultObserver(activity);
        observable.subscribeWith(disposableObserver);
        activity.disposables.add(disposableObserver);
    }

    /**
     * 注册成功
     */
    public final void onRegisterSuccess(UserDetail userDetail) {
        // Broadcasts the new user, dismisses the loading and syncs listen records. It then sets
        // RESULT_OK before finish, because a result set after finish is not delivered to the
        // caller.
        InteractionSendBroadcastHelper.sendLoginSuccessBroadcast(this, userDetail);
        dismissLoading();

        AccountHelper.syncListenRecords(false);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animator is cancelled before the view goes away. Disposing the disposables stops a
        // pending register from later calling dismissLoading or finish on this destroyed activity.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        // 释放计时器
        countdownTv.onDestory();
        disposables.dispose();
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged. The RuntimeException
     * return type is never produced. It only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Sends register taps through MediaPlayAspect. runOnBtnClick calls userRegister, which is
     * annotated as well, so a single register tap passes through playApplySound twice.
     */
    public static class RegisterButtonClickListener implements BtnPressShapeLayout.OnBtnClickListener {
        public static JoinPoint.StaticPart runOnBtnClickPart = null;
        public static Annotation onBtnClickAnnotation;

        public final RegisterActivity activity;

        static {
            // Fills runOnBtnClickPart when the class loads, before any onBtnClick call.
            initJoinPoints();
        }

        public RegisterButtonClickListener(RegisterActivity activity) {
            this.activity = activity;
        }

        public static void initJoinPoints() {
            //构建一个工厂类帮助新建实例对象
            Factory factory = new Factory("RegisterActivity.java", RegisterButtonClickListener.class);
            //定义一个join point。在onBtnClick处
            runOnBtnClickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.account.ui.activity.RegisterActivity$RegisterButtonClickListener", "", "", "", "void"), 94);
        }

        /**
         * The body of onBtnClick. The nested AjcClosure1 reaches it when the aspect proceeds.
         */
        public static final void runOnBtnClick(RegisterButtonClickListener listener, JoinPoint joinPoint) {
            RegisterActivity.callUserRegister(listener.activity);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onBtnClick() {
            // MediaPlayAspect plays the click sound and proceeds into runOnBtnClick
            try {
                // Builds the join point with the listener as this and target. The annotation
                // lookup is by the name "onBtnClick" on the listener class.
                JoinPoint joinPoint = Factory.makeJP(runOnBtnClickPart, this, this);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = {this, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = onBtnClickAnnotation;
                if (annotation == null) {
                    annotation = RegisterButtonClickListener.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                    onBtnClickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                RegisterButtonClickListener.runOnBtnClick((RegisterButtonClickListener) this.state[0], (JoinPoint) this.state[1]);
                return null;
            }
        }
    }

    public static class RegisterResultObserver extends DisposableObserver<UserDetail> {
        public final RegisterActivity activity;

        public RegisterResultObserver(RegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNext(UserDetail userDetail) {
            // Subscribers to the default EventBus get LoginSuccessEvent before onRegisterSuccess
            // sends its login broadcast.
            EventBus.getDefault().post(new LoginSuccessEvent());
            RegisterActivity.callOnRegisterSuccess(activity, userDetail);
        }

        @Override
        public void onError(Throwable e) {

            // The loading is dismissed first. The error toast then uses register_faild as its
            // fallback message.
            RegisterActivity.callOnRegisterError(activity);
            ToastUtil.showErrorToast(e, activity.getResources().getString(R.string.error_tips_register_faild));
        }

        @Override
        public void onComplete() {

        }
    }

    public static class ShowLoadingOnSubscribe implements Consumer<Disposable> {

        public final RegisterActivity activity;

        public ShowLoadingOnSubscribe(RegisterActivity activity) {
            this.activity = activity;
        }

        /**
         * Shows the 注册中 loading once the request is subscribed. RegisterResultObserver hides it on success
         * or error.
         */
        @Override
        public void accept(Disposable disposable) throws Exception {
            RegisterActivity.callShowLoading(activity, "注册中");
        }
    }

    public static class FetchUserDetailFunction implements Function<UserInfo, ObservableSource<UserDetail>> {

        public FetchUserDetailFunction(RegisterActivity activity) {
        }

        /**
         * The UserInfo is ignored. The stream carries on with a fresh user-detail request, so
         * RegisterResultObserver receives a UserDetail.
         */
        @Override
        public ObservableSource<UserDetail> apply(UserInfo userInfo) throws Exception {
            return ServerFactory.getUserServer().getUserDetail();
        }
    }

    public static class ClearUserCacheConsumer implements Consumer<UserInfo> {

        public ClearUserCacheConsumer(RegisterActivity activity) {
        }

        @Override
        public void accept(UserInfo userInfo) throws Exception {
            // Runs on the io scheduler before the user-detail fetch. If clearUserCache throws,
            // RxJava routes the error to RegisterResultObserver.onError and the register is
            // reported as failed.
            ServerFactory.getUserServer().clearUserCache(userInfo.userId);
        }
    }

    /**
     * Used by finishActivity. The run parameter is ignored: the activity and join point come from
     * the state array given to the constructor.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            RegisterActivity.runFinishActivity((RegisterActivity) this.state[0], (JoinPoint) this.state[1]);
            return null;
        }
    }

    /**
     * Used by userRegister. It reads the activity from state[0] and the join point from state[1],
     * then calls doRegister.
     */
    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            RegisterActivity.doRegister((RegisterActivity) this.state[0], (JoinPoint) this.state[1]);
            return null;
        }
    }
}

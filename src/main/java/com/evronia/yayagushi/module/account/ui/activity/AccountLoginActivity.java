/*
 * Runs the phone-and-password login screen and its result back to the caller. onCreate binds the
 * views, creates a LoginPresenter with this activity as its view, and records a page event. The
 * login button runs userLogin, whose checks pass the input to presenter.loginWithPassword; the
 * presenter answers through showLoading, showLoginSuccess or showLoginError. The close, register
 * and login actions are private methods that hand a join point and their MediaPlayApply annotation
 * to MediaPlayAspect.playApplySound, together with an AroundClosure whose run method calls the
 * real body in a static *Advice method. Registration opens for a result, and a successful one
 * closes this screen too.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.module.account.mvp.contract.LoginContract;
import com.evronia.yayagushi.module.account.mvp.model.UserDataModel;
import com.evronia.yayagushi.module.account.mvp.presenter.LoginPresenter;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.social.auth.model.AuthTicketInfo;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AccountMatcherHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * describe:
 * 使用账号密码登录
 */
public class AccountLoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    /**
     * Join point descriptors, set once in the static initializer, and MediaPlayApply annotations,
     * read by reflection on first use and then cached, one pair per wrapped method.
     */
    public static JoinPoint.StaticPart jumpRegisterPart = null;
    public static Annotation jumpRegisterAnnotation;
    public static JoinPoint.StaticPart finishActivityPart = null;
    public static Annotation finishActivityAnnotation;
    public static JoinPoint.StaticPart userLoginPart = null;
    public static Annotation userLoginAnnotation;

    public EditText phoneEdit;
    public EditText pwdEdit;

    public LoginPresenter presenter;

    /**
     * Starts unchecked, so login is refused until the user taps the protocol icon; toggleProtocol
     * flips it.
     */
    public boolean protocolChecked = false;
    public ImageView protocolIcon;
    public LinearLayout protocolLayout;
    public TextView agreementText;

    /**
     * Set when a shake starts and cleared only in onAnimationEnd, so repeated refusals do not
     * stack animations on protocolLayout.
     */
    public boolean animating;
    public ObjectAnimator shakeAnimator;

    static {
        // Runs at class load, so the three StaticPart fields are filled before any wrapped method
        // builds a join point from them.
        initJoinPoints();
    }

    /**
     * 初始化切面连接点
     */
    public static void initJoinPoints() {
        // Each makeSJP describes the execution of one wrapped method: modifiers "2" (the value of
        // Modifier.PRIVATE), name, declaring type, empty parameter lists and a void return; the
        // trailing numbers are passed as given.
        Factory factory = new Factory("AccountLoginActivity.java", AccountLoginActivity.class);
        jumpRegisterPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpRegister",
                "com.evronia.yayagushi.module.account.ui.activity.AccountLoginActivity", "", "", "", "void"), 185);
        finishActivityPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "finishActivity",
                "com.evronia.yayagushi.module.account.ui.activity.AccountLoginActivity", "", "", "", "void"), 195);
        userLoginPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "userLogin", "com.evronia.yayagushi.module.account.ui.activity.AccountLoginActivity",
                "", "", "", "void"), 200);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks up every view with
        // findViewById.
        setContentView(R.layout.account_act_login_pwd);

        initView();
        initPresenter();
        reportLoginPageView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the shake on a destroyed screen; the field is then nulled.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (presenter != null) {
            // Releases the presenter so it stops calling back into this finished view.
            presenter.release();
        }
    }

    /**
     * 初始化Presenter
     */
    public final void initPresenter() {
        // The activity passes itself as the LoginContract.View the presenter reports to.
        presenter = new LoginPresenter(new UserDataModel(), this);
    }

    public final void initProtocolText() {
        // The texts array and the listeners array run in parallel: index 0 is the user agreement,
        // index 1 the privacy policy, so both must keep the same order.
        String[] texts = new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square)};
        View.OnClickListener[] listeners = new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage(MainCfg.userAgreementUrl, getString(R.string.user_login_protocol));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage(MainCfg.privacyUrl, getString(R.string.user_login_privacy));
                    }
                }
        };
        // Both span texts are styled with the same blue and 13-dimen size inside the
        // account_login_protocol string.
        TextSpanUtil.setClickSpans(agreementText, texts, getString(R.string.account_login_protocol), false, getResources().getColor(R.color.color_3090ea),
                getResources().getDimensionPixelSize(R.dimen.dimen_13), listeners);
    }

    public final void openWebPage(String url, String title) {
        // The web page receives its url and title and a need_share_btn flag set to false. The same
        // bundle is also passed as the options argument of startActivity.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("need_share_btn", false);
        ContextCompat.startActivity(this, new Intent(this, WebViewActivity.class).putExtras(bundle), bundle);
    }

    /**
     * 控件事件初始化
     */
    public final void initView() {
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        pwdEdit = (EditText) findViewById(R.id.pwd_et);
        FontTextView findPwdTv = (FontTextView) findViewById(R.id.login_find_pwd_tv);
        BtnPressShapeLayout loginBtn = (BtnPressShapeLayout) findViewById(R.id.login_bt);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);

        // The login button uses its own OnBtnClickListener, which is why onClick has no branch for
        // login_bt.
        loginBtn.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                userLogin();
            }
        });

        findPwdTv.setOnClickListener(this);
        findPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findPwdTv.getPaint().setAntiAlias(true);

        protocolIcon = (ImageView) findViewById(R.id.protocol_iv);
        protocolIcon.setOnClickListener(this);
        protocolLayout = (LinearLayout) findViewById(R.id.protocol_ll);
        agreementText = (TextView) findViewById(R.id.agreement_tv);

        // Watches both inputs. The callback only changes the button's alpha, 1 when enabled and
        // .85 otherwise; it does not block taps.
        Utils.bindButtonToTextInputs(loginBtn, new OnEditTextChangeListener() {
            @Override
            public void onInputChanged(boolean enabled) {
                loginBtn.setBackgroundAlpha(enabled ? 1f : .85f);
            }
        }, phoneEdit, pwdEdit);
        initProtocolText();
    }

    /**
     * 注册成功返回后关闭登录页
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one jumpRegisterAdvice uses. A successful registration is passed
        // on as RESULT_OK, and this screen closes as well.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        try {
            JoinPoint joinPoint = Factory.makeJP(finishActivityPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            // The closure state holds this activity and the join point; AjcClosure3.run reads them
            // back in that order. The flag value is passed as given.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishActivityAnnotation;
            // The first call looks up the annotation by reflection and stores it in the static
            // field; later calls reuse it.
            if (annotation == null) {
                annotation = AccountLoginActivity.class.getDeclaredMethod("finishActivity").getAnnotation(MediaPlayApply.class);
                finishActivityAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, including checked reflection exceptions from getDeclaredMethod, is
            // rethrown unchanged without being declared.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * finishActivity 的原方法体，由切面闭包调用
     */
    public static final void finishActivityAdvice(AccountLoginActivity activity, JoinPoint joinPoint) {
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id; an id not listed is ignored.
        int id = v.getId();
        if (id == R.id.login_register_tv) {
            jumpRegister();

        } else if (id == R.id.login_find_pwd_tv) {
            showFindPasswordDialog();

        } else if (id == R.id.close_iv) {
            finishActivity();

        } else if (id == R.id.protocol_iv) {
            toggleProtocol();

        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void jumpRegister() {
        try {
            JoinPoint joinPoint = Factory.makeJP(jumpRegisterPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            // Same wrapping as finishActivity, with AjcClosure1 leading to jumpRegisterAdvice.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = jumpRegisterAnnotation;
            if (annotation == null) {
                annotation = AccountLoginActivity.class.getDeclaredMethod("jumpRegister").getAnnotation(MediaPlayApply.class);
                jumpRegisterAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * jumpRegister 的原方法体，由切面闭包调用
     */
    public static final void jumpRegisterAdvice(AccountLoginActivity activity, JoinPoint joinPoint) {
        // Opens RegisterActivity for result with request code 100, which onActivityResult checks.
        ParameterValue value = JumpUtils.getInstance().newParameterValue();
        value.setTargetClass(RegisterActivity.class);
        value.startForResult(activity, 100);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void userLogin() {
        try {
            JoinPoint joinPoint = Factory.makeJP(userLoginPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            // Same wrapping, with AjcClosure5 leading to userLoginAdvice.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure5(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = userLoginAnnotation;
            if (annotation == null) {
                annotation = AccountLoginActivity.class.getDeclaredMethod("userLogin").getAnnotation(MediaPlayApply.class);
                userLoginAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * userLogin 的原方法体，由切面闭包调用
     */
    public static final void userLoginAdvice(AccountLoginActivity activity, JoinPoint joinPoint) {
        // Both inputs are trimmed, so a password with leading or trailing spaces is checked and
        // sent without them.
        String phone = activity.phoneEdit.getText().toString().trim();
        String pwd = activity.pwdEdit.getText().toString().trim();
        // The checks run in order: protocol, then phone, then password. The first failure stops
        // the login, and the presenter is called only when all three pass.
        if (!activity.checkProtocolAgreed()) {
            return;
        }
        if (!AccountMatcherHelper.checkPhone(phone)) return;
        if (!AccountMatcherHelper.checkPassword(pwd, false)) return;

        activity.presenter.loginWithPassword(phone, pwd);
    }

    public final boolean checkProtocolAgreed() {
        if (!protocolChecked) {
            // Hides the soft keyboard before the toast and shake, so the protocol row can be seen.
            Utils.toggleSoftInput(this, false, protocolIcon);
            ToastUtil.showCustomToast(getString(R.string.account_login_protocol_tip));
            shakeProtocolTip();
            return false;
        }
        return true;
    }

    public final void toggleProtocol() {
        // Flips the flag and swaps the icon to match, so the checkbox image always shows the
        // current state.
        protocolChecked = !protocolChecked;
        protocolIcon.setImageResource(protocolChecked ? R.drawable.icon_default_checked : R.drawable.icon_default_cancel);
    }

    /**
     * 展示找回密码弹窗
     */
    public final void showFindPasswordDialog() {
        DialogFragmentManager.showFindPwdDialog(getSupportFragmentManager());
        // Records a tracking event each time the dialog is opened.
        trackEvent("k3");
    }

    /**
     * 登录成功后返回数据
     */
    @Override
    public void showLoginSuccess(UserDetail detail, int loginType) {
        ToastUtil.showCustomToast(getString(R.string.tips_login_success));
        // 发送登录成功广播
        InteractionSendBroadcastHelper.sendLoginSuccessBroadcast(this, detail);
        // Returns RESULT_OK with the intent this screen was started with, marks the login state as
        // changed, then closes.
        setResult(RESULT_OK, getIntent());
        AccountHelper.setLoginStateChanged(true);
        finish();
    }

    public final void shakeProtocolTip() {
        // Ignores calls while a shake is still running.
        if (animating) {
            return;
        }
        animating = true;

        // 通过关键帧构建左右抖动动画
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -12),
                Keyframe.ofFloat(0.2f, 12),
                Keyframe.ofFloat(0.3f, -10),
                Keyframe.ofFloat(0.4f, 10),
                Keyframe.ofFloat(0.5f, -8),
                Keyframe.ofFloat(0.6f, 8),
                Keyframe.ofFloat(0.7f, -6),
                Keyframe.ofFloat(0.8f, 4),
                Keyframe.ofFloat(0.9f, -2),
                Keyframe.ofFloat(1f, 0f)
        );

        // Over 1000 ms, translationX swings left and right with offsets narrowing from 12 to 2
        // pixels and ends at 0, so the row comes back to its place.
        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(protocolLayout, holder);
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // An Android animator also calls onAnimationEnd after a cancel, so the flag is
                // cleared on that path as well.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        shakeAnimator.setDuration(1000).start();
    }

    /**
     * Left empty on this screen.
     */
    @Override
    public void showAuthTicket(AuthTicketInfo authTicket) {
    }

    @Override
    public void showLoginError(int loginType, String errMsg) {
        // The presenter's message is shown as it is, whatever the login type.
        ToastUtil.showCustomToast(errMsg);
    }

    /**
     * 数据提交加载提示
     */
    @Override
    public void showLoading(boolean isLoading) {
        // Maps the presenter's flag onto the base class's showLoading(String) and dismissLoading.
        if (isLoading) {
            showLoading(getString(R.string.load_login_text));
        } else {
            dismissLoading();
        }
    }

    @Override
    public String getPageName() {
        return "账号密码登录页";
    }

    public final void reportLoginPageView() {
        // Records a page-view event once per onCreate.
        trackEvent("k1");
    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is, without
        // wrapping. The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    public static class AjcClosure1 extends AroundClosure {
        /**
         * Ignores args. It takes the activity from state[0] and the join point from state[1], runs
         * the jumpRegister body, and returns null because that body is void.
         */
        public Object run(Object[] args) {
            Object activity = this.state[0];
            AccountLoginActivity.jumpRegisterAdvice(((AccountLoginActivity)activity), ((JoinPoint)this.state[1]));
            return null;
        }

        public AjcClosure1(Object[] objects) {
            super(objects);
        }
    }

    public static class AjcClosure3 extends AroundClosure {
        public Object run(Object[] args) {
            // Runs the finishActivity body from the same two state slots.
            Object activity = this.state[0];
            AccountLoginActivity.finishActivityAdvice(((AccountLoginActivity)activity), ((JoinPoint)this.state[1]));
            return null;
        }

        public AjcClosure3(Object[] objects) {
            super(objects);
        }
    }

    public static class AjcClosure5 extends AroundClosure {
        public Object run(Object[] args) {
            // Runs the userLogin body from the same two state slots.
            Object activity = this.state[0];
            AccountLoginActivity.userLoginAdvice(((AccountLoginActivity)activity), ((JoinPoint)this.state[1]));
            return null;
        }

        public AjcClosure5(Object[] objects) {
            super(objects);
        }
    }
}

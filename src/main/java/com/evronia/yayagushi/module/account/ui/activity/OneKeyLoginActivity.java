/*
 * Drives a login screen that offers a one-key login with the operator's phone token, plus WeChat,
 * password, SMS and a channel-gated union SDK login. onCreate binds views, builds the agreement
 * text with two clickable spans, masks the phone number passed in the launching intent, and
 * creates a LoginPresenter, which reports back through the LoginContract.View callbacks. Each
 * advised click handler builds an AspectJ join point and an AroundClosure, then hands them to
 * MediaPlayAspect; the closure's run calls a static body method that does the real work. The
 * one-key, WeChat and union paths first pass ensureAgreed, which shakes the agreement row until
 * the checkbox state isAgreed is set. A successful login, or an OK result from a child page opened
 * with request code 100, sets RESULT_OK on this page and finishes it.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.pay.sdk.ISDKConnectCallBack;
import com.evronia.lib.pay.sdk.UnionSDKModuleTool;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.module.account.mvp.contract.LoginContract;
import com.evronia.yayagushi.module.account.mvp.model.UserDataModel;
import com.evronia.yayagushi.module.account.mvp.presenter.LoginPresenter;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.social.auth.factory.ClientAuthFactory;
import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.social.auth.model.AuthState;
import com.evronia.yayagushi.social.auth.model.AuthTicketInfo;
import com.evronia.yayagushi.social.auth.model.AuthWeChatToken;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.MatcherUtils;
import com.evronia.yayagushi.utils.OneKeyLoginHelper;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一键登陆界面
 */
public class OneKeyLoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    /**
     * Static parts and cached annotations for the five advised methods: the join point fields are
     * filled once by initJoinPoints in the static initializer, and each annotation field is filled
     * on the first call of its wrapper.
     */
    public static JoinPoint.StaticPart finishActivityJoinPoint = null;
    public static Annotation finishActivityAnnotation;
    public static JoinPoint.StaticPart thirdLoginJoinPoint = null;
    public static Annotation thirdLoginAnnotation;
    public static JoinPoint.StaticPart oneKeyLoginJoinPoint = null;
    public static Annotation oneKeyLoginAnnotation;
    public static JoinPoint.StaticPart userLoginJoinPoint = null;
    public static Annotation userLoginAnnotation;
    public static JoinPoint.StaticPart wxLoginJoinPoint = null;
    public static Annotation wxLoginAnnotation;
    public FontTextView phoneText;
    public LinearLayout protocolLayout;
    public TextView agreementText;
    public BtnPressShapeLayout loginButton;
    public ImageView protocolIcon;
    public Group hwGroup;
    /**
     * Starts false, so every path that calls ensureAgreed stays blocked until toggleAgreement
     * flips it.
     */
    public boolean isAgreed = false;
    public LoginPresenter presenter;
    public ObjectAnimator shakeAnimator;
    /**
     * Set by playShakeAnimation and cleared in onAnimationEnd, so a second shake cannot start
     * while one is running.
     */
    public boolean isAnimating = false;
    /**
     * Chooses between the two sets of agreement strings and agreement pages; it is set once in
     * setAgreement.
     */
    public boolean isTelecom;

    static {
        // The join point static parts must exist before any wrapper calls Factory.makeJP, so they
        // are built when the class loads.
        initJoinPoints();
    }

    /**
     * Static accessors let the nested listener and closure classes reach private members and state
     * of the activity.
     */
    public static void invokeOneKeyLogin(OneKeyLoginActivity activity) {
        activity.oneKeyLogin();
    }

    public static void invokeJumpToPage(OneKeyLoginActivity activity, String url, String title) {
        activity.jumpToPage(url, title);
    }

    /**
     * Read by OperatorAgreementClickListener to choose the agreement page and title.
     */
    public static boolean isTelecom(OneKeyLoginActivity activity) {
        return activity.isTelecom;
    }

    /**
     * Used by the token listeners; it returns null if called before initPresenter has run.
     */
    public static LoginPresenter getPresenter(OneKeyLoginActivity activity) {
        return activity.presenter;
    }

    /**
     * Returns the value it stores, so a caller can set and test the flag in one expression.
     */
    public static boolean setAnimating(OneKeyLoginActivity activity, boolean animating) {
        activity.isAnimating = animating;
        return animating;
    }

    // Static join point parts for the methods advised by MediaPlayAspect
    public static void initJoinPoints() {
        // One factory per class; each makeSJP call below describes one advised method by name,
        // declaring type and return type void, with no parameters.
        Factory factory = new Factory("OneKeyLoginActivity.java", OneKeyLoginActivity.class);
        finishActivityJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "finishActivity",
                "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity", "", "", "", "void"), 198);
        thirdLoginJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "thirdLogin", "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity",
                "", "", "", "void"), 203);
        oneKeyLoginJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "oneKeyLogin", "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity",
                "", "", "", "void"), 218);
        userLoginJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "userLogin", "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity",
                "", "", "", "void"), 367);
        wxLoginJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "wxLogin", "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity", "",
                "", "", "void"), 372);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_act_onekey_login);
        trackPage("k5");
        // initView must run first, because setAgreement, initPresenter and bindListener all use
        // the view fields it assigns.
        initView();
        setAgreement();
        // Must follow setAgreement only for ordering of view setup; it may call finish when no
        // valid phone value was passed, yet the presenter is still created.
        initPresenter();
        bindListener();
    }

    public void setAgreement() {
        // The result picks both the displayed text and the second clickable span below, so the two
        // stay in step.
        isTelecom = OneKeyLoginHelper.getInstance().isCmccOperator(this);
        agreementText.setText(Html.fromHtml(isTelecom ? getString(R.string.user_agreement_one_key_login_telecom) : getString(R.string.user_agreement_one_key_login)));
        // The two span strings and the two listeners are matched by index: the first string opens
        // the user protocol and the second the operator agreement. The same full text shown above
        // is passed in so the spans can be found within it.
        TextSpanUtil.setClickSpans(agreementText,
                new String[] {getString(R.string.guide_protocol_square), isTelecom ? getString(R.string.user_agreement_tellcom_one_key_login_desc2) : getString(R.string.user_agreement_cmcc_one_key_login_desc2) },
                isTelecom ? getString(R.string.user_agreement_one_key_login_telecom) : getString(R.string.user_agreement_one_key_login),
                false,
                getResources().getColor(R.color.color_3090ea),
                getResources().getDimensionPixelSize(R.dimen.dimen_13),
                new View.OnClickListener[] {new UserProtocolClickListener(this), new OperatorAgreementClickListener(this)});
    }

    public final void initPresenter() {
        // Runs before the presenter exists; if it finishes the activity, the remaining setup still
        // completes.
        showSecurityPhone();
        updateHwGroupVisibility();
        // A null listener is passed, so nothing here waits for the result of this request.
        OneKeyLoginHelper.getInstance().requestPhoneScrip(null);
        // The presenter calls back into this activity through the LoginContract.View methods such
        // as showLoginSuccess and showLoginError.
        presenter = new LoginPresenter(new UserDataModel(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a shake that is still running when the page is destroyed; the reference
        // is then dropped.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        // Guarded because onDestroy can run without the presenter having been set.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public boolean useEventBus() {
        // Turns on event bus delivery, which onWechatCallback needs.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCallback(AuthState state) {
        // A status of 0 is taken as success; any other status only shows the failure toast.
        if (state.status == 0) {
            // The cast assumes the token in the event is a WeChat token; another subtype would
            // throw ClassCastException here.
            AuthWeChatToken token = (AuthWeChatToken) state.baseToken;
            presenter.loginWithThirdParty(token.getRespCode());
        } else {
            ToastUtil.showCustomToast(getString(R.string.error_tips_login_faild));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are matched in order and the first match wins; an id not listed does nothing.
        if (id == R.id.ll_wx_bg) {
            wxLogin();
        } else if (id == R.id.ll_pwd_bg) {
            userLogin();
        } else if (id == R.id.ll_hw_bg) {
            thirdLogin();
        } else if (id == R.id.iv_close) {
            finishActivity();
        } else if  (id == R.id.ll_sms_bg) {
            // Opens the page for type 31 with key_not_jump set, using request code 100, then
            // closes this page right after starting it.
            ParameterValue value = JumpUtils.getInstance().newParameterValueForType(31);
            value.putBoolean("key_not_jump", true);
            value.startForResult(this, 100);
            finish();
        } else if (id == R.id.protocol_iv) {
            toggleAgreement();
        }
    }

    /**
     * Body of oneKeyLogin, run through MediaPlayAspect with the click sound. The checks run in
     * order: rapid-tap filter, then network, then the agreement box. The token request starts only
     * when all three pass, and its result arrives in OneKeyTokenListener.
     */
    public static final void performOneKeyLogin(OneKeyLoginActivity activity, JoinPoint point) {
        if (Utils.isRapidClick()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.showCustomToast(activity.getResources().getString(R.string.tips_error_remark));
            return;
        }
        if (!activity.ensureAgreed()) {
            return;
        }
        // The listener keeps this activity and, on success, passes the token to the presenter with
        // login type 7.
        OneKeyLoginHelper.getInstance().requestToken(new OneKeyTokenListener(activity));
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void oneKeyLogin() {
        try {
            // The join point carries this activity as both this and target, with no arguments.
            JoinPoint point = Factory.makeJP(oneKeyLoginJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, point};
            // The closure receives the activity and the join point as its state; the body runs
            // only when the aspect proceeds through it.
            ProceedingJoinPoint proceedingPoint = new OneKeyLoginClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = oneKeyLoginAnnotation;
            // The annotation is looked up by reflection on the first call only and then reused
            // from the static field.
            if (annotation == null) {
                annotation = OneKeyLoginActivity.class.getDeclaredMethod("oneKeyLogin").getAnnotation(MediaPlayApply.class);
                oneKeyLoginAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the aspect or the body is rethrown unchanged, checked ones
            // included, without a throws clause.
            throw sneakyRethrow(throwable);
        }
    }

    public static final void startAccountLogin(OneKeyLoginActivity activity, JoinPoint point) {
        // Request code 100 matches the check in onActivityResult, so an OK result from the
        // password page closes this page too.
        activity.startActivityForResult(new Intent(activity, AccountLoginActivity.class), 100);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void userLogin() {
        try {
            JoinPoint point = Factory.makeJP(userLoginJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, point};
            ProceedingJoinPoint proceedingPoint = new UserLoginClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = userLoginAnnotation;
            if (annotation == null) {
                annotation = OneKeyLoginActivity.class.getDeclaredMethod("userLogin").getAnnotation(MediaPlayApply.class);
                userLoginAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    public static final void performWxLogin(OneKeyLoginActivity activity, JoinPoint point) {
        // The agreement check comes first; nothing is authorized while the box is unchecked.
        if (!activity.ensureAgreed()) {
            return;
        }
        // Type 1 is passed to the factory, and authorize starts the client authorization.
        ClientAuthFactory.create(activity, 1).authorize();
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void wxLogin() {
        try {
            JoinPoint point = Factory.makeJP(wxLoginJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, point};
            ProceedingJoinPoint proceedingPoint = new WxLoginClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = wxLoginAnnotation;
            if (annotation == null) {
                annotation = OneKeyLoginActivity.class.getDeclaredMethod("wxLogin").getAnnotation(MediaPlayApply.class);
                wxLoginAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    public static final void finishActivityBody(OneKeyLoginActivity activity, JoinPoint point) {
        // The join point is not used; the body only finishes the activity.
        activity.finish();
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        try {
            JoinPoint point = Factory.makeJP(finishActivityJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, point};
            ProceedingJoinPoint proceedingPoint = new FinishActivityClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishActivityAnnotation;
            if (annotation == null) {
                annotation = OneKeyLoginActivity.class.getDeclaredMethod("finishActivity").getAnnotation(MediaPlayApply.class);
                finishActivityAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    public static final void performUnionLogin(OneKeyLoginActivity activity, JoinPoint point) {
        // Outside that channel the method does nothing, which matches the hw group being hidden in
        // updateHwGroupVisibility.
        if (Utils.isHuaweiQqChannel()) {
            if (!activity.ensureAgreed()) {
                return;
            }
            // The connect call gets an empty string and the value 1; its outcome goes to
            // SdkConnectCallback.
            UnionSDKModuleTool.connectSdk(activity, "", 1, new SdkConnectCallback(activity));
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void thirdLogin() {
        try {
            JoinPoint point = Factory.makeJP(thirdLoginJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, point};
            ProceedingJoinPoint proceedingPoint = new ThirdLoginClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = thirdLoginAnnotation;
            if (annotation == null) {
                annotation = OneKeyLoginActivity.class.getDeclaredMethod("thirdLogin").getAnnotation(MediaPlayApply.class);
                thirdLoginAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK counts; in that case the launching intent is
        // returned as the result and this page closes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * Ticket details need no handling on this page.
     */
    @Override
    public void showAuthTicket(AuthTicketInfo authTicketInfo) {
        // nothing to do
    }

    @Override
    public void showLoading(boolean isShow) {
        // The flag maps to showing the loading view with the login text or dismissing it.
        if (isShow) {
            showLoading(getString(R.string.load_login_text));
        } else {
            dismissLoading();
        }
    }

    @Override
    public void showLoginSuccess(UserDetail userDetail, int loginType) {
        // Type 7 is the value OneKeyTokenListener passes. Only that type counts toward the
        // one-key success event.
        if (loginType == 7) {
            StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_onekey_login_success_count", 60, String.valueOf(AccountHelper.getUserId())));
        }
        // Broadcast, toast and result are set before finish so the caller sees RESULT_OK when this
        // page closes.
        InteractionSendBroadcastHelper.sendLoginSuccessBroadcast(this, userDetail);
        ToastUtil.showCustomToast(getString(R.string.tips_login_success));
        setResult(RESULT_OK, getIntent());
        // Called with true on every successful login, whatever the login type.
        AccountHelper.syncListenRecords(true);
        finish();
    }

    @Override
    public void showLoginError(int resultCode, String errorMsg) {
        // The message from the presenter is shown as it is; resultCode is not used.
        ToastUtil.showCustomToast(errorMsg);
    }

    @Override
    public String getPageName() {
        return "一键登录页";
    }

    public final void showSecurityPhone() {
        // The masked number comes from the launching intent under the key securityphone.
        String securityPhone = getIntent().getStringExtra("securityphone");
        if (MatcherUtils.isPhoneScrip(securityPhone)) {
            // The first three characters are kept, four stars are added, and everything from index
            // 7 on follows; an 11-character value 12345678901 becomes 123****8901.
            phoneText.setText(securityPhone.substring(0, 3) + "****" + securityPhone.substring(7));
        } else {
            // Without a valid value this page falls back to the type 31 page with key_not_jump set
            // and closes itself.
            ParameterValue value = JumpUtils.getInstance().newParameterValueForType(31);
            value.putBoolean("key_not_jump", true);
            value.start(this);
            finish();
        }
    }

    public final boolean ensureAgreed() {
        // When the box is unchecked, the keyboard is hidden, the tip string matching isTelecom is
        // shown and the row shakes; false tells the caller to stop.
        if (!isAgreed) {
            Utils.toggleSoftInput(this, false, protocolIcon);
            ToastUtil.showCustomToast(getString(isTelecom ? R.string.user_agreement_one_key_login_telecom_tip : R.string.user_agreement_one_key_login_tip));
            playShakeAnimation();
            return false;
        }
        return true;
    }

    public final void bindListener() {
        // All five click areas and the checkbox icon share onClick, which dispatches by view id.
        findViewById(R.id.ll_wx_bg).setOnClickListener(this);
        findViewById(R.id.ll_sms_bg).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_pwd_bg).setOnClickListener(this);
        findViewById(R.id.ll_hw_bg).setOnClickListener(this);
        protocolIcon.setOnClickListener(this);
        // The login button has its own listener type and goes straight to the one-key login
        // wrapper.
        loginButton.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                oneKeyLogin();
            }
        });
    }

    public final void jumpToPage(String url, String title) {
        // Every agreement link opens the share web view with type 26 and the given url and title,
        // with false as the last argument.
        JumpManager.jumpToWebViewWithShare(this, 26, url, title, false);
    }

    public final void playShakeAnimation() {
        // A tap while the shake runs is ignored instead of restarting it.
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // 创建TranslationX方向的关键帧
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -12f),
                Keyframe.ofFloat(0.2f, 12f),
                Keyframe.ofFloat(0.3f, -10f),
                Keyframe.ofFloat(0.4f, 10f),
                Keyframe.ofFloat(0.5f, -8f),
                Keyframe.ofFloat(0.6f, 8f),
                Keyframe.ofFloat(0.7f, -6f),
                Keyframe.ofFloat(0.8f, 4f),
                Keyframe.ofFloat(0.9f, -2f),
                Keyframe.ofFloat(1f, 0f)
        );

        // The keyframes move protocolLayout along X in pixels, with the swing shrinking from 12 to
        // 2 and back to 0 at the end.
        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(protocolLayout, pvhTranslateX);
        // Only the end callback matters: it clears the flag so a later tap can shake again.
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        // Over 1000 ms each 0.1 step of the keyframes lasts 100 ms, so the row hits -12 at 100 ms
        // and returns to 0 at 1000 ms.
        shakeAnimator.setDuration(1000).start();
    }

    public final void updateHwGroupVisibility() {
        // Uses the same channel check as performUnionLogin, so the union login entry is shown only
        // where that login can run.
        hwGroup.setVisibility(Utils.isHuaweiQqChannel() ? View.VISIBLE : View.GONE);
    }

    public final void toggleAgreement() {
        // Each tap flips the state, and the icon is swapped to match.
        isAgreed = !isAgreed;
        protocolIcon.setImageResource(isAgreed ? R.drawable.icon_default_checked : R.drawable.icon_default_cancel);
    }

    public final void initView() {
        // All view fields are assigned here; code that reads them before initView would get null.
        phoneText = findViewById(R.id.tv_phone);
        protocolIcon = findViewById(R.id.protocol_iv);
        protocolLayout = findViewById(R.id.protocol_ll);
        agreementText = findViewById(R.id.agreement_tv);
        loginButton = findViewById(R.id.tv_login);
        hwGroup = findViewById(R.id.group_hw);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so Java lets a checked throwable
        // pass through; the throw at the call site tells Java that control never continues.
        throw (T) thrown;
    }

    /**
     * Click listener for the user protocol span; it uses the same join point and closure pattern
     * as the activity's advised methods, with the clicked view added as an argument.
     */
    public static class UserProtocolClickListener
      implements View.OnClickListener
    {
      public static JoinPoint.StaticPart joinPointStatic = null;
      public static Annotation clickAnnotation;
      public final OneKeyLoginActivity activity;

      static
      {
        // The static part must exist before the first onClick builds its join point.
        initJoinPoint();
      }

      public UserProtocolClickListener(OneKeyLoginActivity activity)
      {
        this.activity = activity;
      }

      public static void initJoinPoint()
      {
        // The signature records one parameter, a View named view, and return type void.
        Factory factory = new Factory("OneKeyLoginActivity.java", UserProtocolClickListener.class);
        joinPointStatic = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity$UserProtocolClickListener",
            "android.view.View", "view", "", "void"), 157);
      }

      @Override
      @MediaPlayApply("btn_default_click_voice.mp3")
      public void onClick(View view) {
        try {
          // The clicked view goes into the join point as its argument.
          JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
          MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
          Object[] args = { this, view, joinPoint };
          // State order is listener, view, join point; HandleProtocolClickClosure reads these
          // indexes.
          ProceedingJoinPoint proceedingPoint = new HandleProtocolClickClosure(args).linkClosureAndJoinPoint(69648);
          Annotation annotation = clickAnnotation;
          if (annotation == null) {
            // Looked up with the View parameter type, since onClick takes one.
            annotation = UserProtocolClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
            clickAnnotation = annotation;
          }
          aspect.playApplySound(proceedingPoint, (MediaPlayApply)annotation);
        } catch (Throwable throwable) {
          throw sneakyRethrow(throwable);
        }
      }

      public static final void handleProtocolClick(UserProtocolClickListener listener, View view, JoinPoint point)
      {
        OneKeyLoginActivity activity = listener.activity;
        // Opens the user agreement url from MainCfg with the protocol title.
        activity.jumpToPage(MainCfg.userAgreementUrl, listener.activity.getString(R.string.user_login_protocol));
      }

      // Rethrows any throwable without declaring it
      private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }

      /**
       * Runs handleProtocolClick with the state stored in the closure when the aspect proceeds.
       */
      public static class HandleProtocolClickClosure extends AroundClosure
      {
        public HandleProtocolClickClosure(Object[] args)
        {
          super(args);
        }

        @Override
        public Object run(Object[] args)
        {
          Object[] state = this.state;
          // Indexes match the args array in UserProtocolClickListener.onClick: the listener, then the
          // clicked view, then the join point.
          UserProtocolClickListener.handleProtocolClick((UserProtocolClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
          return null;
        }
      }
    }

    /**
     * Click listener for the operator agreement span, built on the same pattern as
     * UserProtocolClickListener.
     */
    public static class OperatorAgreementClickListener
      implements View.OnClickListener
    {
      public static JoinPoint.StaticPart joinPointStatic = null;
      public static Annotation clickAnnotation;
      public final OneKeyLoginActivity activity;

      static
      {
        initJoinPoint();
      }

      public OperatorAgreementClickListener(OneKeyLoginActivity activity)
      {
        this.activity = activity;
      }

      public static void initJoinPoint()
      {
        Factory factory = new Factory("OneKeyLoginActivity.java", OperatorAgreementClickListener.class);
        joinPointStatic = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity$OperatorAgreementClickListener",
            "android.view.View", "view", "", "void"), 164);
      }

      @Override
      @MediaPlayApply("btn_default_click_voice.mp3")
      public void onClick(View view) {
        try {
          JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
          MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
          Object[] args = { this, view, joinPoint };
          ProceedingJoinPoint proceedingPoint = new HandleAgreementClickClosure(args).linkClosureAndJoinPoint(69648);
          Annotation annotation = clickAnnotation;
          if (annotation == null) {
            annotation = OperatorAgreementClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
            clickAnnotation = annotation;
          }
          aspect.playApplySound(proceedingPoint, (MediaPlayApply)annotation);
        } catch (Throwable throwable) {
          throw sneakyRethrow(throwable);
        }
      }

      public static final void handleAgreementClick(OperatorAgreementClickListener listener, View view, JoinPoint point)
      {
        OneKeyLoginActivity activity = listener.activity;
        String url;
        // isTelecom is checked twice, once for the url and once for the title, so both always come
        // from the same branch.
        if (OneKeyLoginActivity.isTelecom(listener.activity)) {
          url = "https://m.storyapp.example/third/agreement/telecom";
        }
        else {
          url = "https://m.storyapp.example/third/agreement/mobile";
        }
        String title;
        if (OneKeyLoginActivity.isTelecom(listener.activity)) {
          title = listener.activity.getString(R.string.user_agreement_tellcom_one_key_login_desc);
        }
        else {
          title = listener.activity.getString(R.string.user_agreement_cmcc_one_key_login_desc);
        }
        activity.jumpToPage(url, title);
      }

      // Rethrows any throwable without declaring it
      private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }

      public static class HandleAgreementClickClosure extends AroundClosure
      {
        public HandleAgreementClickClosure(Object[] args)
        {
          super(args);
        }

        @Override
        public Object run(Object[] args)
        {
          Object[] state = this.state;
          // Indexes match the args array in OperatorAgreementClickListener.onClick: the listener, then the
          // clicked view, then the join point.
          OperatorAgreementClickListener.handleAgreementClick((OperatorAgreementClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
          return null;
        }
      }
    }

    /**
     * Callback passed to the union SDK connect call; it keeps no reference to the activity it
     * receives.
     */
    public static class SdkConnectCallback
      implements ISDKConnectCallBack
    {
      public SdkConnectCallback(OneKeyLoginActivity activity)
      {
      }
    }

    /**
     * Receives the result of the one-key token request that starts in performOneKeyLogin.
     */
    public static class OneKeyTokenListener
      implements OneKeyLoginHelper.OneKeyLoginTokenListener
    {
      public final OneKeyLoginActivity activity;

      public OneKeyTokenListener(OneKeyLoginActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onTokenFailed()
      {
        // A failed token request only shows the login failure toast; no other screen is opened.
        ToastUtil.showCustomToast(activity.getString(R.string.error_tips_login_faild));
      }

      @Override
      public void onTokenSuccess(String token)
      {
        // The first argument is empty and the type is 7, the value showLoginSuccess checks for its
        // one-key success event.
        OneKeyLoginActivity.getPresenter(activity).loginWithTicket("", token, 7);
      }
    }

    /**
     * Passes a successful client authorization to the presenter as login type 6; failures only
     * show a toast.
     */
    public static class ClientAuthLoginListener
      implements OnClientAuthListener
    {
      /**
       * Both callbacks use this field, so it must be set before either one runs.
       */
      public OneKeyLoginActivity activity;

      @Override
      public void onFailure(int code, String message)
      {
        ToastUtil.showCustomToast(activity.getString(R.string.error_tips_login_faild));
      }

      @Override
      public void onSuccess(int type, AuthBaseToken token)
      {
        // The open id and access token from the token are passed as the first two login arguments.
        OneKeyLoginActivity.getPresenter(activity).loginWithTicket(token.getOpenId(), token.getAccessToken(), 6);
      }
    }

    /**
     * Each closure below reads state[0] as the activity and state[1] as the join point, matching
     * the args arrays built in the wrappers.
     */
    public static class FinishActivityClosure extends AroundClosure
    {
      public FinishActivityClosure(Object[] args)
      {
        super(args);
      }

      @Override
      public Object run(Object[] args)
      {
        Object[] state = this.state;
        // Runs the body of finishActivity.
        OneKeyLoginActivity.finishActivityBody((OneKeyLoginActivity)state[0], (JoinPoint)state[1]);
        return null;
      }
    }

    public static class OneKeyLoginClosure extends AroundClosure
    {
      public OneKeyLoginClosure(Object[] args)
      {
        super(args);
      }

      @Override
      public Object run(Object[] args)
      {
        Object[] state = this.state;
        // Runs the body of oneKeyLogin.
        OneKeyLoginActivity.performOneKeyLogin((OneKeyLoginActivity)state[0], (JoinPoint)state[1]);
        return null;
      }
    }

    public static class ThirdLoginClosure extends AroundClosure
    {
      public ThirdLoginClosure(Object[] args)
      {
        super(args);
      }

      @Override
      public Object run(Object[] args)
      {
        Object[] state = this.state;
        // Runs the body of thirdLogin, which is the union login path.
        OneKeyLoginActivity.performUnionLogin((OneKeyLoginActivity)state[0], (JoinPoint)state[1]);
        return null;
      }
    }

    public static class UserLoginClosure extends AroundClosure
    {
      public UserLoginClosure(Object[] args)
      {
        super(args);
      }

      @Override
      public Object run(Object[] args)
      {
        Object[] state = this.state;
        // Runs the body of userLogin, which opens the password login page.
        OneKeyLoginActivity.startAccountLogin((OneKeyLoginActivity)state[0], (JoinPoint)state[1]);
        return null;
      }
    }

    public static class WxLoginClosure extends AroundClosure
    {
      public WxLoginClosure(Object[] args)
      {
        super(args);
      }

      @Override
      public Object run(Object[] args)
      {
        Object[] state = this.state;
        // Runs the body of wxLogin.
        OneKeyLoginActivity.performWxLogin((OneKeyLoginActivity)state[0], (JoinPoint)state[1]);
        return null;
      }
    }
}

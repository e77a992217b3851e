/*
 * Sends the user to the right login screen and, when no other screen applies, runs an SMS-code
 * login screen itself. Every login path here first requires the protocol checkbox to be ticked.
 * Requesting an SMS code goes through a picture captcha. Credentials go to LoginPresenter, which
 * answers through the LoginContract.View callbacks. WeChat login uses either a client
 * authorization or a QR-code OAuth session: the presenter supplies a ticket, the activity signs
 * it, shows the QR image in a dialog and hands the returned auth code back to the presenter. A
 * successful presenter login finishes the activity with RESULT_OK.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import dalsanex.ixrovik.lib.picverifycode.PicVerifyCodeFragment;
import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.view.round.RoundLinearLayout;
import com.evronia.lib.pay.sdk.ISDKConnectCallBack;
import com.evronia.lib.pay.sdk.UnionSDKModuleTool;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.QrCodeScannedEvent;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.module.account.mvp.contract.LoginContract;
import com.evronia.yayagushi.module.account.mvp.model.UserDataModel;
import com.evronia.yayagushi.module.account.mvp.presenter.LoginPresenter;
import com.evronia.yayagushi.module.account.ui.fragment.QrCodeDialogFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.social.auth.factory.ClientAuthFactory;
import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.social.auth.model.AuthState;
import com.evronia.yayagushi.social.auth.model.AuthTicketInfo;
import com.evronia.yayagushi.social.auth.model.AuthWeChatToken;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AccountMatcherHelper;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.MatcherUtils;
import com.evronia.yayagushi.utils.OneKeyLoginHelper;
import com.evronia.yayagushi.utils.PayUtil;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.WebViewJSUtil;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.CountdownTimerTextView;
import com.evronia.yayagushi.view.font.FontTextView;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View, OAuthListener {
    private ImageView closeView;
    private EditText phoneEt, codeEt;//手机号和验证码
    private ImageView protocolImage;
    private LinearLayout protocolLayout;
    private CountdownTimerTextView countdownText;
    private TextView agreementText;
    private BtnPressShapeLayout loginButton;
    /**
     * Starts false, so codeLogin, wxLogin and thirdLogin all stop at checkProtocolAgreed until the
     * user taps the checkbox; only toggleProtocolChecked flips it.
     */
    private boolean protocolChecked = false;
    /**
     * True while the shake animation runs and cleared in onAnimationEnd, so repeated failed
     * attempts during a shake do not start a second animator.
     */
    private boolean shaking;
    private ObjectAnimator shakeAnimator;
    /**
     * Read by ClientAuthLoginListener through its activity field; null when routeToLoginPage
     * redirected instead of building the layout.
     */
    public LoginPresenter presenter;
    /**
     * Created in initPresenter; this activity registers itself as its listener on each auth call,
     * which is why stopOAuth also removes that listener.
     */
    private IDiffDevOAuth oAuth;
    /**
     * The QR dialog currently shown; each new QR image replaces it, and the dismiss callback
     * compares against it by identity.
     */
    private QrCodeDialogFragment qrCodeDialog;
    private Group hwGroup;
    private RoundLinearLayout pwdBgLayout, wxBgLayout, hwBgLayout;
    private FontTextView pwdText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the redirect branches the activity finishes without inflating a layout, so view
        // fields, presenter and oAuth stay null; the null checks in onDestroy and stopOAuth cover
        // that case.
        routeToLoginPage();

    }

    /**
     * Checks run in a fixed priority: car channels first, then the Zeus SDK channel, then one-key
     * login, and only otherwise the SMS-code layout.
     */
    private void routeToLoginPage() {
        // A true "key_not_jump" extra suppresses only the one-key redirect; car and Zeus channels
        // still redirect.
        boolean isCarMode = getIntent().getBooleanExtra("key_not_jump", false);
        String phone = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("one_key_login_phone_scrip", "");
        if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isCarMachineChannel()) {
            startActivity(new Intent(this, CarLoginActivity.class));
            finish();
        } else if (Cfg.isZeusSdkChannel()) {
            startActivity(new Intent(this, ZeusLoginActivity.class));
            finish();
        } else if (OneKeyLoginHelper.getInstance().isEnabled() && !isCarMode && MatcherUtils.isPhoneScrip(phone)) {
            Intent loginIntent = new Intent(this, OneKeyLoginActivity.class);
            loginIntent.putExtra("securityphone", phone);
            startActivity(loginIntent);
            finish();
        } else {
            // initView must run before the other setup calls because each of them dereferences the
            // fields it fills.
            setContentView(R.layout.account_act_login);
            initView();
            setupProtocolText();
            updateLayoutForRegion();
//            初始化相关视图
            bindClickListeners();
            bindEditTextListener();

            initPresenter();
            setupNavigation();
        }
    }

    private void initPresenter() {
        presenter = new LoginPresenter(new UserDataModel(), this);
        oAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        final Activity activity = this;
        // Request code 6 must match builder.setRequestCode(6) in showPicVerifyCode, or captcha
        // results are ignored by the check below.
        PicVerifyCodeFragment.Companion.registerVerifyLiveData(this, this, 6, new Function1<CallCaptchaData, Unit>() {
            @Override
            public Unit invoke(CallCaptchaData ret) {
                // The phone number is read again when the captcha returns rather than captured
                // earlier. An edited number is therefore rechecked, and sendCode runs only if it
                // still passes checkPhone.
                if (ret != null && ret.getRequestCode() == 6 && phoneEt != null) {
                    String mobile = phoneEt.getText().toString().trim();
                    if (AccountMatcherHelper.checkPhone(mobile) && countdownText != null) {
                        countdownText.sendCode(activity, 6, mobile, ret.getTicket(), ret.getRandstr());
                    }
                }
                // Kotlin's Function1 must return Unit; returning null is accepted from Java
                // because the result is not used.
                return null;
            }
        });
    }

    /**
     * Every view except the login button dispatches through onClick; the button uses its own
     * callback, which goes straight to codeLogin.
     */
    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        countdownText.setOnClickListener(this);
        hwBgLayout.setOnClickListener(this);
        wxBgLayout.setOnClickListener(this);
        pwdBgLayout.setOnClickListener(this);
        protocolImage.setOnClickListener(this);
        loginButton.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onBtnClick() {
                codeLogin();
            }
        });
    }

    private void setupProtocolText() {
        // The span texts and the listener array are parallel: the first span opens the user
        // agreement and the second the privacy policy.
        TextSpanUtil.setClickSpans(agreementText, new String[]{getString(R.string.guide_protocol_square), getString(R.string.guide_privacy_square)}, getString(R.string.account_login_protocol), false,
                getResources().getColor(R.color.color_3090ea), getResources().getDimensionPixelSize(R.dimen.dimen_13),
                new View.OnClickListener[]{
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
                });
    }

    /**
     * When Utils.isHuaweiQqChannel() holds, the extra login group is shown and the password label
     * moves to a 30dp left margin; otherwise the group is gone and the margin is 48dp.
     */
    private void updateLayoutForRegion() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pwdText.getLayoutParams();
        if (Utils.isHuaweiQqChannel()) {
            layoutParams.leftMargin = ConvertUtils.dp2px(this, 30f);
            pwdText.setLayoutParams(layoutParams);
            hwGroup.setVisibility(View.VISIBLE);
        } else {
            layoutParams.leftMargin = ConvertUtils.dp2px(this, 48f);
            pwdText.setLayoutParams(layoutParams);
            hwGroup.setVisibility(View.GONE);
        }
    }

    private void initView() {
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        loginButton = findViewById(R.id.login_bt);
        countdownText = findViewById(R.id.countdown_tv);
        protocolImage = findViewById(R.id.protocol_iv);
        protocolLayout = findViewById(R.id.protocol_ll);
        agreementText = findViewById(R.id.agreement_tv);
        closeView = findViewById(R.id.close_iv);
        hwGroup = findViewById(R.id.group_hw);
        pwdBgLayout = findViewById(R.id.ll_pwd_bg);
        wxBgLayout = findViewById(R.id.ll_wx_bg);
        hwBgLayout = findViewById(R.id.ll_hw_bg);
        pwdText = findViewById(R.id.tv_pwd);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void userLogin() {
        // Request code 100 is the one onActivityResult treats as a successful account login.
        startActivityForResult(new Intent(this, AccountLoginActivity.class), 100);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * A number that fails checkPhone opens nothing. The captcha answer is not returned here; it
     * arrives through the observer registered in initPresenter.
     */
    private void showPicVerifyCode() {
        String mobile = phoneEt.getText().toString().trim();
        boolean ret = AccountMatcherHelper.checkPhone(mobile);
        if (ret) {
            PicVerifyCodeFragment.Builder builder = new PicVerifyCodeFragment.Builder();
            builder.setUrl(MainCfg.captchaUrl);
            builder.setUa(WebViewJSUtil.getUserAgentSuffix(this));
            builder.setJsBridge("_YayaJSBridge", "YayaJSBridge");
            builder.setRequestCode(6);
            PicVerifyCodeFragment fragment = builder.build();
            fragment.show(getSupportFragmentManager(), "PicVerifyCodeFragment");
        }
    }

    private void setupNavigation() {
        trackPage("k4");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child login screen that reports RESULT_OK for request 100 or 101 ends this activity
        // too, passing RESULT_OK and the original launch intent back to its caller.
        if ((requestCode == 100 || requestCode == 101) && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "短信验证码登录页";
    }

    private void bindEditTextListener() {
        // Utils decides enablement from both inputs; the button is only dimmed to 0.85 alpha, not
        // disabled, so codeLogin still does its own checks.
        Utils.bindButtonToTextInputs(loginButton, new OnEditTextChangeListener() {
            @Override
            public void onInputChanged(boolean enable) {
                loginButton.setBackgroundAlpha(enable ? 1.0f : 0.85f);
            }
        }, phoneEt, codeEt);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void codeLogin() {
        final String account = phoneEt.getText().toString().trim();
        final String pwd = codeEt.getText().toString().trim();
        // Checks run in order (protocol, phone, code) and stop at the first failure; only the
        // protocol check adds the toast and shake shown in checkProtocolAgreed.
        if (!checkProtocolAgreed()) {
            return;
        }
        if (!AccountMatcherHelper.checkPhone(account)) {
            return;
        }
        if (!AccountMatcherHelper.checkCode(pwd)) {
            return;
        }
        presenter.loginWithCode(account, pwd);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void wxLogin() {
        if (!checkProtocolAgreed()) {
            return;
        }
        // On a large screen without WeChat installed, the presenter fetches a ticket that returns
        // through showAuthTicket and starts the QR flow; otherwise a client authorization of type
        // 1 starts.
        if (Utils.isLargeScreen(this) && !PayUtil.isWeChatInstalled(this)) {
            this.presenter.loginWithAuthToken();
        } else {
            ClientAuthFactory.create(this, 1).authorize();
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void thirdLogin() {
        // Acts only when Utils.isHuaweiQqChannel() holds, the same condition under which
        // updateLayoutForRegion shows this button.
        if (Utils.isHuaweiQqChannel()) {
            if (!checkProtocolAgreed()) {
                return;
            }

            UnionSDKModuleTool.connectSdk(this, "", 1, new ISDKConnectCallBack() {
            });
        }
    }

    private void toggleProtocolChecked() {
        protocolChecked = !protocolChecked;
        // The checkbox image always follows the new state: checked icon for true, cancel icon for
        // false.
        protocolImage.setImageResource(protocolChecked ? R.drawable.icon_default_checked : R.drawable.icon_default_cancel);
    }

    /**
     * Returns false without changing protocolChecked; the keyboard is hidden before the toast and
     * the shake.
     */
    private boolean checkProtocolAgreed() {
        if (!protocolChecked) {
            Utils.toggleSoftInput(this, false, protocolImage);
            ToastUtil.showCustomToast(this.getString(R.string.account_login_protocol_tip));
            shakeProtocolView();
            return false;
        }

        return true;
    }

    private void shakeProtocolView() {
        if (shaking) {
            return;
        }
        shaking = true;
        // Keyframes sit every 0.1 of a 1000 ms run, so every 100 ms; the offset swings -12, 12,
        // -10, 10, -8, 8, -6, 4, -2 pixels and ends at 0, leaving the row where it started.
        Keyframe keyframe1 = Keyframe.ofFloat(0f, 0f);
        Keyframe keyframe2 = Keyframe.ofFloat(.1f, -12f);
        Keyframe keyframe3 = Keyframe.ofFloat(.2f, 12f);
        Keyframe keyframe4 = Keyframe.ofFloat(.3f, -10f);
        Keyframe keyframe5 = Keyframe.ofFloat(.4f, 10f);
        Keyframe keyframe6 = Keyframe.ofFloat(.5f, -8f);
        Keyframe keyframe7 = Keyframe.ofFloat(.6f, 8f);
        Keyframe keyframe8 = Keyframe.ofFloat(.7f, -6f);
        Keyframe keyframe9 = Keyframe.ofFloat(.8f, 4f);
        Keyframe keyframe10 = Keyframe.ofFloat(.9f, -2f);
        Keyframe keyframe11 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6, keyframe7, keyframe8, keyframe9, keyframe10, keyframe11);
        // The whole protocol row moves, not just the checkbox image.
        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(protocolLayout, valuesHolder);
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shaking = false;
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

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.close_iv) {
            finishActivity();
        } else if (viewId == R.id.ll_pwd_bg) {
            userLogin();
        } else if (viewId == R.id.ll_wx_bg) {
            wxLogin();
        } else if (viewId == R.id.ll_hw_bg) {
            thirdLogin();
        } else if (viewId == R.id.countdown_tv) {
            // Debounced by Utils.isRapidClick so quick repeated taps do not open several captcha
            // dialogs.
            if (!Utils.isRapidClick()) {
                showPicVerifyCode();
            }
        } else if (viewId == R.id.protocol_iv) {
            toggleProtocolChecked();
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownText != null) {
            countdownText.onDestory();
        }
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (presenter != null) {
            presenter.release();
        }
        stopOAuth();
    }

    /**
     * Called from onDestroy and from the dismissal of the current QR dialog.
     */
    private void stopOAuth() {
        if (oAuth != null) {
            oAuth.stopAuth();
            oAuth.removeListener(this);
        }
    }

    private void dismissQrDialog() {
        // Dismissing the current dialog fires its dismiss callback, which finds qrCodeDialog
        // unchanged and therefore also stops the OAuth session.
        if (qrCodeDialog != null) {
            qrCodeDialog.dismiss();
        }
    }

    private void openWebPage(String url, String title) {
        JumpManager.jumpToWebViewWithShare(this, 26, url, title, false);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoading(getString(R.string.load_login_text));
        } else {
            dismissLoading();
        }
    }

    @Override
    public void showLoginError(int code, String message) {
        // The error code is not used; only the message is shown.
        ToastUtil.showCustomToast(message);
    }

    @Override
    public void showAuthTicket(AuthTicketInfo authTicketInfo) {
        try {
            // The loading indicator stays up until onAuthGotQrcode hides it.
            showLoading(true);
            // Nonce and timestamp are the same millisecond value, so both fields of the signed
            // string carry the same number.
            String nonceStr = String.valueOf(System.currentTimeMillis());
            String timeStamp = nonceStr;
            // 生成扫码授权所需的签名串
            String temp = "appid=%s&noncestr=%s&sdk_ticket=%s&timestamp=%s";
            // Parameters go in the fixed order appid, noncestr, sdk_ticket, timestamp, and the
            // SHA-1 hex of the result is passed as the signature.
            String tempValue = String.format(temp, Cfg.getWechatAppId(), nonceStr, authTicketInfo.ticket, timeStamp);
            LogUtil.log(3, "jdoe.qrcode", "auth signature created");
            startQrAuth("snsapi_userinfo", nonceStr, timeStamp, Utils.sha1Hex(tempValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startQrAuth(String scope, String nonceStr, String timeStamp, String signature) {
        // Passing this as listener routes the session's results to onAuthGotQrcode,
        // onQrcodeScanned and onAuthFinish.
        oAuth.auth(Cfg.getWechatAppId(), scope, nonceStr, timeStamp, signature, this);
    }

    @Override
    public void onAuthGotQrcode(String qrcodeUrl, byte[] imgBuf) {
        showLoading(false);
        // The field is cleared before the old dialog is dismissed, so that dialog's identity check
        // fails and the running session continues.
        QrCodeDialogFragment previousDialog = qrCodeDialog;
        qrCodeDialog = null;
        if (previousDialog != null) {
            previousDialog.dismiss();
        }

        // The raw image bytes from the OAuth session are decoded into the bitmap the new dialog
        // displays.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
        QrCodeDialogFragment.Builder builder = new QrCodeDialogFragment.Builder();
        builder.setQrBitmap(bitmap);
        final QrCodeDialogFragment dialog = builder.build();
        qrCodeDialog = dialog;
        // Closing the current dialog, by the user or by dismissQrDialog, stops the OAuth session.
        // A dialog replaced by a newer QR image does not.
        qrCodeDialog.setOnDismissCallback(new BaseDialogFragment.onDismissCallback() {
            @Override
            public void onDismiss() {
                if (qrCodeDialog == dialog) {
                    stopOAuth();
                }
            }
        });
        qrCodeDialog.show(getSupportFragmentManager(), "qr_code_dlg");
    }

    @Override
    public void onQrcodeScanned() {
        LogUtil.log(3, "jdoe.arcode", "onQrcodeScanned");
        // The scanned event is posted only while a QR dialog exists.
        if (qrCodeDialog != null) {
            EventBus.getDefault().post(new QrCodeScannedEvent(true));
        }
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        LogUtil.log(3, "jdoe.qrcode", errCode.getCode() + "授权后");
        // Code 0 passes the auth code to the presenter; on success showLoginSuccess closes the
        // dialog.
        if (errCode.getCode() == 0) {
            presenter.loginWithThirdParty(authCode);
        } else if (errCode.getCode() == -5) {
            // 二维码过期，重新获取
            ToastUtil.showCustomToast(getString(R.string.qr_code_login_overdue));
            // Posting false and asking for a new ticket leads back through showAuthTicket and
            // onAuthGotQrcode, which swaps in a dialog with the fresh image.
            EventBus.getDefault().post(new QrCodeScannedEvent(false));
            presenter.loginWithAuthToken();
        } else {
            // Other error codes only show a toast; the dialog stays open.
            ToastUtil.showCustomToast(getString(R.string.error_tips_login_faild));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCallback(AuthState data) {
        if (data.status == 0) {
            AuthWeChatToken weChatToken = (AuthWeChatToken) data.baseToken;
            presenter.loginWithThirdParty(weChatToken.getRespCode());
        } else {
            ToastUtil.showCustomToast(getString(R.string.error_tips_login_faild));
        }
    }

    @Override
    public void showLoginSuccess(UserDetail data, int type) {
        // Runs first, so the QR dialog's callback also stops the OAuth session before the activity
        // finishes.
        dismissQrDialog();
        InteractionSendBroadcastHelper.sendLoginSuccessBroadcast(this, data);
        ToastUtil.showCustomToast(getString(R.string.tips_login_success));
        setResult(Activity.RESULT_OK, getIntent());
        // Marks the login state as changed before finishing; the type argument is not used.
        AccountHelper.setLoginStateChanged(true);
        finish();
    }

    /**
     * Forwards client authorization results to the presenter. The activity field must be set
     * before any callback, since both methods dereference it; onSuccess passes the token's open
     * id, access token and the value 6 to loginWithTicket.
     */
    public static class ClientAuthLoginListener implements OnClientAuthListener {

        public LoginActivity activity;

        @Override
        public void onSuccess(int platform, AuthBaseToken authBaseToken) {
            activity.presenter.loginWithTicket(authBaseToken.getOpenId(), authBaseToken.getAccessToken(), 6);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            ToastUtil.showCustomToast(activity.getString(R.string.error_tips_login_faild));
        }
    }
}

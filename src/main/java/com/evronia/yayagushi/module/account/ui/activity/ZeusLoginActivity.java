/*
 * Runs a WeChat login screen that ignores the login button until the user ticks the protocol
 * checkbox; without it, a toast shows and the protocol row shakes. After that, login takes one of
 * two routes. On a large screen without WeChat installed, the presenter starts token login, and a
 * ticket handed back through showAuthTicket is signed and passed to the diff-device OAuth SDK,
 * whose QR image is shown in a dialog. Otherwise a client auth object authorizes, and an AuthState
 * event handled on the main thread carries its outcome. Both routes call
 * presenter.loginWithThirdParty, and its success callback closes the dialog, broadcasts the user
 * and finishes with RESULT_OK.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.view.round.RoundLinearLayout;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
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
import com.evronia.yayagushi.social.auth.model.AuthState;
import com.evronia.yayagushi.social.auth.model.AuthTicketInfo;
import com.evronia.yayagushi.social.auth.model.AuthWeChatToken;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.PayUtil;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves three roles: click listener for its own views, LoginContract.View for presenter
 * callbacks, and OAuthListener for the QR SDK callbacks registered in startOAuth.
 */
public class ZeusLoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View, OAuthListener {

    public RoundLinearLayout wxLoginLayout;
    public ImageView backIcon;
    public ImageView protocolIcon;
    public LinearLayout protocolLayout;
    public TextView agreementText;

    public LoginPresenter presenter;
    public IDiffDevOAuth oauth;
    /**
     * Starts false, so the first login tap is refused until the checkbox is toggled; onCreate does
     * not read it back from savedInstanceState.
     */
    public boolean protocolAgreed = false;
    /**
     * Set true when a shake starts and back to false only in onAnimationEnd, so taps during a
     * shake do not start another one.
     */
    public boolean animating;
    public ObjectAnimator shakeAnimator;
    /**
     * Holds the dialog currently on screen, or null; its dismiss callback compares against this
     * field to decide whether the QR session should stop.
     */
    public QrCodeDialogFragment qrCodeDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zeus_login);
        // Views must be looked up first, because setupProtocolText and setClickListeners
        // dereference them; the presenter must exist before any click can reach startWxLogin.
        initView();
        initLoginComponents();
        setupProtocolText();
        setClickListeners();
    }

    public final void initView() {
        wxLoginLayout = findViewById(R.id.rl_wx_login);
        backIcon = findViewById(R.id.iv_back);
        protocolIcon = findViewById(R.id.protocol_iv);
        protocolLayout = findViewById(R.id.protocol_ll);
        agreementText = findViewById(R.id.agreement_tv);
    }

    public final void initLoginComponents() {
        presenter = new LoginPresenter(new UserDataModel(), this);
        // Kept for the whole activity: startOAuth starts sessions on it and stopWxAuth stops it
        // and detaches this listener.
        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
    }

    public final void setClickListeners() {
        wxLoginLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        protocolIcon.setOnClickListener(this);
    }

    public final void setupProtocolText() {
        String userProtocol = getString(R.string.guide_protocol_square);
        String privacyProtocol = getString(R.string.guide_privacy_square);
        // The listener array is in the same order as the phrase array, so the first linked phrase
        // opens the user agreement URL and the second opens the privacy URL; the phrases are
        // styled inside the account_login_protocol text.
        TextSpanUtil.setClickSpans(
                agreementText,
                new String[]{userProtocol, privacyProtocol},
                getString(R.string.account_login_protocol),
                false,
                getResources().getColor(R.color.color_3090ea),
                getResources().getDimensionPixelSize(R.dimen.dimen_13),
                new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openProtocolPage(MainCfg.userAgreementUrl, getString(R.string.user_login_protocol));
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openProtocolPage(MainCfg.privacyUrl, getString(R.string.user_login_privacy));
                            }
                        }
                }
        );

    }

    public final void openProtocolPage(String url, String title) {
        JumpManager.jumpToWebViewWithShare(this, 26, url, title, false);
    }

    @Override
    public void onClick(View view) {
        // Only three ids are handled; a click from any other view does nothing.
        int viewId = view.getId();
        if (viewId == R.id.rl_wx_login) {
            wxLogin();
        } else if (viewId == R.id.iv_back) {
            finishActivity();
        } else if (viewId == R.id.protocol_iv) {
            toggleProtocol();
        }
    }

    public final void toggleProtocol() {
        protocolAgreed = !protocolAgreed;
        // The icon tracks the flag: checked drawable when agreed, cancel drawable otherwise.
        protocolIcon.setImageResource(protocolAgreed
                ? R.drawable.icon_default_checked
                : R.drawable.icon_default_cancel);
    }

    @Override
    public void onQrcodeScanned() {
        LogUtil.log(3, "jdoe.arcode", "onQrcodeScanned");
        // The scanned event is posted only while a QR dialog is held, so a scan report with no
        // dialog on screen is dropped.
        if (qrCodeDialog != null) {
            EventBus.getDefault().post(new QrCodeScannedEvent(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCallback(AuthState onAuthState) {
        // Status 0 is the only success branch; it assumes baseToken is an AuthWeChatToken and logs
        // in with its response code, while any other status shows the generic failure toast.
        if (onAuthState.status == 0) {
            AuthWeChatToken token = (AuthWeChatToken) onAuthState.baseToken;
            presenter.loginWithThirdParty(token.getRespCode());
        } else {
            ToastUtil.showCustomToast(getString(R.string.error_tips_login_faild));
        }
    }

    @Override
    public String getPageTitle() {
        return "云步登录页";
    }

    @Override
    public boolean useEventBus() {
        // Returns true because onWechatCallback is a @Subscribe method and receives AuthState
        // events only while this activity is registered with EventBus.
        return true;
    }

    @Override
    public void showLoading(boolean loading) {
        // Turned on by showAuthTicket before the OAuth request and turned off by onAuthGotQrcode
        // once the QR image arrives.
        if (loading) {
            showLoading(getString(R.string.load_login_text));
        } else {
            dismissLoading();
        }
    }

    @Override
    public void showLoginSuccess(UserDetail userDetail, int loginType) {
        // The dialog is dismissed first; qrCodeDialog still points to it, so its dismiss callback
        // runs stopWxAuth before the activity finishes with the original intent as result.
        dismissQrCodeDialog();
        InteractionSendBroadcastHelper.sendLoginSuccessBroadcast(this, userDetail);
        ToastUtil.showCustomToast(getString(R.string.tips_login_success));
        setResult(RESULT_OK, getIntent());
        AccountHelper.setLoginStateChanged(true);
        finish();
    }

    public final void dismissQrCodeDialog() {
        if (qrCodeDialog != null) {
            qrCodeDialog.dismiss();
        }
    }

    @Override
    public void showLoginError(int code, String msg) {
        // Only the message is shown; the code is not used.
        ToastUtil.showCustomToast(msg);
    }

    @Override
    public void showAuthTicket(AuthTicketInfo authTicketInfo) {
        try {
            showLoading(true);
            // One millisecond value serves as both noncestr and timestamp; for 12345 the string is
            // appid=<id>&noncestr=12345&sdk_ticket=<ticket>&timestamp=12345, keys in alphabetical
            // order, and its SHA-1 hex is the signature.
            String token = String.valueOf(System.currentTimeMillis());
            String signStr = String.format("appid=%s&noncestr=%s&sdk_ticket=%s&timestamp=%s", Cfg.getWechatAppId(), token, authTicketInfo.ticket, token);
            LogUtil.log(3, "jdoe.qrcode", "sign timestamp=" + token);
            startOAuth("snsapi_userinfo", token, token, Utils.sha1Hex(signStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startOAuth(String scope, String nonceStr, String timestamp, String signature) {
        // Passing this as listener routes the SDK's scan, QR image and finish callbacks to this
        // activity.
        oauth.auth(Cfg.getWechatAppId(), scope, nonceStr, timestamp, signature, this);
    }

    @Override
    public void onDestroy() {
        // Cleanup cancels the shake, releases the presenter and stops any QR session, so SDK
        // callbacks no longer come to this destroyed instance.
        super.onDestroy();
        stopAuthAnimation();
        if (presenter != null) {
            presenter.release();
        }
        stopWxAuth();
    }

    private void stopAuthAnimation() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        try {
            // The real body lives in closeActivity; this method wraps the activity and a join
            // point in a closure and hands it to MediaPlayAspect.playApplySound with the
            // @MediaPlayApply annotation, read once by reflection and cached in a static field.
            JoinPoint joinPoint = Factory.makeJP(finishActivityPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new FinishActivityClosure(new Object[]{
                    this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishActivityAnnotation;
            if (annotation == null) {
                annotation = ZeusLoginActivity.class.getDeclaredMethod("finishActivity")
                        .getAnnotation(MediaPlayApply.class);
                finishActivityAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, leaves unchanged through rethrowUnchecked, so
            // this method declares no throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    public static JoinPoint.StaticPart finishActivityPoint;
    public static Annotation finishActivityAnnotation;

    // Join points for the methods woven with MediaPlayAspect.
    static {
        // Runs when the class initializes, before any instance exists, so finishActivity and
        // wxLogin always find their static parts set.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ZeusLoginActivity.java", ZeusLoginActivity.class);
        finishActivityPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "finishActivity", "com.evronia.yayagushi.module.account.ui.activity.ZeusLoginActivity", "", "", "", "void"), 229);
        wxLoginPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "wxLogin", "com.evronia.yayagushi.module.account.ui.activity.ZeusLoginActivity", "", "", "", "void"), 234);
    }

    public static final void closeActivity(ZeusLoginActivity activity, JoinPoint joinPoint) {
        // Runs when the aspect invokes FinishActivityClosure; the join point argument is not read.
        activity.finish();
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void wxLogin() {
        try {
            // Same wrapping as finishActivity, but WxLoginClosure leads to startWxLogin.
            JoinPoint joinPoint = Factory.makeJP(wxLoginPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new WxLoginClosure(new Object[]{
                    this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = wxLoginAnnotation;
            if (annotation == null) {
                annotation = ZeusLoginActivity.class.getDeclaredMethod("wxLogin")
                        .getAnnotation(MediaPlayApply.class);
                wxLoginAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static JoinPoint.StaticPart wxLoginPoint;
    public static Annotation wxLoginAnnotation;

    public static final void startWxLogin(ZeusLoginActivity activity, JoinPoint joinPoint) {
        // Without agreement nothing else runs; checkProtocolAgreed has already shown the tip and
        // the shake.
        if (!activity.checkProtocolAgreed()) {
            return;
        }

        // A large screen with no WeChat goes to presenter token login, the same call the overdue
        // branch of onAuthFinish uses to restart; a phone, or a large screen with WeChat, uses
        // client authorization.
        if (Utils.isLargeScreen(activity) && !PayUtil.isWeChatInstalled(activity)) {
            activity.presenter.loginWithAuthToken();
        } else {
            ClientAuthFactory.create(activity, 1).authorize();
        }
    }

    public final boolean checkProtocolAgreed() {
        if (!protocolAgreed) {
            Utils.toggleSoftInput(this, false, protocolIcon);
            ToastUtil.showCustomToast(getString(R.string.account_login_protocol_tip));
            playShakeAnimation();
            return false;
        }
        return true;
    }

    public final void playShakeAnimation() {
        // A tap during a running shake returns here, so shakes never overlap or restart midway.
        if (animating) {
            return;
        }
        animating = true;
        // Pixel offsets alternate sides with shrinking size, 12, 10, 8, 6 and then 4, 2, at every
        // tenth of the 1000 ms run, and end at 0 so the row returns to its place; at an animated
        // fraction of 0.15 the offset lies midway between -12 and 12, which is 0.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0);
        Keyframe kf1 = Keyframe.ofFloat(.1f, -12f);
        Keyframe kf2 = Keyframe.ofFloat(.2f, 12f);
        Keyframe kf3 = Keyframe.ofFloat(.3f, -10f);
        Keyframe kf4 = Keyframe.ofFloat(.4f, 10f);
        Keyframe kf5 = Keyframe.ofFloat(.5f, -8f);
        Keyframe kf6 = Keyframe.ofFloat(.6f, 8f);
        Keyframe kf7 = Keyframe.ofFloat(.7f, -6f);
        Keyframe kf8 = Keyframe.ofFloat(.8f, 4f);
        Keyframe kf9 = Keyframe.ofFloat(.9f, -2f);
        Keyframe kf10 = Keyframe.ofFloat(1, 0);
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        // The animator is kept in a field so stopAuthAnimation can cancel it on destroy.
        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(
                protocolLayout,
                propertyValuesHolder
        );
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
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

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        LogUtil.log(3, "jdoe.qrcode", errCode.getCode() + "授权后");
        // Code 0 logs in with the auth code. Code -5 shows the overdue toast, posts a not-scanned
        // event and starts token login again to get a fresh QR code. Any other code shows the
        // generic failure toast.
        if (errCode.getCode() == 0) {
            presenter.loginWithThirdParty(authCode);
        } else if (errCode.getCode() == -5) {
            ToastUtil.showCustomToast(getString(R.string.qr_code_login_overdue));
            EventBus.getDefault().post(new QrCodeScannedEvent(false));
            presenter.loginWithAuthToken();
        } else {
            ToastUtil.showCustomToast(getString(R.string.error_tips_login_faild));
        }
    }

    @Override
    public void onAuthGotQrcode(String path, byte[] buf) {
        // Ends the loading started in showAuthTicket.
        showLoading(false);
        // The field is cleared before the old dialog is dismissed, so its dismiss callback finds a
        // mismatch and does not stop the auth session that just produced this new QR code.
        QrCodeDialogFragment oldDialog = qrCodeDialog;
        qrCodeDialog = null;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        showQrCodeDialog(BitmapFactory.decodeByteArray(buf, 0, buf.length));
    }

    public final void showQrCodeDialog(Bitmap bitmap) {
        // When the activity is gone nothing is shown, and qrCodeDialog stays null after
        // onAuthGotQrcode cleared it.
        if (!Utils.isActivityGone(this)) {
        QrCodeDialogFragment.Builder builder = new QrCodeDialogFragment.Builder();
        builder.setQrBitmap(bitmap);
        // Captured as final so the dismiss callback can check whether this dialog is still the
        // current one.
        final QrCodeDialogFragment dialog = builder.build();
        qrCodeDialog = dialog;
        qrCodeDialog.setOnDismissCallback(new BaseDialogFragment.onDismissCallback() {
            @Override
            public void onDismiss() {
                // Closing the current dialog in any way ends the QR auth session.
                if (qrCodeDialog == dialog) {
                    stopWxAuth();
                }
            }
        });
        qrCodeDialog.show(getSupportFragmentManager(), "qr_code_dlg");
    }
    }

    public final void stopWxAuth() {
        // Called from onDestroy and from the current dialog's dismissal; the null check covers a
        // destroy before initLoginComponents assigned the field.
        if (oauth != null) {
            oauth.stopAuth();
            oauth.removeListener(this);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original throwable is thrown as
        // is; the RuntimeException return type lets callers write throw before the call.
        throw (T) thrown;
    }

    /**
     * Its state array is [activity, join point] in the order finishActivity builds it; run ignores
     * its own args and reads only this state.
     */
    public static class FinishActivityClosure extends AroundClosure {
        public FinishActivityClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            ZeusLoginActivity.closeActivity((ZeusLoginActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Mirrors FinishActivityClosure with the same [activity, join point] state, calling
     * startWxLogin instead.
     */
    public static class WxLoginClosure extends AroundClosure {
        public WxLoginClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            ZeusLoginActivity.startWxLogin((ZeusLoginActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}

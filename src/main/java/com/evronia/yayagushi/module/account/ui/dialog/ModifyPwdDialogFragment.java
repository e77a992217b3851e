/*
 * Shows a dialog for setting a new password, either as a find-password form with two password
 * fields (type 2) or as a modify-password form that also shows the phone and takes a verification
 * code (any other type). Tapping the code timer opens a picture captcha. Its result comes back
 * through live data registered in onActivityCreated and removed in onDestroyView, and only then
 * does the timer send the code. The confirm button goes through MediaPlayAspect before
 * resetPassword checks the inputs and calls the user server. That request is held in a composite
 * disposable that is disposed with the view.
 */
package com.evronia.yayagushi.module.account.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.lib.picverifycode.PicVerifyCodeFragment;
import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseCloseDialogFragment;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountMatcherHelper;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.WebViewJSUtil;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.CountdownTimerTextView;
import com.evronia.yayagushi.view.font.FontEditText;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ModifyPwdDialogFragment extends BaseCloseDialogFragment {
    /**
     * A source-retained marker for type arguments; it has no runtime effect and declares no
     * allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Type 2 selects the find-password layout and request kind 1; any other value shows the code
     * input, and only 1 reads the code from that input.
     */
    public int type;
    /**
     * Starts as the value passed to newInstance and is replaced from codeEt in resetPassword when
     * type is 1.
     */
    public String code;
    public String phone;

    public FontEditText newPwdEt, confirmPwdEt;
    public FontEditText codeEt;
    public CountdownTimerTextView codeTimer;

    /**
     * Assigns type, phone and code straight to fields; the fragment is not shown until the caller
     * shows it.
     */
    public static ModifyPwdDialogFragment newInstance(@Type int type, String phone, String code) {
        ModifyPwdDialogFragment fragment = new ModifyPwdDialogFragment();
        fragment.type = type;
        fragment.phone = phone;
        fragment.code = code;
        return fragment;
    }

    /**
     * Created in onCreate and disposed in onDestroyView, so a pending reset request is cut off
     * when the view is destroyed.
     */
    public CompositeDisposable disposables;

    @Override
    public View createContentView() {
        // Since attachToRoot is false, the view is returned unattached and contentLayout only
        // supplies layout params.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.account_dlg_modify_pwd, contentLayout, false);
        FontTextView titleTv = contentView.findViewById(R.id.title_tv);
        FontTextView phoneTv = contentView.findViewById(R.id.phone_tv);
        FontTextView pwdRemindTv = contentView.findViewById(R.id.pwd_remind_tv);
        View codeLayout = contentView.findViewById(R.id.code_layout);
        BtnPressShapeLayout confirmTv = contentView.findViewById(R.id.confirm_tv);
        newPwdEt = contentView.findViewById(R.id.pwd1_et);
        confirmPwdEt = contentView.findViewById(R.id.pwd2_et);
        codeEt = contentView.findViewById(R.id.code_et);
        codeTimer = contentView.findViewById(R.id.code_time_tv);
        codeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Utils.isRapidClick treats as rapid repeats are dropped, so a second
                // captcha is not opened.
                if (!Utils.isRapidClick()) {
                    showCaptcha();
                }
            }
        });
        confirmTv.setOnBtnClickListener(new ConfirmButtonClickListener(this));
        // Find-password mode hides the phone and code rows, so only the two password fields drive
        // the button state.
        if (type == 2) {
            titleTv.setText(R.string.account_find_pwd_title);
            phoneTv.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            pwdRemindTv.setVisibility(View.VISIBLE);
            newPwdEt.setHint(R.string.account_modity_new_pwd_hint_1);
            confirmPwdEt.setHint(R.string.account_modity_new_pwd_hint_2);

            // The button is fully opaque when isAll is true and dimmed to 0.85 otherwise; this
            // only changes alpha, so resetPassword still runs its own check.
            Utils.bindButtonToTextInputs(confirmTv, new OnEditTextChangeListener() {
                @Override
                public void onInputChanged(boolean isAll) {
                    confirmTv.setBackgroundAlpha(isAll ? 1f : 0.85f);
                }
            }, newPwdEt, confirmPwdEt);

        } else {
            titleTv.setText(R.string.account_modity_pwd_title);
            phoneTv.setVisibility(View.VISIBLE);
            pwdRemindTv.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            phoneTv.setText(phone);
            newPwdEt.setHint(R.string.account_bind_phone_pwd_hint);
            confirmPwdEt.setHint(R.string.account_bind_phone_pwd_confirm_hint);

            // Here the code field is bound as well, so all three inputs affect the button alpha.
            Utils.bindButtonToTextInputs(confirmTv, new OnEditTextChangeListener() {
                @Override
                public void onInputChanged(boolean isAll) {
                    confirmTv.setBackgroundAlpha(isAll ? 1f : 0.85f);
                }
            }, codeEt, newPwdEt, confirmPwdEt);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Registers for captcha results with request code 2, the same code showCaptcha gives
            // the builder; the callback checks it again so results for other codes are ignored.
            PicVerifyCodeFragment.Companion.registerVerifyLiveData(getActivity(), getActivity(), 2, new Function1<CallCaptchaData, Unit>() {
                @Override
                public Unit invoke(CallCaptchaData callCaptchaData) {
                    if (callCaptchaData != null && callCaptchaData.getRequestCode() == 2) {
                        // The null check skips sending when the timer view has not been built.
                        if (codeTimer != null) {
                            // Sends the code to phone using the ticket and randstr returned by the
                            // captcha page.
                            codeTimer.sendCode(getActivity(), 4, phone, callCaptchaData.getTicket(), callCaptchaData.getRandstr());
                        }
                    }
                    return null;
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before the view exists, so the container is ready before any button can
        // call resetPassword.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing cancels a pending reset request so its callbacks no longer touch the dialog;
        // teardown of the countdown view follows.
        disposables.dispose();
        codeTimer.onDestory();

        if (getActivity() != null) {
            // Mirrors the registration in onActivityCreated so the callback does not outlive the
            // view.
            PicVerifyCodeFragment.Companion.unregisterVerifyLiveData(getActivity());
        }
    }

    /**
     * Shows the captcha as a separate fragment on the activity; the result is not returned here
     * but arrives through the live data registered in onActivityCreated.
     */
    public final void showCaptcha() {
        if (getActivity() != null) {
            // 创建Builder
            PicVerifyCodeFragment.Builder builder = new PicVerifyCodeFragment.Builder();
            // 设置图形验证码地址
            builder.setUrl(MainCfg.captchaUrl);
            // 设置User-Agent后缀
            builder.setUa(WebViewJSUtil.getUserAgentSuffix(getActivity()));
            // 设置js方法名
            builder.setJsBridge("_YayaJSBridge", "YayaJSBridge");
            // 设置业务ID, Callback时会回传
            builder.setRequestCode(2);
            // 创建PicVerifyCodeFragment并显示
            builder.build().show(getActivity().getSupportFragmentManager(), "PicVerifyCodeFragment");
        }
    }

    /**
     * 重置密码
     */
    public final void resetPassword() {
        // Maps dialog type to request kind: type 2 sends 1 and every other type sends 2, so type 1
        // sends t = 2 together with the code just typed.
        int t = type == 2 ? 1 : 2;
        if (type == 1) {
            code = codeEt.getText().toString().trim();
        }
        String pwd = newPwdEt.getText().toString().trim();
        String pwdConfirm = confirmPwdEt.getText().toString().trim();
        // When the helper rejects the two passwords, no request is made.
        if(!AccountMatcherHelper.checkPasswordConfirm(pwd, pwdConfirm)){
            return;
        }
        // The first subscribeOn puts the server call on the io scheduler; doOnSubscribe sits under
        // the later subscribeOn(mainThread), so showLoading runs on the main thread, and results
        // are observed there too.
        Observable<DataResult> observable = ServerFactory.getUserServer().updateUserInfo(phone, pwd, code, t)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getContext().getString(R.string.loading_text));
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<DataResult> disposable = new DisposableObserver<DataResult>() {
            @Override
            public void onNext(DataResult dataResult) {
                // Success closes the loading view and the dialog, then shows a toast; the result
                // body is not inspected.
                dismissLoading();
                dismiss();
                ToastUtil.showCustomToast(getString(R.string.error_tips_findpwd_succeed));
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // On error the dialog stays open, so the user can try again.
                ToastUtil.showErrorToast(e, getString(R.string.error_tips_findpwd_faild));
            }

            @Override
            public void onComplete() {
                // ignore it
            }
        };
        // subscribeWith starts the request; adding the observer to disposables lets onDestroyView
        // cancel it.
        observable.subscribeWith(disposable);
        disposables.add(disposable);
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    /**
     * Routes the confirm click through MediaPlayAspect, handing it resetPassword as a closure; the
     * static fields hold join point data and a cached annotation shared by every instance.
     */
    public static class ConfirmButtonClickListener implements BtnPressShapeLayout.OnBtnClickListener {
        public static JoinPoint.StaticPart onBtnClickStaticPart = null;
        public static Annotation onBtnClickAnnotation;
        public final ModifyPwdDialogFragment fragment;

        static {
            initJoinPoints();
        }

        public ConfirmButtonClickListener(ModifyPwdDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initJoinPoints() {
            // Builds the method-execution join point description for onBtnClick once per class
            // load; the static initializer runs this before any click.
            Factory factory = new Factory("ModifyPwdDialogFragment.java", ConfirmButtonClickListener.class);
            onBtnClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onBtnClick",
                            "com.evronia.yayagushi.module.account.ui.dialog.ModifyPwdDialogFragment$ConfirmButtonClickListener", "", "", "", "void"), 143);
        }

        /**
         * The click's real work once the aspect proceeds: it only calls resetPassword on the
         * owning fragment.
         */
        public static final void onBtnClickBody(ConfirmButtonClickListener listener, JoinPoint joinPoint) {
            listener.fragment.resetPassword();
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onBtnClick() {
            try {
                // Each click builds a join point and a closure holding this listener and that join
                // point, then passes both, with the MediaPlayApply annotation carrying the sound
                // file name, to playApplySound.
                JoinPoint joinPoint = Factory.makeJP(onBtnClickStaticPart, this, this);
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{
                    this, joinPoint
                }).linkClosureAndJoinPoint(69648);
                Annotation annotation = onBtnClickAnnotation;
                // The annotation is read by reflection on the first click and cached in the static
                // field for later clicks.
                if (annotation == null) {
                    annotation = ConfirmButtonClickListener.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                    onBtnClickAnnotation = annotation;
                }
                mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply)annotation);
            } catch (Throwable throwable) {
                // Any throwable from the aspect or the body, checked or not, is rethrown
                // unchanged.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // state is the array given to the constructor: index 0 is the listener and index 1
                // the join point, in the order onBtnClick builds them.
                Object[] state = this.state;
                ConfirmButtonClickListener.onBtnClickBody((ConfirmButtonClickListener) state[0], (JoinPoint) state[1]);
                return null;
            }
        }
    }
}

/*
 * Runs the change-phone dialog: it shows the account's current phone and collects a password, a
 * new phone and an SMS code sent after a picture captcha. Tapping the countdown view validates the
 * new phone and opens the captcha with request code 1. The result arrives through a listener
 * registered in onActivityCreated, which has the countdown view send the code. Confirm clicks pass
 * through MediaPlayAspect to submitModifyPhone, which validates the input and calls bindPhone. On
 * success it saves the new phone, posts UpdatePhoneEvent and dismisses; onDestroyView stops the
 * countdown, disposes the stored request and unregisters the captcha listener.
 */
package com.evronia.yayagushi.module.account.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.lib.picverifycode.PicVerifyCodeFragment;
import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseCloseDialogFragment;
import com.evronia.yayagushi.event.UpdatePhoneEvent;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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

/**
 * @des 更换手机
 */
public class ModifyPhoneDialogFragment extends BaseCloseDialogFragment {
    /**
     * Assigned in createContentView and read later by the captcha callback and submitModifyPhone,
     * so both need the view built first.
     */
    public FontEditText newPhoneEt;
    public FontEditText codeEt;
    public FontEditText pwdEt;
    public CountdownTimerTextView countdownTv;
    /**
     * Holds the request of the latest submit, replaced each time submitModifyPhone subscribes, and
     * disposed in onDestroyView; null until the first submit.
     */
    public DisposableObserver observer;

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.account_dlg_modify_phone, contentLayout, false);
        // The old-phone label stays local because it is set once, from
        // AccountHelper.getUserInfo(), and never read again.
        FontTextView phoneOldTv = view.findViewById(R.id.phone_old_tv);
        pwdEt = view.findViewById(R.id.pwd_et);
        newPhoneEt = view.findViewById(R.id.phone_new_et);
        codeEt = view.findViewById(R.id.code_et);
        countdownTv = view.findViewById(R.id.code_time_tv);
        final BtnPressShapeLayout confirmTv = view.findViewById(R.id.confirm_tv);
        // The listener's flag covers all three inputs; when false the button is only dimmed to
        // 0.85 alpha, and submitModifyPhone still validates each field.
        Utils.bindButtonToTextInputs(confirmTv, new OnEditTextChangeListener() {
            @Override
            public void onInputChanged(boolean isEnable) {
                confirmTv.setBackgroundAlpha(isEnable ? 1 : 0.85f);
            }
        }, pwdEt, newPhoneEt, codeEt);

        confirmTv.setOnBtnClickListener(new ConfirmButtonClickListener(this));

        countdownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Utils.isRapidClick flags as rapid are ignored, so one burst opens a
                // single captcha.
                if (!Utils.isRapidClick()) {
                    showPicVerifyCodeFromClick(ModifyPhoneDialogFragment.this);
                }
            }
        });

        phoneOldTv.setText(AccountHelper.getUserInfo().phone);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Request code 1 matches the code showPicVerifyCode puts on the builder; the callback
            // skips results for any other code.
            PicVerifyCodeFragment.Companion.registerVerifyLiveData(getActivity(), getActivity(), 1,
                new Function1<CallCaptchaData, Unit>() {
                    @Override
                    public Unit invoke(CallCaptchaData data) {
                        if (data != null && data.getRequestCode() == 1
                                && getNewPhoneEditText(ModifyPhoneDialogFragment.this) != null) {
                            Editable editable = getNewPhoneEditText(ModifyPhoneDialogFragment.this).getText();
                            if (editable != null) {
                                // The new phone is read when the captcha returns, not when it
                                // opened, and validated again; an invalid number ends the callback
                                // without sending.
                                String phone = editable.toString().trim();
                                // 验证手机号码
                                if (!AccountMatcherHelper.checkPhone(phone)) {
                                    return null;
                                }
                                if (getCountdownView(ModifyPhoneDialogFragment.this) != null) {
                                    // Forwards the captcha ticket and random string with the phone
                                    // so the countdown view can request the SMS code.
                                    getCountdownView(ModifyPhoneDialogFragment.this).sendCode(getActivity(), 3, phone, data.getTicket(), data.getRandstr());
                                }
                            }
                        }
                        return null;
                    }
                });
        }
    }

    /**
     * Checks run in the order phone, password, code; the first failure returns with no request
     * made.
     */
    public final void submitModifyPhone() {
        final String phone = newPhoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // 验证手机号码
        if (!AccountMatcherHelper.checkPhone(phone)) {
            return;
        }
        // 验证密码
        if (!AccountMatcherHelper.checkPassword(pwd, true)) {
            return;
        }
        // 验证验证码是否正确
        if (!AccountMatcherHelper.checkCode(code)) {
            return;
        }
        // The request runs on the io scheduler, the outer subscribeOn(mainThread) keeps the
        // doOnSubscribe loading indicator on the main thread, and observeOn brings the result back
        // there.
        Observable<DataResult> observable = ServerFactory.getUserServer()
                .bindPhone(1, phone, pwd, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        openLoading(ModifyPhoneDialogFragment.this, getResources().getString(R.string.loading_text));
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<DataResult> resultObserver = new DisposableObserver<DataResult>() {
            @Override
            public void onNext(DataResult result) {
                // Closes loading, saves the phone captured at submit time through AccountHelper,
                // posts UpdatePhoneEvent on the default EventBus, shows a success toast and
                // dismisses, in that order.
                closeLoadingOnNext(ModifyPhoneDialogFragment.this);
                AccountHelper.setPhone(phone);
                EventBus.getDefault().post(new UpdatePhoneEvent());
                ToastUtil.showCustomToast(getString(R.string.error_tips_bind_phone_succeed));
                dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                // Loading is closed before the error toast, which gets the throwable and the
                // modify-phone failure text.
                closeLoadingOnError(ModifyPhoneDialogFragment.this);
                ToastUtil.showErrorToast(throwable, getString(R.string.error_tips_modify_phone_faild));
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(resultObserver);
        // Kept after subscribing so onDestroyView can dispose a request that is still running.
        observer = resultObserver;

    }

    public final void showPicVerifyCode() {
        // 验证手机号码
        if (!AccountMatcherHelper.checkPhone(newPhoneEt.getText().toString().trim())) {
            return;
        }
        if (getActivity() != null) {
            PicVerifyCodeFragment.Builder builder = new PicVerifyCodeFragment.Builder();
            builder.setUrl(MainCfg.captchaUrl);
            builder.setUa(WebViewJSUtil.getUserAgentSuffix(getActivity()));
            builder.setJsBridge("_YayaJSBridge", "YayaJSBridge");
            builder.setRequestCode(1);
            PicVerifyCodeFragment codeFragment = builder.build();
            codeFragment.show(getActivity().getSupportFragmentManager(), "PicVerifyCodeFragment");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown, disposes the stored request when a submit has happened, and removes
        // the captcha registration so no callback reaches this fragment after its view is gone.
        countdownTv.onDestory();
        if (observer != null) {
            observer.dispose();
        }
        if (getActivity() != null) {
            PicVerifyCodeFragment.Companion.unregisterVerifyLiveData(getActivity());
        }
    }

    /**
     * Static forwarders so the nested listener and anonymous callbacks reach instance members
     * through a fragment reference.
     */
    public static void closeLoadingOnError(ModifyPhoneDialogFragment fragment) {
        fragment.dismissLoading();
    }

    public static void closeLoadingOnNext(ModifyPhoneDialogFragment fragment) {
        fragment.dismissLoading();
    }

    public static void openLoading(ModifyPhoneDialogFragment fragment, String tips) {
        fragment.showLoading(tips);
    }

    public static FontEditText getNewPhoneEditText(ModifyPhoneDialogFragment fragment) {
        return fragment.newPhoneEt;
    }

    public static CountdownTimerTextView getCountdownView(ModifyPhoneDialogFragment fragment) {
        return fragment.countdownTv;
    }

    public static void submitFromClick(ModifyPhoneDialogFragment fragment) {
        fragment.submitModifyPhone();
    }

    public static void showPicVerifyCodeFromClick(ModifyPhoneDialogFragment fragment) {
        fragment.showPicVerifyCode();
    }

    /**
     * Routes each confirm click through MediaPlayAspect with the MediaPlayApply annotation; the
     * submit happens in handleClick, reached from AjcClosure1.run when the aspect proceeds.
     */
    public static class ConfirmButtonClickListener implements BtnPressShapeLayout.OnBtnClickListener {
        /**
         * Built once by the static initializer, so every click reuses the same static description
         * of onBtnClick.
         */
        public static JoinPoint.StaticPart onBtnClickPart = null;
        /**
         * Filled by reflection on the first click and reused, so later clicks skip the method
         * lookup.
         */
        public static Annotation mediaPlayAnnotation;
        public final ModifyPhoneDialogFragment fragment;

        public ConfirmButtonClickListener(ModifyPhoneDialogFragment modifyPhoneDialogFragment) {
            this.fragment = modifyPhoneDialogFragment;
        }

        /**
         * Carries the click's actual work: submitting the held fragment's form.
         */
        public static final void handleClick(ConfirmButtonClickListener listener, JoinPoint joinPoint) {
            ModifyPhoneDialogFragment.submitFromClick(listener.fragment);
        }

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("ModifyPhoneDialogFragment.java", ConfirmButtonClickListener.class);
            // Describes onBtnClick of this nested class, with no parameters and a void result, as
            // a method-execution join point.
            onBtnClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.account.ui.dialog.ModifyPhoneDialogFragment$ConfirmButtonClickListener", "", "", "", "void"), 101);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onBtnClick() {
            try {
                // A new join point per click, with this listener as both this and target; the
                // listener and join point become the closure state read back in AjcClosure1.run.
                JoinPoint makeJP = Factory.makeJP(onBtnClickPart, this, this);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objArr = new Object[]{this, makeJP};
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayAnnotation;
                if (annotation == null) {
                    annotation = ConfirmButtonClickListener.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                    mediaPlayAnnotation = annotation;
                }
                // The aspect receives the closure and the annotation read from onBtnClick, so the
                // sound file named on onBtnClick is the one passed in.
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable, checked ones included, leaves unchanged and unwrapped.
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
                // Index 0 holds the listener and index 1 the join point, matching the array built
                // in onBtnClick.
                Object[] state = this.state;
                ConfirmButtonClickListener.handleClick((ConfirmButtonClickListener) state[0], (JoinPoint) state[1]);
                return null;
            }
        }
    }
}

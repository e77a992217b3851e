/*
 * Runs the forgot-password dialog: the user enters a phone number, passes a picture captcha to get
 * an SMS code sent, then submits the phone and code to the server. Tapping the countdown view
 * checks the phone and opens the captcha fragment with request code 5. The captcha result comes
 * back through a listener registered in onActivityCreated, which asks the countdown view to send
 * the code. Confirm clicks pass through MediaPlayAspect before reaching submitFindPwd, whose
 * request is held in a CompositeDisposable. On success the phone and code go to the
 * modify-password dialog; onDestroyView disposes requests, stops the countdown and unregisters the
 * captcha listener.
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
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountMatcherHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.WebViewJSUtil;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.CountdownTimerTextView;
import com.evronia.yayagushi.view.font.FontEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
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

/**
 * @des 找回密码
 */
public class FindPwdDialogFragment extends BaseCloseDialogFragment {

    /**
     * The input and countdown references are assigned in createContentView and read by the captcha
     * callback and submitFindPwd, so both rely on the view having been built.
     */
    public FontEditText phoneEt;
    public FontEditText codeEt;
    public CountdownTimerTextView countdownTv;
    /**
     * Created in onCreate; the submit observer is added here so onDestroyView can cancel a request
     * still in flight.
     */
    public CompositeDisposable disposables;

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public View createContentView() {
        // contentLayout is passed with attachToRoot false, so it only supplies layout parameters
        // and the returned view is added by the caller.
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.account_dlg_find_pwd, contentLayout, false);
        phoneEt = view.findViewById(R.id.phone_et);
        codeEt = view.findViewById(R.id.code_et);
        BtnPressShapeLayout confirmTv = view.findViewById(R.id.confirm_tv);
        // The listener gets an enabled flag for the phone and code inputs; here only the alpha
        // changes, 1 when the flag is true and 0.85 when false, and submitFindPwd still validates
        // both fields itself.
        Utils.bindButtonToTextInputs(confirmTv, new OnEditTextChangeListener() {
            @Override
            public void onInputChanged(boolean isEnable) {
                confirmTv.setBackgroundAlpha(isEnable ? 1 : 0.85f);
            }
        }, phoneEt, codeEt);
        countdownTv = view.findViewById(R.id.countdown_tv);
        countdownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Utils.isRapidClick reports as rapid are dropped, so quick repeats do
                // not stack captcha fragments.
                if (!Utils.isRapidClick()) {
                    showPicVerifyCodeFromClick(FindPwdDialogFragment.this);
                }
            }
        });
        //提交修改
        confirmTv.setOnBtnClickListener(new ConfirmButtonClickListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Listens on the activity for captcha results under request code 5, the same code
            // showPicVerifyCode sets on the builder; onDestroyView removes this registration.
            PicVerifyCodeFragment.Companion.registerVerifyLiveData(getActivity(), getActivity(), 5,
                new Function1<CallCaptchaData, Unit>() {
                    @Override
                    public Unit invoke(CallCaptchaData data) {
                        // Results carrying another request code are ignored. The phone is read
                        // again here rather than when the captcha opened, so an edit made
                        // meanwhile is used and an invalid number stops the send.
                        if (data != null && data.getRequestCode() == 5
                                && getPhoneEditText(FindPwdDialogFragment.this) != null) {
                            Editable editable = getPhoneEditText(FindPwdDialogFragment.this).getText();
                            if (editable != null) {
                                String phone = editable.toString().trim();
                                // 验证手机号码
                                if (!AccountMatcherHelper.checkPhone(phone)) {
                                    return null;
                                }
                                if (getCountdownView(FindPwdDialogFragment.this) != null) {
                                    // The captcha's ticket and random string are forwarded with
                                    // the phone so the countdown view can request the SMS code.
                                    getCountdownView(FindPwdDialogFragment.this).sendCode(getActivity(), 2, phone, data.getTicket(), data.getRandstr());
                                }
                            }
                        }
                        return null;
                    }
                });
        }
    }

    /**
     * Checks the phone first, so an invalid number never opens the captcha; reads phoneEt directly
     * and so needs the view to exist.
     */
    public final void showPicVerifyCode() {
        // 验证手机号码
        if (!AccountMatcherHelper.checkPhone(phoneEt.getText().toString().trim())) {
            return;
        }
        if (getActivity() != null) {
            PicVerifyCodeFragment.Builder builder = new PicVerifyCodeFragment.Builder();
            // Configures the captcha page URL, a user-agent suffix, the JS bridge names and
            // request code 5, which the callback in onActivityCreated filters on.
            builder.setUrl(MainCfg.captchaUrl);
            builder.setUa(WebViewJSUtil.getUserAgentSuffix(getActivity()));
            builder.setJsBridge("_YayaJSBridge", "YayaJSBridge");
            builder.setRequestCode(5);
            PicVerifyCodeFragment codeFragment = builder.build();
            codeFragment.show(getActivity().getSupportFragmentManager(), "PicVerifyCodeFragment");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    public final void submitFindPwd() {
        final String phone = phoneEt.getText().toString().trim();
        final String code = codeEt.getText().toString().trim();
        // 验证手机号码
        if (!AccountMatcherHelper.checkPhone(phone)) {
            return;
        }
        // 验证验证码是否正确
        if (!AccountMatcherHelper.checkCode(code)) {
            return;
        }

        // The first subscribeOn runs the request on the io scheduler, while the later
        // subscribeOn(mainThread) makes subscription, and so the doOnSubscribe loading indicator,
        // happen on the main thread; observeOn delivers the result on the main thread for the UI
        // work below.
        Observable<DataResult> observable = ServerFactory.getUserServer()
                .reportUser(1, phone, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        openLoading(FindPwdDialogFragment.this, getString(R.string.loading_text_findpwd));
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<DataResult> observer = new DisposableObserver<DataResult>() {
            @Override
            public void onNext(DataResult result) {
                // Opening the next dialog needs the activity's fragment manager, so all three
                // steps run only while an activity is present; the validated phone and code are
                // passed on to it.
                if (getActivity() != null) {
                    DialogFragmentManager.showModifyPwdDialog(getActivity().getSupportFragmentManager(), 2, phone, code);
                    closeLoadingOnNext(FindPwdDialogFragment.this);
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The loading indicator is closed before the error toast, which receives the
                // throwable and the code-check failure text.
                closeLoadingOnError(FindPwdDialogFragment.this);
                ToastUtil.showErrorToast(throwable, getString(R.string.error_tips_check_code_faild));
            }

            @Override
            public void onComplete() {
            }
        };
        // Added after subscribing so disposing the container in onDestroyView cancels the pending
        // request.
        observable.subscribeWith(observer);
        disposables.add(observer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending submit, then stops the countdown and drops the captcha registration
        // so nothing calls back into this fragment after its view is gone.
        disposables.dispose();
        countdownTv.onDestory();
        if (getActivity() != null) {
            PicVerifyCodeFragment.Companion.unregisterVerifyLiveData(getActivity());
        }
    }

    /**
     * These static helpers forward to instance members so the nested listener and anonymous
     * callbacks reach them through a fragment reference.
     */
    public static void closeLoadingOnError(FindPwdDialogFragment fragment) {
        fragment.dismissLoading();
    }

    public static void closeLoadingOnNext(FindPwdDialogFragment fragment) {
        fragment.dismissLoading();
    }

    public static void openLoading(FindPwdDialogFragment fragment, String tips) {
        fragment.showLoading(tips);
    }

    public static FontEditText getPhoneEditText(FindPwdDialogFragment fragment) {
        return fragment.phoneEt;
    }

    public static CountdownTimerTextView getCountdownView(FindPwdDialogFragment fragment) {
        return fragment.countdownTv;
    }

    public static void showPicVerifyCodeFromClick(FindPwdDialogFragment fragment) {
        fragment.showPicVerifyCode();
    }

    public static void submitFromClick(FindPwdDialogFragment fragment) {
        fragment.submitFindPwd();
    }

    /**
     * Sends each confirm click through MediaPlayAspect along with the MediaPlayApply annotation;
     * the submit itself is in handleClick, reached from AjcClosure1.run when the aspect proceeds.
     */
    public static class ConfirmButtonClickListener implements BtnPressShapeLayout.OnBtnClickListener {
        /**
         * Static description of the onBtnClick execution, built once by the static initializer
         * before any click.
         */
        public static JoinPoint.StaticPart onBtnClickPart = null;
        /**
         * MediaPlayApply annotation of onBtnClick, looked up by reflection on the first click and
         * reused afterwards.
         */
        public static Annotation mediaPlayAnnotation;
        public final FindPwdDialogFragment fragment;

        public ConfirmButtonClickListener(FindPwdDialogFragment findPwdDialogFragment) {
            this.fragment = findPwdDialogFragment;
        }

        /**
         * Does the click's real work: submitting the held fragment's form.
         */
        public static final void handleClick(ConfirmButtonClickListener listener, JoinPoint joinPoint) {
            FindPwdDialogFragment.submitFromClick(listener.fragment);
        }

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("FindPwdDialogFragment.java", ConfirmButtonClickListener.class);
            // Describes onBtnClick of this nested class, taking no parameters and returning void,
            // as a method-execution join point.
            onBtnClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.account.ui.dialog.FindPwdDialogFragment$ConfirmButtonClickListener", "", "", "", "void"), 109);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onBtnClick() {
            try {
                // Each click builds a fresh join point with this listener as both this and target,
                // and packs the listener and join point into the closure state that
                // AjcClosure1.run reads back.
                JoinPoint makeJP = Factory.makeJP(onBtnClickPart, this, this);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objArr = new Object[]{this, makeJP};
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
                // The annotation comes from onBtnClick's own declaration, so the sound named there
                // is what the aspect receives.
                Annotation annotation = mediaPlayAnnotation;
                if (annotation == null) {
                    annotation = ConfirmButtonClickListener.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                    mediaPlayAnnotation = annotation;
                }
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Checked exceptions from reflection or the aspect are rethrown as they are,
                // without wrapping.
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
                // state[0] is the listener and state[1] the join point, in the order onBtnClick
                // packed them.
                Object[] state = this.state;
                ConfirmButtonClickListener.handleClick((ConfirmButtonClickListener) state[0], (JoinPoint) state[1]);
                return null;
            }
        }
    }
}

/*
 * Shows a dialog that binds a phone number and password to the current account. Tapping the
 * countdown view opens a captcha dialog for a valid phone number. The captcha result comes back
 * through live data registered in onActivityCreated and matched by request code 4, and it makes
 * the countdown view send the verification code. The confirm button goes through MediaPlayAspect's
 * sound advice before bindPhone checks the fields and calls the user server. Success is shown by a
 * toast, a BindPhoneSuccessEvent on EventBus and closing the dialog. Requests are held in
 * disposables, which is created in onCreate and disposed in onDestroyView together with the
 * captcha registration.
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
import com.evronia.yayagushi.event.BindPhoneSuccessEvent;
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
import org.greenrobot.eventbus.EventBus;

public class BindPhoneDialogFragment extends BaseCloseDialogFragment {
    public FontEditText phoneEditText;
    public FontEditText codeEditText;
    public FontEditText passwordEditText;
    public FontEditText repeatPasswordEditText;
    public CountdownTimerTextView codeTimerView;

    /**
     * Holds the bind request observer so onDestroyView can cancel a request still in flight.
     */
    public CompositeDisposable disposables;

    // Entry point used by the confirm button listener ConfirmButtonClickListener.
    public static void triggerBindPhone(BindPhoneDialogFragment fragment) {
        fragment.bindPhone();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view and its buttons exist, so bindPhone always has a
        // composite to add to.
        this.disposables = new CompositeDisposable();
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.account_dlg_bind_phone, contentLayout, false);
        phoneEditText = view.findViewById(R.id.phone_et);
        codeEditText = view.findViewById(R.id.code_et);
        passwordEditText = view.findViewById(R.id.pwd1_et);
        repeatPasswordEditText = view.findViewById(R.id.pwd2_et);
        codeTimerView = view.findViewById(R.id.code_time_tv);
        codeTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Utils.isRapidClick flags are ignored, so a quick double tap does not
                // open the captcha dialog a second time.
                if (!Utils.isRapidClick()) {
                    openPicVerifyDialog();
                }
            }
        });

        BtnPressShapeLayout confirmView = view.findViewById(R.id.confirm_tv);
        // The listener keeps this fragment and reaches bindPhone only when MediaPlayAspect's
        // advice proceeds.
        confirmView.setOnBtnClickListener(new ConfirmButtonClickListener(this));

        Utils.bindButtonToTextInputs(confirmView, new OnEditTextChangeListener() {
            @Override
            public void onInputChanged(boolean enable) {
                // The callback only changes alpha: 1.0 when the watched inputs report enable, 0.85
                // otherwise; bindPhone still checks every field itself.
                confirmView.setBackgroundAlpha(enable ? 1.0f : 0.85f);
            }
        }, passwordEditText, repeatPasswordEditText, passwordEditText, repeatPasswordEditText);

        return view;
    }

    /**
     * The captcha opens only for a phone that passes checkPhone, because the code sent after the
     * captcha goes to that number; the phone is read again when the result arrives.
     */
    public final void openPicVerifyDialog() {
        String phone = phoneEditText.getText().toString().trim();
        if (!AccountMatcherHelper.checkPhone(phone)) return;

        // The dialog is shown on the activity's fragment manager, so without a host activity there
        // is nothing to show it on.
        if (getActivity() == null) return;

        // Request code 4 is matched again by the captcha callback in onActivityCreated.
        PicVerifyCodeFragment.Builder builder = new PicVerifyCodeFragment.Builder();
        builder.setUrl(MainCfg.captchaUrl);
        builder.setUa(WebViewJSUtil.getUserAgentSuffix(getActivity()));
        builder.setJsBridge("_YayaJSBridge", "YayaJSBridge");
        builder.setRequestCode(4);
        builder.build().show(getActivity().getSupportFragmentManager(), "PicVerifyCodeFragment");
    }


    /**
     * Reads and trims all four fields and stops at the first failed check: phone, then code, then
     * matching passwords. Only when all three pass does it send one bind request.
     */
    public final void bindPhone() {
        final String phone = phoneEditText.getText().toString().trim();
        final String code = codeEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String repPassword = repeatPasswordEditText.getText().toString().trim();

        if (!AccountMatcherHelper.checkPhone(phone)) return;

        if (!AccountMatcherHelper.checkCode(code)) return;

        if (!AccountMatcherHelper.checkPasswordConfirm(password, repPassword)) return;

        // Subscription travels upstream, so the later subscribeOn(mainThread) runs doOnSubscribe
        // and the loading view on the main thread, and the earlier subscribeOn(io) moves the
        // server call onto the io scheduler; observeOn brings results back to the main thread for
        // the UI work.
        Observable<DataResult> observable = ServerFactory.getUserServer().bindPhone(0, phone, password, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.loading_text));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<DataResult> disposableObserver = new DisposableObserver<DataResult>() {
            @Override
            public void onNext(DataResult dataResult) {
                dismissLoading();
                // The phone is stored locally only after the server accepts the bind, and the
                // event lets EventBus subscribers react before the dialog closes.
                AccountHelper.setPhone(phone);
                ToastUtil.showCustomToast(getString(R.string.error_tips_bind_phone_succeed));
                EventBus.getDefault().post(new BindPhoneSuccessEvent());
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the dialog stays open with its fields filled so the user can try
                // again; the throwable and a fallback message both go to the toast.
                dismissLoading();
                ToastUtil.showErrorToast(e, getString(R.string.error_tips_bind_phone_faild));
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(disposableObserver);
        // If onDestroyView has already disposed the composite, add disposes this observer at once,
        // so a late click cannot update a destroyed view.
        disposables.add(disposableObserver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The activity is passed twice along with request code 4; onDestroyView unregisters by
            // the same activity.
            PicVerifyCodeFragment.Companion.registerVerifyLiveData(getActivity(), getActivity(),
                    4, new Function1<CallCaptchaData, Unit>() {

                        @Override
                        public Unit invoke(CallCaptchaData data) {
                            // Results with any other request code are ignored, and the null checks
                            // cover a result that arrives before the views are bound.
                            if (data != null && data.getRequestCode() == 4
                                    && phoneEditText != null) {
                                Editable editable = phoneEditText.getText();
                                if (editable != null) {
                                    String phone = editable.toString().trim();
                                    // The phone is read and checked again because it may have
                                    // changed while the captcha was open; the captcha ticket and
                                    // randstr go to sendCode with it.
                                    if (AccountMatcherHelper.checkPhone(phone) && codeTimerView != null) {
                                        codeTimerView.sendCode(getActivity(), 3, phone, data.getTicket(),
                                                data.getRandstr());
                                    }
                                }
                            }
                            return null;
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestory is called on the timer view first, then disposing cancels any pending bind
        // request so its observer no longer touches this view.
        codeTimerView.onDestory();
        disposables.dispose();
        if (getActivity() != null) {
            PicVerifyCodeFragment.Companion.unregisterVerifyLiveData(getActivity());
        }
    }

    /**
     * Click handler that plays the button sound through MediaPlayAspect: playApplySound gets a
     * ProceedingJoinPoint whose closure calls invokeBindPhone, so bindPhone runs only if the
     * advice proceeds.
     */
    public static class ConfirmButtonClickListener implements BtnPressShapeLayout.OnBtnClickListener {
        /**
         * Built once in the static initializer and reused to create each click's join point.
         */
        public static JoinPoint.StaticPart onBtnClickStaticPart = null;
        /**
         * Filled on the first click by reflection and then reused for later clicks.
         */
        public static Annotation onBtnClickAnnotation;
        public final BindPhoneDialogFragment fragment;

        public ConfirmButtonClickListener(BindPhoneDialogFragment bindPhoneDialogFragment) {
            this.fragment = bindPhoneDialogFragment;
        }

        static {
            initStaticParts();
        }

        public static void initStaticParts() {
            Factory factory = new Factory("BindPhoneDialogFragment.java", ConfirmButtonClickListener.class);
            onBtnClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.account.ui.dialog.BindPhoneDialogFragment$ConfirmButtonClickListener", "", "", "", "void"), 103);
        }

        /**
         * Target that AjcClosure1.run calls; the join point argument is not read.
         */
        public static final void invokeBindPhone(ConfirmButtonClickListener listener, JoinPoint joinPoint) {
            BindPhoneDialogFragment.triggerBindPhone(listener.fragment);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onBtnClick() {
            try {
                // Routes the click through MediaPlayAspect with this method's MediaPlayApply annotation.
                JoinPoint joinPoint = Factory.makeJP(onBtnClickStaticPart, this, this);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The closure keeps this listener at index 0 and the join point at index 1 of its
                // state array, which run reads back.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = onBtnClickAnnotation;
                if (annotation == null) {
                    annotation = ConfirmButtonClickListener.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                    onBtnClickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable from the aspect or from bindPhone, checked ones included, leaves
                // unchanged through rethrow, since onBtnClick declares no checked exceptions.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the same throwable is thrown as is; the
            // RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }

        /**
         * Closure the aspect runs when it proceeds; it unpacks the listener and join point from
         * its state.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                ConfirmButtonClickListener.invokeBindPhone((ConfirmButtonClickListener) state[0], (JoinPoint) state[1]);
                return null;
            }
        }
    }
}

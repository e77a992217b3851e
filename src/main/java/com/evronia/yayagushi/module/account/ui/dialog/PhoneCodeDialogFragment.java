/*
 * Shows a dialog that collects a phone number and a verification code. The phone field is
 * prefilled from AccountHelper. Tapping the countdown view opens a picture captcha, and the
 * captcha result arrives through live data registered in onActivityCreated, which then calls
 * codeTimer.sendCode. Tapping confirm hands the entered code to the LogoffSuccessListener, but
 * only once both fields pass the AccountMatcherHelper checks. Both click listeners are static
 * nested classes that reach the fragment through static accessors. Each one routes its click
 * through MediaPlayAspect.playApplySound with a closure that runs the real action. The
 * registration in onActivityCreated is paired with unregistration in onDestroyView.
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
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AccountMatcherHelper;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.WebViewJSUtil;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.evronia.yayagushi.view.CountdownTimerTextView;
import com.evronia.yayagushi.view.font.FontEditText;
import com.evronia.yayagushi.view.font.FontRoundEditText;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class PhoneCodeDialogFragment extends BaseCloseDialogFragment {
    /**
     * Set only by newInstance and kept in a field rather than the argument bundle; submit does
     * nothing while it is null.
     */
    public LogoffSuccessListener listener;
    /**
     * These four views are bound in createContentView and stay null until then, which is why the
     * captcha callback checks codeTimer before using it.
     */
    public FontRoundEditText phoneEditText;
    public FontEditText codeEditText;
    public CountdownTimerTextView codeTimer;
    public FontTextView confirmButton;

    public static PhoneCodeDialogFragment newInstance(LogoffSuccessListener listener) {
        PhoneCodeDialogFragment fragment = new PhoneCodeDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * These static accessors let the nested static listener classes, which hold only a fragment
     * reference, reach the timer, phone validation and submit.
     */
    public static CountdownTimerTextView codeTimerOf(PhoneCodeDialogFragment fragment) {
        return fragment.codeTimer;
    }

    public static boolean isPhoneValidOf(PhoneCodeDialogFragment fragment) {
        return fragment.isPhoneValid();
    }

    public static void submitFor(PhoneCodeDialogFragment fragment) {
        fragment.submit();
    }

    /**
     * Has source retention and no members, so nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Override
    public View createContentView() {
        // Inflated against contentLayout for layout parameters but not attached here; the view is
        // returned to the caller.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.account_dlg_phone_code, contentLayout, false);
        phoneEditText = contentView.findViewById(R.id.et_phone);
        codeEditText = contentView.findViewById(R.id.et_code);
        codeTimer = contentView.findViewById(R.id.tv_code_time);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        // Prefills the stored phone and places the cursor after its last character; an
        // 11-character phone gives selection 11.
        phoneEditText.setText(AccountHelper.getUserInfo().phone);
        phoneEditText.setSelection(AccountHelper.getUserInfo().phone.length());
        // shows the picture captcha before the code is sent
        codeTimer.setOnClickListener(new CodeTimerClickListener(this));
        confirmButton.setOnClickListener(new ConfirmButtonClickListener(this));
        Utils.bindButtonToTextInputs(confirmButton, new OnEditTextChangeListener() {
            @Override
            public void onInputChanged(boolean filled) {

            }
        }, phoneEditText, codeEditText);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped while detached, because the captcha result is observed through the activity.
        if (getActivity() != null) {
            // Request code 3 must match builder.setRequestCode(3) in CodeTimerClickListener.
            // Captcha results that carry another code are ignored.
            PicVerifyCodeFragment.Companion.registerVerifyLiveData(getActivity(), getActivity(), 3, new Function1<CallCaptchaData, Unit>() {
                @Override
                public Unit invoke(CallCaptchaData callCaptchaData) {
                    // All three guards must hold: a matching request code, a bound timer view, and
                    // phone text that passes the format check.
                    if (callCaptchaData != null && callCaptchaData.getRequestCode() == 3
                            && codeTimer != null
                            && isPhoneValid()) {
                        // The code is sent to the phone from AccountHelper, together with the
                        // ticket and randstr carried by the captcha result.
                        codeTimer.sendCode(getActivity(), 6,
                                AccountHelper.getUserInfo().phone, callCaptchaData.getTicket(), callCaptchaData.getRandstr());
                    }
                    return null;
                }
            });
        }
    }
    public final boolean isPhoneValid() {
        // Checks only the text currently in the phone field, not the stored user phone.
        return AccountMatcherHelper.checkPhone(phoneEditText.getText().toString());
    }

    public final boolean canSubmit() {
        // Both the code text and the phone text must pass their format checks, and either one
        // failing blocks submit.
        return AccountMatcherHelper.checkCode(codeEditText.getText().toString())
                && AccountMatcherHelper.checkPhone(phoneEditText.getText().toString());
    }

    public final void submit() {
        // The rapid-click check runs last, so it is consulted only when the inputs are valid and a
        // listener exists.
        if (canSubmit() && listener != null && !Utils.isRapidClick()) {
            listener.onCodeSubmitted(this, codeEditText.getText().toString());
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Matches the registration in onActivityCreated, so captcha results are no longer
            // delivered to this fragment's callback once its view is gone.
            PicVerifyCodeFragment.Companion.unregisterVerifyLiveData(getActivity());
        }
    }

    /**
     * Receives the dialog itself together with the raw code text.
     */
    public interface LogoffSuccessListener {
        void onCodeSubmitted(PhoneCodeDialogFragment fragment, String code);
    }

    /**
     * Opens the picture captcha when the countdown view is tapped; the code itself is sent later,
     * from the captcha result callback.
     */
    public static class CodeTimerClickListener implements View.OnClickListener{
        public final PhoneCodeDialogFragment fragment;
        public CodeTimerClickListener(PhoneCodeDialogFragment ref){
            fragment = ref;
        }

        static {
            // Runs when the class loads, so pointcutPart is set before any onClick builds a join
            // point from it.
            initPointcut();
        }

        public static void initPointcut() {
            Factory fac = new Factory("PhoneCodeDialogFragment.java",CodeTimerClickListener.class);
            pointcutPart = fac.makeSJP("method-execution",fac.makeMethodSig("1","onClick","com.evronia.yayagushi.module.account.ui.dialog.PhoneCodeDialogFragment$CodeTimerClickListener","android.view.View","v","",
    "void"),109);

        }

        public static JoinPoint.StaticPart pointcutPart;
        public static Annotation annotationCache;
        /**
         * Requires no rapid click, a valid phone and an attached activity. It then shows the
         * captcha with request code 3, which lets the result pass the callback's request-code
         * check.
         */
        public static final void handleClick(CodeTimerClickListener ref,View v, JoinPoint joinPoint) {

            if (!Utils.isRapidClick() && PhoneCodeDialogFragment.isPhoneValidOf(ref.fragment) && ref.fragment.getActivity() != null) {
                PicVerifyCodeFragment.Builder builder = new PicVerifyCodeFragment.Builder();
                builder.setUrl(MainCfg.captchaUrl);
                builder.setUa(WebViewJSUtil.getUserAgentSuffix(ref.fragment.getActivity()));
                builder.setJsBridge("_YayaJSBridge", "YayaJSBridge");
                builder.setRequestCode(3);
                builder.build().show(ref.fragment.getActivity().getSupportFragmentManager(), "PicVerifyCodeFragment");
            }
        }

        @MediaPlayApply(value = "btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            try {
                // Builds the join point for this call and packs listener, view and join point for
                // the closure; the aspect receives that closure, and handleClick runs only if the
                // aspect proceeds through it.
                JoinPoint joinPoint = Factory.makeJP(pointcutPart,this,this,v);
                MediaPlayAspect aspect1 = MediaPlayAspect.aspectOf();
                Object[] aArgs = new Object[]{this,v,joinPoint};
                ProceedingJoinPoint aProceedingJoinPoint = new AjcClosure1(aArgs).linkClosureAndJoinPoint(69648);
                // The annotation is read by reflection on the first click and then reused from a
                // static cache shared by every instance of this listener.
                Annotation annotation = annotationCache;
                if (annotation == null){
                    annotation = CodeTimerClickListener.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    annotationCache = annotation;

                }
                aspect1.playApplySound(aProceedingJoinPoint,(MediaPlayApply)annotation);
            } catch (Throwable t){
                // Because of the unchecked generic cast in rethrow, any Throwable, checked ones
                // included, leaves onClick as is rather than wrapped.
                throw rethrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure{
            public AjcClosure1(Object[] args) {
                super(args);
            }

            // runs the original click body when the aspect proceeds
            @Override
            public Object run(Object[] args) {
                // The indexes follow the order onClick packed them in: listener, view, join point.
                Object[] state = this.state;

                CodeTimerClickListener.handleClick(
                        (CodeTimerClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }

    /**
     * Forwards a confirm tap to submit, which applies its own validity, listener and rapid-click
     * checks.
     */
    public static class ConfirmButtonClickListener implements View.OnClickListener{
        static {
            // Sets pointcutPart at class load, before any onClick can use it.
            initPointcut();
        }
        public final PhoneCodeDialogFragment fragment;
        public ConfirmButtonClickListener(PhoneCodeDialogFragment ref){
            this.fragment = ref;
        }

        public static void initPointcut() {
            Factory factory = new Factory("PhoneCodeDialogFragment.java", ConfirmButtonClickListener.class);
            pointcutPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.dialog.PhoneCodeDialogFragment$ConfirmButtonClickListener", "android.view.View", "v", "", "void"), 129);
        }

        public static JoinPoint.StaticPart pointcutPart;
        /**
         * The click action run through the closure; it adds no checks beyond those in submit.
         */
        public static final void submitOnClick(ConfirmButtonClickListener ref,View v, JoinPoint joinPoint){
            PhoneCodeDialogFragment.submitFor(ref.fragment);
        }

        public static Annotation annotationCache;

        @MediaPlayApply(value = "btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            try {
                // Follows the same flow as the countdown listener: join point, closure over
                // listener, view and join point, then the aspect with the cached MediaPlayApply
                // annotation.
                JoinPoint joinPoint = Factory.makeJP(pointcutPart,this,this,v);
                MediaPlayAspect aspOf = MediaPlayAspect.aspectOf();
                Object[] aAgs = new Object[]{this,v,joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(aAgs).linkClosureAndJoinPoint(69648);
                // Reflection happens only while the static cache is empty; later clicks reuse the
                // stored annotation.
                Annotation annotation = annotationCache;
                if (annotation == null){
                    annotation = ConfirmButtonClickListener.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    annotationCache = annotation;
                }
                aspOf.playApplySound(proceedingJoinPoint,(MediaPlayApply)annotation);
            } catch (Throwable t){
                // Lets checked throwables escape onClick unwrapped, through the erased generic
                // cast.
                throw rethrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure{
            public AjcClosure1(Object[] args) {
                super(args);
            }

            // runs the original click body when the aspect proceeds
            @Override
            public Object run(Object[] args) {
                // Unpacks in onClick's order before calling submitOnClick: listener, view, join
                // point.
                Object[] state = this.state;

                ConfirmButtonClickListener.submitOnClick(
                        (ConfirmButtonClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }
}

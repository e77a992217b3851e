package com.evronia.yayagushi.module.account.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.lib.picverifycode.PicVerifyCodeFragment;
import dalsanex.ixrovik.lib.picverifycode.data.CallCaptchaData;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseCloseDialogFragment;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AccountMatcherHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.evronia.yayagushi.view.CountdownTimerTextView;
import com.evronia.yayagushi.view.font.FontEditText;
import com.evronia.yayagushi.view.font.FontRoundEditText;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dialog that asks for the account phone and an SMS code, then passes the code to
 * LogoffSuccessListener.onCodeSubmitted.
 */
public class PhoneCodeDialogFragment extends BaseCloseDialogFragment {
    public LogoffSuccessListener listener;
    public FontRoundEditText phoneEditText;
    public FontEditText codeEditText;
    public CountdownTimerTextView codeTimer;
    public FontTextView confirmButton;

    /**
     * The listener is kept in a field, not in the arguments. After the fragment is recreated it is
     * null, and submit() then ignores taps.
     */
    public static PhoneCodeDialogFragment newInstance(LogoffSuccessListener listener) {
        PhoneCodeDialogFragment fragment = new PhoneCodeDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * These static accessors let the separate click-listener classes reach the fragment's fields
     * and methods.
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
     * Source retention only, so nothing about it is visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.account_dlg_phone_code, contentLayout, false);
        phoneEditText = contentView.findViewById(R.id.et_phone);
        codeEditText = contentView.findViewById(R.id.et_code);
        codeTimer = contentView.findViewById(R.id.tv_code_time);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        // getUserInfo().phone must be non-null, or length() below throws. The caret is placed
        // after the prefilled number.
        phoneEditText.setText(AccountHelper.getUserInfo().phone);
        phoneEditText.setSelection(AccountHelper.getUserInfo().phone.length());
        // shows the picture captcha before the code is sent
        codeTimer.setOnClickListener(new PhoneCodeDialogFragment$2(this));
        confirmButton.setOnClickListener(new PhoneCodeDialogFragment$3(this));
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
        if (getActivity() != null) {
            // Request code 3 must match builder.setRequestCode(3) in PhoneCodeDialogFragment$2.
            // Captcha results that carry another code are ignored.
            PicVerifyCodeFragment.Companion.registerVerifyLiveData(getActivity(), getActivity(), 3, new Function1<CallCaptchaData, Unit>() {
                @Override
                public Unit invoke(CallCaptchaData callCaptchaData) {
                    if (callCaptchaData != null && callCaptchaData.getRequestCode() == 3
                            && codeTimer != null
                            && isPhoneValid()) {
                        // The code goes to the account's stored phone. The edit-box text only
                        // gates sending through isPhoneValid().
                        codeTimer.sendCode(getActivity(), 6,
                                AccountHelper.getUserInfo().phone, callCaptchaData.getTicket(), callCaptchaData.getRandstr());
                    }
                    return null;
                }
            });
        }
    }
    /**
     * This reads the edit box, so it must not run before createContentView has set phoneEditText.
     */
    public final boolean isPhoneValid() {
        return AccountMatcherHelper.checkPhone(phoneEditText.getText().toString());
    }

    public final boolean canSubmit() {
        return AccountMatcherHelper.checkCode(codeEditText.getText().toString())
                && AccountMatcherHelper.checkPhone(phoneEditText.getText().toString());
    }

    /**
     * Both fields must pass their format checks, a listener must be set and the tap must not be
     * rapid. Otherwise nothing happens.
     */
    public final void submit() {
        if (canSubmit() && listener != null && !Utils.isRapidClick()) {
            listener.onCodeSubmitted(this, codeEditText.getText().toString());
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onActivityCreated, so the callback holding this
        // fragment does not outlive its views.
        if (getActivity() != null) {
            PicVerifyCodeFragment.Companion.unregisterVerifyLiveData(getActivity());
        }
    }

    public interface LogoffSuccessListener {
        void onCodeSubmitted(PhoneCodeDialogFragment fragment, String code);
    }
}

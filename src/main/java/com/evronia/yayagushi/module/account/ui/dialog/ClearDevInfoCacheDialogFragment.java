/*
 * Shows a dialog that clears the locally stored device info once the user types a password equal
 * to the "clear_local_device_info" preference from CustomParamHelper. The confirm click handler
 * reads the preference, compares it with the typed text, and on a match clears through
 * DeviceInfoFixManagerImp, shows a toast and closes the dialog.
 */
package com.evronia.yayagushi.module.account.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import dalsanex.ixrovik.lib.udid.fixq.imp.DeviceInfoFixManagerImp;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseCloseDialogFragment;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.evronia.yayagushi.view.font.FontEditText;

/**
 * Desc: 清除本地设备信息
 */
public class ClearDevInfoCacheDialogFragment extends BaseCloseDialogFragment {


    public FontEditText pwdEditText;

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dlg_clear_device_info, contentLayout, false);
        pwdEditText = view.findViewById(R.id.pwd_et);
        final View confirmView = view.findViewById(R.id.confirm_tv);
        Utils.bindButtonToTextInputs(confirmView, new OnEditTextChangeListener() {
            @Override
            public void onInputChanged(boolean enable) {

            }
        }, pwdEditText);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read on each click, so a value stored after the dialog opened
                // is still used.
                String pwd = CustomParamHelper.getInstance(MainApplication.getInstance())
                        .getPref("clear_local_device_info");
                Editable editable = pwdEditText.getText();
                if (editable == null) {
                    return;
                } else {
                    // With no stored password nothing typed can match, so the handler returns
                    // without any message.
                    if (TextUtils.isEmpty(pwd)) {
                        return;
                    }
                    // The typed text is not trimmed, so a trailing space makes it differ, and a
                    // wrong password leaves the dialog open with no message.
                    String psw = editable.toString();

                    if (!TextUtils.isEmpty(psw)) {
                        if (pwd.equals(psw)) {
                            DeviceInfoFixManagerImp.getInstance().clearLocalDeviceInfo();
                            ToastUtil.showCustomToast("清除本地设备信息成功。");
                            dismiss();
                        }
                    }
                }
            }
        });
        return view;
    }
}

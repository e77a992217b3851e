package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.event.BindPhoneSuccessEvent;
import com.evronia.yayagushi.event.UnBindWxEvent;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Confirmation dialog for unbinding a third-party account. unbindType chooses both the message
 * text and what the confirm button does.
 */
public class UnBindThirdDialogFragment extends BaseDialogFragment {

    public int unbindType;

    public static int getUnbindType(UnBindThirdDialogFragment fragment) {
        return fragment.unbindType;
    }

    public static void startUnbindWx(UnBindThirdDialogFragment fragment) {
        fragment.unbindWx();
    }

    @Override
    public void initContentView(View view) {
        TextView contentTv = (FontTextView) view.findViewById(R.id.content_tv);
        TextView unbindTv = (FontTextView) view.findViewById(R.id.unbind_tv);
        // Type 0 shows the first remind and button strings, and its confirm button unbinds WeChat.
        // Any other value shows the second set, and its confirm button opens the bind-phone
        // dialog.
        contentTv.setText(getString(unbindType == 0 ? R.string.account_unbind_third_remind_1 : R.string.account_unbind_third_remind_2));
        unbindTv.setText(getString(unbindType == 0 ? R.string.account_unbind_third_bt_1 : R.string.account_unbind_third_bt_2));
        view.findViewById(R.id.cancel_tv).setOnClickListener(new UnBindThirdDialogFragment$1(this));

        unbindTv.setOnClickListener(new UnBindThirdDialogFragment$2(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.account_dlg_bind_third;
    }


    @Override
    public boolean userEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread. Dismiss is skipped while the host activity is finishing, so
     * the dialog is not closed while its host is going away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneSuccessEvent event) {
        if (!Utils.isActivityGone(getActivity())) {
            dismiss();
        }
    }

    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    /**
     * 解绑微信
     */
    public final void unbindWx() {
        // The dialog closes only on success. On error it stays open after the failure toast, so
        // the user can retry or cancel.
        ServerFactory.getUserServer().rateResource(1, 3, "", "")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DataResult>() {
                    @Override
                    public void onNext(DataResult dataResult) {
                        ToastUtil.showImageToast(getString(R.string.account_unbind_wx_succeed), R.drawable.icon_successful_popup);
                        EventBus.getDefault().post(new UnBindWxEvent());
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showErrorImageToast(e, getString(R.string.account_unbind_wx_failed), R.drawable.icon_failure_popup);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * unbindType must be set before the view is built, because initContentView reads it there.
     */
    public static UnBindThirdDialogFragment newInstance(int unbindType) {
        UnBindThirdDialogFragment fragment = new UnBindThirdDialogFragment();
        fragment.unbindType = unbindType;
        return fragment;
    }
}

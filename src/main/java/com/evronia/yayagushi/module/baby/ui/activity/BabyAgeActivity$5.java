package com.evronia.yayagushi.module.baby.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Handles the age data request on the main thread. The loading dialog is closed on both success
 * and failure. onComplete does nothing.
 */
public class BabyAgeActivity$5 extends DisposableObserver<BabyAgeInterInfo> {
    public final BabyAgeActivity activity;

    public BabyAgeActivity$5(BabyAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(BabyAgeInterInfo babyAgeInterInfo) {
        BabyAgeActivity.dismissLoadingOnNext(this.activity);
        BabyAgeActivity.callBindInterestList(this.activity, babyAgeInterInfo);
    }

    @Override
    public void onError(Throwable e) {
        BabyAgeActivity.dismissLoadingOnError(this.activity);
        showErrorView();
    }

    @Override
    public void onComplete() {
    }

    /**
     * The stub is inflated only on the first error, since a ViewStub can be inflated once. Later
     * errors just make the kept view visible again. With a network, generic error texts are shown.
     * Without one, a toast is shown as well as network-specific texts.
     */
    public final void showErrorView() {
        BabyAgeActivity.getContentLayout(this.activity).setVisibility(View.INVISIBLE);
        if (BabyAgeActivity.getErrorView(this.activity) == null) {
            BabyAgeActivity.setErrorView(this.activity, BabyAgeActivity.getErrorStub(this.activity).inflate());
            BabyAgeActivity.setErrorTipsView(this.activity, (TextView) BabyAgeActivity.getErrorView(this.activity).findViewById(R.id.error_tips_tv));
            BabyAgeActivity.setErrorRemarkView(this.activity, (TextView) BabyAgeActivity.getErrorView(this.activity).findViewById(R.id.error_remark_tv));
            BabyAgeActivity.getErrorTipsView(this.activity).setTextColor(Color.parseColor("#ffffffff"));
            BabyAgeActivity.getErrorView(this.activity).findViewById(R.id.error_retry_tv).setOnClickListener(new BabyAgeActivity$5$1(this));
        } else {
            BabyAgeActivity.getErrorView(this.activity).setVisibility(View.VISIBLE);
        }
        if (NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
            BabyAgeActivity.getErrorTipsView(this.activity).setText(R.string.tips_error);
            BabyAgeActivity.getErrorRemarkView(this.activity).setText(R.string.tips_error_remark);
            return;
        }
        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error_tips));
        BabyAgeActivity.getErrorTipsView(this.activity).setText(R.string.tips_net_error);
        BabyAgeActivity.getErrorRemarkView(this.activity).setText(R.string.tips_net_error_remark);
    }
}

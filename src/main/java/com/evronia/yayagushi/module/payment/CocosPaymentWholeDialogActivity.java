/*
 * Hosts a payment dialog fragment in an otherwise empty activity that is started with a resource
 * id and name. onCreate reads the extras, looks up the stored price for that id and asks
 * PaymentDialogFactory for a dialog, which it shows under the tag "dlg_payment". A non-positive id
 * finishes the activity at once. Dismissing the dialog, stopping the activity and the one-second
 * timer from startAutoFinishTimer can each close it. The canFinish flag and whether
 * delayDisposable is set decide which of these paths actually finishes it.
 */
package com.evronia.yayagushi.module.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CocosPaymentWholeDialogActivity extends BaseActivity {
    /**
     * Both extra keys are prefixed with the package name from Cfg, so start, startForResult and
     * readIntentExtras must all use these constants.
     */
    public static final String EXTRA_RESOURCE_ID = Cfg.getPackageName() + ".EXTRA_RESOURCE_ID";
    public static final String EXTRA_RESOURCE_NAME = Cfg.getPackageName() + ".EXTRA_RESOURCE_NAME";

    public long resourceId;
    public String resourceName;
    /**
     * When false, neither onStop nor a dialog dismissal finishes the activity. It defaults to
     * true.
     */
    public boolean canFinish = true;
    /**
     * Set only by startAutoFinishTimer. Being non-null tells the dismiss callback to leave
     * finishing to the timer.
     */
    public Disposable delayDisposable;
    public static void start(Activity activity, long resourceId, String resourceName) {
        Intent starter = new Intent(activity, CocosPaymentWholeDialogActivity.class);
        starter.putExtra(EXTRA_RESOURCE_ID, resourceId);
        starter.putExtra(EXTRA_RESOURCE_NAME, resourceName);
        activity.startActivity(starter);
    }

    /**
     * Same extras as start, but the caller receives the outcome in onActivityResult under
     * requestCode.
     */
    public static void startForResult(Activity activity, long id, String resourceName, int requestCode) {
        Intent starter = new Intent(activity, CocosPaymentWholeDialogActivity.class);
        starter.putExtra(EXTRA_RESOURCE_ID, id);
        starter.putExtra(EXTRA_RESOURCE_NAME, resourceName);
        activity.startActivityForResult(starter, requestCode);
    }

    public void setCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }

    /**
     * Does nothing once the activity is destroyed. It finds the dialog by the tag used in
     * showPaymentDialog and dismisses it only while visible, then finishes whether or not a dialog
     * was found. Dismissing with state loss allowed lets this run from onStop, after the state may
     * already be saved.
     */
    public final void dismissDialogAndFinish() {
        if (isActivityDestroyed())
            return;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dlg_payment");
        if (fragment instanceof BaseDialogFragment) {
            BaseDialogFragment dialog = (BaseDialogFragment) fragment;
            if (dialog.isVisible()) {
                dialog.dismissAllowingStateLoss();
            }
        }
        finish();
    }

    public void startAutoFinishTimer(){
        // One second after this call, dismissDialogAndFinish runs. The pending timer is disposed
        // in onDestroy.
        delayDisposable = Single.timer(1L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                CocosPaymentWholeDialogActivity.this.dismissDialogAndFinish();
            }
        });
    }

    @Override
    public String getPageName() {
        return "互动绘本阅读时拉起的支付对话框";
    }

    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, resourceId stays 0 and showPaymentDialog finishes the activity.
            resourceId = extras.getLong(EXTRA_RESOURCE_ID);
            resourceName = extras.getString(EXTRA_RESOURCE_NAME);
        }
    }

    public final void showPaymentDialog() {
        if (resourceId > 0) {
            EntityPriceTable price = EntityPriceDatabaseHelper.getPrice(resourceId);
            if (price != null) {
                // Passes src 1 to the factory. The factory may return null when no dialog kind
                // matches the price strategy.
                BaseDialogFragment dialog = PaymentDialogFactory.create(resourceId,
                        resourceName,
                        DataConvertHelper.toPriceInfo(price),
                        1);
                if (null != dialog) {
                    dialog.setOnDismissCallback(new BaseDialogFragment.onDismissCallback() {
                        @Override
                        public void onDismiss() {
                            // Once the auto-finish timer exists, a dismissal does not finish here,
                            // so the timer's own finish is the one that runs.
                            if(delayDisposable!=null)
                                return;
                            if(canFinish)
                                CocosPaymentWholeDialogActivity.this.finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dlg_payment");
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the activity's window finishes it.
        setFinishOnTouchOutside(true);
        readIntentExtras();
        showPaymentDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending auto-finish so it cannot call dismissDialogAndFinish after
        // destruction.
        if(delayDisposable!=null&&!delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen closes both the dialog and the activity, unless the host was marked
        // not finishable.
        if(canFinish){
            dismissDialogAndFinish();
        }
    }
}

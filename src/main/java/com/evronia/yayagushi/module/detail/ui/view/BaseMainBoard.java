/*
 * Abstract base for a detail-page header view that holds the shown resource, its price info and an
 * optional free-period countdown. bindData stores the parts of a ResourceDetailSet and, when a
 * detail is present, passes the cover URL and price to the subclass through setCover and setPrice.
 * showPaymentDialogIfNeeded reads the locally stored price for the current resource and opens the
 * payment dialog only when no strategy, VIP status or full purchase exempts the user.
 * startCountdown drives the subclass's updateFreeTime on the main thread until cancelCountdown
 * disposes the subscription.
 */
package com.evronia.yayagushi.module.detail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ResStrategyHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class BaseMainBoard extends FrameLayout {
    /**
     * Copied from resourceDetail.id in bindData; keeps its previous value (0 on a fresh view) when
     * the bound set has no detail.
     */
    public long resourceId;
    public ResourceDetail resourceDetail;
    /**
     * Assigned even when the detail is null, so it can be non-null while resourceDetail is null.
     */
    public PriceInfo priceInfo;

    public BaseMainBoard(@NonNull Context context) {
        this(context, null);
    }

    public BaseMainBoard(@NonNull Context context,
                         @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseMainBoard(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before showPaymentDialogIfNeeded or startCountdown, since both dereference
     * resourceDetail.
     */
    public void bindData(ResourceDetailSet data) {
        resourceDetail = data.getResourceDetail();
        priceInfo = data.getPriceInfo();
        if (resourceDetail != null) {
            resourceId = resourceDetail.id;
            setCover(CoverUtils.getCoverUrl(resourceDetail.cover));
            setPrice(priceInfo);
        }
    }

    /**
     * Returns early, in this order, for priceType 0, a limit-free strategy, or a VIP-free strategy
     * when the account is VIP; after that it needs a stored price row for the resource id and
     * stops if that row counts as all bought.
     */
    public void showPaymentDialogIfNeeded() {
        if (resourceDetail.priceType == 0) {
            return;
        }
        if (ResStrategyHelper.isLimitFree(resourceDetail.strategy)) {
            return;
        }
        if (ResStrategyHelper.isVipFree(resourceDetail.strategy) &&
                AccountHelper.isVip2()) {
            return;
        }

        // Reads the price from the local database rather than the priceInfo field; when no row
        // exists, no dialog is shown.
        EntityPriceTable entityPriceTable = EntityPriceDatabaseHelper.getPrice(resourceDetail.id);
        if (entityPriceTable != null) {
            PriceInfo priceInfo = DataConvertHelper.toPriceInfo(entityPriceTable);
            PriceInfoHelper priceInfoHelper = new PriceInfoHelper(priceInfo);
            if (priceInfoHelper.isAllBought()) {
                return;
            }

            if (getContext() == null) {
                return;
            }

            // The shared "dlg_payment" tag keeps a second dialog from opening while one is
            // visible; the context must be a FragmentActivity for these casts.
            if (DialogFragmentManager.isDialogVisible(((FragmentActivity) getContext()).getSupportFragmentManager(), "dlg_payment")) {
                return;
            }

            DialogFragment dlgFragment = PaymentDialogFactory.create(resourceDetail.id,
                    resourceDetail.name,
                    DataConvertHelper.toPriceInfo(entityPriceTable), resourceDetail.resourceType);
            if (dlgFragment != null) {
                dlgFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "dlg_payment");
            }
        }
    }

    public abstract void setCover(String s);

    public abstract void setPrice(PriceInfo priceInfo);

    /**
     * Called on each tick of the ticker started by startCountdown.
     */
    public abstract void updateFreeTime();

    /**
     * Holds the ticker subscription; replaced by startCountdown and disposed by cancelCountdown.
     */
    public Disposable countdownDisposable;

    /**
     * Remaining time is in whole seconds, truncated, and a ticker replaces any running one only
     * below 3600; for example, 1,800 seconds starts a one-minute ticker and 45 seconds starts a
     * one-second one, while 3600 or more leaves any existing ticker as it is.
     */
    public void startCountdown() {
        long remainingTime = (resourceDetail.freeEndTime - System.currentTimeMillis()) / 1000;

        if (remainingTime < 3600) {
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }

            // Ticks every second during the last minute, otherwise every minute, on the main thread
            // because updateFreeTime updates views.
            countdownDisposable = Observable.interval(1, remainingTime < 60 ? TimeUnit.SECONDS : TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            updateFreeTime();
                        }
                    });
        }
    }

    /**
     * Does nothing when no ticker exists or it is already disposed; the field keeps the disposed
     * instance.
     */
    public void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }
}

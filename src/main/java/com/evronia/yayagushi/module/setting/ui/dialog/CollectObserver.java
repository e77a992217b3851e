/*
 * Handles the reply to a collect or uncollect request started by
 * BaseSettingDialogFragment.collectResource. opType 0 means collect and any other value means
 * uncollect. On success it shows a toast, updates the fragment's collect row, cached flag and the
 * local detail table, and after a collect it may offer the support prompt. On failure it shows a
 * network hint when offline, and otherwise an error toast that depends on the operation.
 */
package com.evronia.yayagushi.module.setting.ui.dialog;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

public class CollectObserver extends DisposableObserver<DataResult>{

    private BaseSettingDialogFragment baseSettingDialogFragment;
    private int opType;

    public CollectObserver(BaseSettingDialogFragment baseSettingDialogFragment, int opType){
        this.baseSettingDialogFragment = baseSettingDialogFragment;
        this.opType = opType;
    }

    @Override
    public void onNext(DataResult dataResult) {
        // Every reply counts as success here; DataResult content is not examined.
        boolean isCollected = opType == 0;
        ToastUtil.showCustomToast(isCollected ? baseSettingDialogFragment.getString(R.string.resource_collect_succeed) : baseSettingDialogFragment.getString(R.string.resource_collect_cancel_succeed));
        baseSettingDialogFragment.setCollectState(isCollected);
        EntityDetailDatabaseHelper.updateCollectionState(baseSettingDialogFragment.resourceDetail.id, isCollected ? 1 : 0);
        if (isCollected) {
            baseSettingDialogFragment.showSupportDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Connectivity is checked when the error arrives, so offline failures get the network hint
        // instead of the server error text.
        if (!NetUtil.isNetworkConnected(MainApplication.getInstance())) {
            ToastUtil.showCustomToast(baseSettingDialogFragment.getResources().getString(R.string.tips_net_error_remark));
        } else {
            ToastUtil.showErrorToast(e, opType == 0 ? baseSettingDialogFragment.getString(R.string.resource_collect_failed) : baseSettingDialogFragment.getString(R.string.resource_collect_cancel_failed));
        }
    }

    @Override
    public void onComplete() {

    }
}

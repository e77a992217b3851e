/*
 * Declares the collection-list callbacks: a fetched page tagged with its load mode, and the status
 * of a collect operation for one row.
 */
package com.evronia.yayagushi.module.usercenter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.usercenter.CollectSet;

public interface CollectListContract {
    interface View extends IStateView {
        void showCollectSet(CollectSet collectSet, int loadMode);
        void onCollectOperationResult(int status, long collectId, int position);
    }
}

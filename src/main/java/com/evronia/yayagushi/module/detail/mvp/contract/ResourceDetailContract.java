/*
 * Declares the view callbacks of a resource detail screen, one per kind of loaded data: the
 * resource item, its interaction file wrapped in a DataResult, VIP suit items and a detail set,
 * plus load start and finish hooks.
 */
package com.evronia.yayagushi.module.detail.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.resource.ResourceItem;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;

import java.util.List;

public interface ResourceDetailContract {

    interface View extends IStateView {

        void onLoadStart();

        void onLoadFinish();

        void showResourceItem(ResourceItem resourceItem);

        void showInteractionFile(DataResult<InteractionFile> interactionFileDataResult);

        void showVipSuits(List<VipSuitsInfo.SuitItemInfo> suitItemInfoList);

        void showResourceDetailSet(long id, ResourceDetailSet resourceDetailSet);
    }
}

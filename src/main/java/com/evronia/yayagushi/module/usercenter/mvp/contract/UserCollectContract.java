/*
 * Declares what the collections view must support: an IStateView that also receives each loaded
 * page of CollectItem entries together with its page number.
 */
package com.evronia.yayagushi.module.usercenter.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.usercenter.CollectItem;

import java.util.List;

public interface UserCollectContract {
    interface View extends IStateView {
        /**
         * page repeats the presenter's argument, so the view knows which page the items belong to.
         */
        void showCollections(List<CollectItem> items, int page);
    }
}

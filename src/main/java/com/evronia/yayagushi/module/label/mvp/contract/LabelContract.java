/*
 * Declares the view callback that gives a label screen one page of resources with the label's
 * name, description and load type.
 */
package com.evronia.yayagushi.module.label.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.filter.FilterResInfo;

import java.util.List;

public interface LabelContract {

    interface View extends IStateView {

        void showResourceList(List<FilterResInfo.ResourceList> resourceList, String labelDescription, String labelName, int loadType);
    }
}

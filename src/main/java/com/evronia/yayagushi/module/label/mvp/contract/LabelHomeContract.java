/*
 * Declares the view side of the label home screen. Besides the calls from IStateView, the view
 * receives a list of labels together with a ClassifyNavInfo.Type value.
 */
package com.evronia.yayagushi.module.label.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.label.ClassifyNavInfo;

import java.util.List;

public interface LabelHomeContract {
    interface View extends IStateView {
        void showLabelList(List<ClassifyNavInfo.LabelList> categoryList, ClassifyNavInfo.Type type);
    }
}

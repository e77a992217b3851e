/*
 * Pairs a subject-list view with a model that returns the subject list for a sort value as an
 * Observable; the view extends IStateView, whose state view the presenter wraps.
 */
package com.evronia.yayagushi.module.subject.mvp.contract;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.subject.SubjectListData;

import io.reactivex.Observable;

/**
 * 内容课程数据获取
 */
public interface SubjectContract {
    interface ISubjectView extends IStateView {
        void showSubjects(SubjectListData subjectListData);
    }

    interface ISubjectModel extends IModel {
        Observable<SubjectListData> loadSubjects(int sort);
    }
}

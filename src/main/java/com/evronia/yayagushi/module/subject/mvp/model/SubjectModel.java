/*
 * Loads the subject list by forwarding the sort value to ServerManager.fetchSubjectList and
 * returning its Observable, keeping no state.
 */
package com.evronia.yayagushi.module.subject.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.subject.SubjectListData;
import com.evronia.yayagushi.module.subject.mvp.contract.SubjectContract;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class SubjectModel extends BaseViewModel implements SubjectContract.ISubjectModel {
    @Override
    public Observable<SubjectListData> loadSubjects(int sort) {
        return ServerManager.fetchSubjectList(sort);
    }
}

/*
 * Pairs a level-list view, which receives loaded level data or an empty signal, with a model that
 * returns the levels for a resource and sort as an Observable.
 */
package com.evronia.yayagushi.module.subject.mvp.contract;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.subject.CourseLevelData;

import io.reactivex.Observable;

/**
 * 内容课程层级列表数据获取
 */
public class CourseLevelListContract {
    public interface ICourseLevelListView extends IStateView {
        void showLevels(CourseLevelData levelData);

        void showLevelsEmpty();
    }

    public interface ICourseLevelListModel extends IModel {
        Observable<CourseLevelData> loadLevels(long resourceId, int sort);
    }
}

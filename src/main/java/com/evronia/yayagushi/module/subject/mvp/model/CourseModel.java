/*
 * Serves every request of the course screen by passing its arguments unchanged to static
 * ServerManager fetches, holding no state of its own.
 */
package com.evronia.yayagushi.module.subject.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.model.subject.CourseResourceData;
import com.evronia.yayagushi.model.subject.SubjectBaseData;
import com.evronia.yayagushi.module.subject.mvp.contract.CourseContract;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.Observable;

public class CourseModel extends BaseViewModel implements CourseContract.ICourseModel {
    /**
     * Cursor and order go through as given; CoursePresenter sends an empty cursor for any load
     * other than a load-more.
     */
    @Override
    public Observable<CourseResourceData> loadResources(long resourceId, long subjectId, long catalogId, String cursor, int sort, int order) {
        return ServerManager.fetchCourseResources(resourceId, subjectId, catalogId, cursor, sort, order);
    }

    @Override
    public Observable<SubjectBaseData> loadCourseList(long resourceId, long subjectId, int sort) {
        return ServerManager.fetchSubjectBaseInfo(resourceId, subjectId, sort);
    }

    /**
     * Same delegation as CourseLevelListModel.loadLevels, required because the course model
     * contract extends the level-list model contract.
     */
    @Override
    public Observable<CourseLevelData> loadLevels(long resourceId, int sort) {
        return ServerManager.fetchCourseLevels(resourceId, sort);
    }
}

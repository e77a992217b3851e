/*
 * Declares the model and view interfaces for a course screen, each extending the level-list
 * contract so that one model and one view also cover level loading.
 */
package com.evronia.yayagushi.module.subject.mvp.contract;

import com.evronia.yayagushi.model.subject.CourseResourceData;
import com.evronia.yayagushi.model.subject.SubjectBaseData;

import io.reactivex.Observable;

import java.util.List;

/**
 * 内容课程列表数据获取
 */
public class CourseContract {

    /**
     * Adds course-list loading and cursor-paged resource loading on top of loadLevels, so one
     * implementation serves every request of the course screen.
     */
    public interface ICourseModel extends CourseLevelListContract.ICourseLevelListModel {
        /**
         * 内容课程 - 课程资源列表，分页加载
         */
        Observable<CourseResourceData> loadResources(long resourceId, long subjectId, long catalogId, String cursor, int sort, int order);

        /**
         * 获取内容课程 - 课程列表
         */
        Observable<SubjectBaseData> loadCourseList(long resourceId, long subjectId, int sort);
    }

    public interface ICourseView extends CourseLevelListContract.ICourseLevelListView {
        void showCourseList(int loadType, SubjectBaseData subjectBaseData);

        void showCourseListEmpty();

        /**
         * CoursePresenter calls this only with a non-null, non-empty resource list; every other
         * result goes to showResourcesEmpty.
         */
        void showResources(int loadType, CourseResourceData.AttachColumnBean attachColumnBean, List<CourseResourceData.ResourceListBean> resourceList);

        void showResourcesEmpty();

    }
}

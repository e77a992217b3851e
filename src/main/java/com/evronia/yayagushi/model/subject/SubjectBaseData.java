/*
 * Data holder for one subject: its name, its level as a name and id pair, and its list of courses.
 */
package com.evronia.yayagushi.model.subject;

import java.io.Serializable;
import java.util.List;

public class SubjectBaseData implements Serializable {


    public String subjectName;
    public LevelInfoBean levelInfo;
    public List<CourseListBean> courseList;

    public static class LevelInfoBean {

        public String name;
        public long id;
    }

    public static class CourseListBean implements Serializable {

        /**
         * As the only constructor, it requires an id and a name whenever a CourseListBean is made.
         */
        public CourseListBean(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public String name;
        public long id;
    }
}

/*
 * Serializable list of subjects, each with a cover, an id, a name and an int showOrder.
 */
package com.evronia.yayagushi.model.subject;

import java.io.Serializable;
import java.util.List;

public class SubjectListData implements Serializable {

    public List<SubjectBean> subjectList;

    public static class SubjectBean implements Serializable {
        public String cover;
        public long id;
        public String name;
        public int showOrder;
    }
}

/*
 * Data holder that pairs one attached column, with its cover, id and list of ExtraInfo entries,
 * with a list of resources. Each resource carries a cover, a name, a long id, a string referId, an
 * int resource type and Tags.
 */
package com.evronia.yayagushi.model.subject;

import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.model.resource.ExtraInfo;

import java.io.Serializable;
import java.util.List;

public class CourseResourceData implements Serializable {


    public AttachColumnBean attachColumn;
    public List<ResourceListBean> resourceList;

    public static class AttachColumnBean implements Serializable {


        public String cover;
        public long id;

        public List<ExtraInfo> columnList;


    }

    public static class ResourceListBean {

        public String cover;
        public long id;
        public String name;
        public String referId;
        public int resourceType;
        public List<Tags> tags;
    }
}

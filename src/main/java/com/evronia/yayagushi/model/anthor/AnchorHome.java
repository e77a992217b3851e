/*
 * Serializable list of resources shown on an anchor's home page, where each entry carries an id,
 * name, cover, chapter count, resource type and tags.
 */
package com.evronia.yayagushi.model.anthor;

import com.evronia.yayagushi.model.Tags;

import java.io.Serializable;
import java.util.List;

public class AnchorHome implements Serializable{

    private static final long serialVersionUID = -1006998952994917913L;

    public List<ResourceList> resourceList;


    /**
     * Only the outer class's resourceList field refers to this nested type.
     */
    public static class ResourceList implements Serializable {
        private static final long serialVersionUID = -8256755215073826918L;
        public long id;
        public String name;
        public String cover;
        // 章节更新状态（1-连载中 2-已完结）
        public int contentStatus;
        public int totalChapter;
        public int resourceType;
        public List<Tags> tags;
    }
}

/*
 * Search response carrying a referId and a list of SearchResourceItem results. Each result has
 * ResourceItem-like fields plus a chapter count and tags.
 */
package com.evronia.yayagushi.model.search;

import com.evronia.yayagushi.model.Tags;

import java.io.Serializable;
import java.util.List;

public class SearchInfo implements Serializable {

    private static final long serialVersionUID = -7124407109338311160L;

    public String referId;
    public List<SearchResourceItem> resourceList;

    /**
     * Nested item with its own serialVersionUID, so the result list can be serialized along with
     * the outer object.
     */
    public static class SearchResourceItem implements Serializable {

        private static final long serialVersionUID = -8373275376355292184L;

        public long id;
        public int resourceType;
        public String name;
        public String cover;
        public long userId;
        public String nickName;
        public String userCover;
        public int totalChapter;
        public List<Tags> tags;

    }
}

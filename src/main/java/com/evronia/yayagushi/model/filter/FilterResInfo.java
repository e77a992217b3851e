/*
 * Serializable result of filtering by one label: the label's id, name and description, plus the
 * resources that matched, each with an id, type, cover, name, tags and referId.
 */
package com.evronia.yayagushi.model.filter;

import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.model.VTBaseModel;

import java.io.Serializable;
import java.util.List;

public class FilterResInfo implements Serializable {

    private static final long serialVersionUID = -7131797229427169495L;

    public int labelId;
    public String labelDescription;
    public String labelName;
    public List<ResourceList> resourceList;

    /**
     * Extends VTBaseModel instead of implementing Serializable directly the way the outer class
     * does.
     */
    public static class ResourceList extends VTBaseModel {

        private static final long serialVersionUID = 8787224094601349438L;
        public long id;
        public int resourceType;
        public String cover;
        public String name;
        public List<Tags> tags;
        public String referId;
    }
}

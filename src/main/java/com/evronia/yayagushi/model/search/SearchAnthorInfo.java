/*
 * Search result row model. The constructor writes the inherited viewType so the adapter can pick a
 * layout, and it stores the searched keyword on every row.
 */
package com.evronia.yayagushi.model.search;

import com.evronia.yayagushi.model.VTBaseModel;
import com.evronia.yayagushi.model.anthor.AnchorInfo;

import java.util.List;

/**
 * One row of the search results: the row of matching anchors (view type 1) or one matching
 * resource (view type 3), with the keyword searched for.
 */
public class SearchAnthorInfo extends VTBaseModel {
    private static final long serialVersionUID = -5470150306237216447L;

    /**
     * A type 1 row reads anthorInfoItems and a type 3 row reads searchResourceItem. The
     * constructor accepts both, so the one a row does not use can be null.
     */
    public SearchInfo.SearchResourceItem searchResourceItem;
    public List<AnchorInfo.AnthorInfoItem> anthorInfoItems;
    public String keyword;

    public SearchAnthorInfo(int viewType, SearchInfo.SearchResourceItem searchResourceItem,
                            List<AnchorInfo.AnthorInfoItem> anthorInfoItems, String keyword) {
        this.viewType = viewType;
        this.searchResourceItem = searchResourceItem;
        this.anthorInfoItems = anthorInfoItems;
        this.keyword = keyword;
    }
}

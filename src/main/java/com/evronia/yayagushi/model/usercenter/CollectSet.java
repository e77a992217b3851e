/*
 * Data holder for collected items plus a referId string; getCollectionList returns the stored list
 * itself, not a copy.
 */
package com.evronia.yayagushi.model.usercenter;

import java.io.Serializable;
import java.util.List;

public class CollectSet implements Serializable {


    public String referId;
    public List<CollectItem> collectionList;

    public List<CollectItem> getCollectionList() {
        return collectionList;
    }
}

/*
 * Serializable list of CollectItem entries with a referId string.
 */
package com.evronia.yayagushi.model.usercenter;

import java.io.Serializable;
import java.util.List;

public class UserCollectInfo implements Serializable {

    public List<CollectItem> collectionList;
    public String referId;

}

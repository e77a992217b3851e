/*
 * Serializable list of ListenRecord entities with a referId and the server time.
 */
package com.evronia.yayagushi.model.usercenter;

import com.evronia.yayagushi.db.entity.ListenRecord;

import java.io.Serializable;
import java.util.List;

public class UserListenInfo implements Serializable {

    public List<ListenRecord> listenList;
    public String referId;
    public long serverTime;
}

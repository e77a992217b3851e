/*
 * Serializable pair of an id and a collectTime, both longs.
 */
package com.evronia.yayagushi.model.usercenter;

import java.io.Serializable;

public class CollectStatus implements Serializable {
    public long id;
    public long collectTime;
}

/*
 * Resource summary holding id, type, name and cover, plus the nickname, cover image and id of an
 * associated user.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;

public class ResourceItem implements Serializable {

    private static final long serialVersionUID = 8349490018695452320L;

    public long id;
    public int resourceType;
    public String name;
    public String cover;
    public String nickName;
    public String userCover;
    public long userId;
}

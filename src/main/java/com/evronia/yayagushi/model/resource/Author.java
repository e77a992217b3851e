/*
 * Read-only pair of a user id and a real name, with getters only. The id reads 0 and the name null
 * unless the fields are filled from outside.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;

/**
 * An author or painter of a resource; the detail page links the name to the user's page.
 */
public class Author implements Serializable {
    private static final long serialVersionUID = 5410928467216953037L;

    private long userId;
    private String realName;

    public long getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }
}

/*
 * Read-only title and content pair exposed through getters. Both stay null unless the private
 * fields are filled from outside the class.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;

/**
 * An extra column of a resource detail (or a course), a title with its text content.
 */
public class ExtraInfo implements Serializable {
    private static final long serialVersionUID = -8130579367001728843L;

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

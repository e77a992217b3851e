/*
 * Serializable base holding a single view-type integer.
 */
package com.evronia.yayagushi.model;

import java.io.Serializable;

public class VTBaseModel implements Serializable {
    private static final long serialVersionUID = -5151738855517386781L;
    public int viewType;
}

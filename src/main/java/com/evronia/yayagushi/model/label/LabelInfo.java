/*
 * Minimal serializable label record holding a long id and a display name.
 */
package com.evronia.yayagushi.model.label;

import java.io.Serializable;

public class LabelInfo implements Serializable {

    private static final long serialVersionUID = 4199911221991637370L;

    /**
     * 领域Id
     */
    public long id;
    public String name;
}

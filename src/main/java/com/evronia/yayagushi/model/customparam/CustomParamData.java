/*
 * Read-only holder for a versioned list of CustomParamItem entries. With no constructor or
 * setters, version reads 0 and configList reads null unless the fields are filled from outside.
 */
package com.evronia.yayagushi.model.customparam;

import java.io.Serializable;
import java.util.List;

/**
 * The custom parameter configuration: its version and the parameters it holds.
 */
public class CustomParamData implements Serializable {
    private static final long serialVersionUID = 2294707356581201824L;

    private long version;
    private List<CustomParamItem> configList;

    public long getVersion() {
        return version;
    }

    public List<CustomParamItem> getConfigList() {
        return configList;
    }
}

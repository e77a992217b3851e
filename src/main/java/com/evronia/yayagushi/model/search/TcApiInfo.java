/*
 * Holds an appId and secretId pair as public strings; its serialVersionUID equals SearchInfo's.
 */
package com.evronia.yayagushi.model.search;

import java.io.Serializable;

public class TcApiInfo implements Serializable {

    private static final long serialVersionUID = -7124407109338311160L;
    public String appId;
    public String secretId;
}

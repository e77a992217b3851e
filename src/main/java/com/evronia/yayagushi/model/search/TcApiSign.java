/*
 * Holds a single sign string and uses the same serialVersionUID value as TcApiInfo.
 */
package com.evronia.yayagushi.model.search;

import java.io.Serializable;

public class TcApiSign implements Serializable {

    private static final long serialVersionUID = -7124407109338311160L;

    public String sign;
}

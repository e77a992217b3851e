/*
 * Serializable pair holding an upload token and the file name that goes with it.
 */
package com.evronia.yayagushi.model.account;

import java.io.Serializable;

public class QiniuToken implements Serializable {

    private static final long serialVersionUID = -7739450121361296215L;
    public String uploadToken;
    public String fileName;


}

/*
 * Serializable entry for one bound third-party login, giving its integer type code and the
 * nickname on that account.
 */
package com.evronia.yayagushi.model.account;

import java.io.Serializable;

/**
 * 描述：第三方登录信息
 */

public class ThirdInfo implements Serializable {

    private static final long serialVersionUID = 7472406918253443076L;
    public int thirdType;
    public String nickName;

}

/*
 * Wrapper whose resource field holds the PriceInfo; getResource returns that same field.
 */
package com.evronia.yayagushi.model.payment;

import java.io.Serializable;

public class PriceInfoSet implements Serializable {

    public PriceInfo getResource() {
        return resource;
    }

    /**价格信息*/
    public PriceInfo resource;
}

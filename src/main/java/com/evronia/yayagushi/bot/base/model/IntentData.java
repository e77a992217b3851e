/*
 * Serializable pair of an integer click mode and a string parameter, both set by the constructor
 * and left public.
 */
package com.evronia.yayagushi.bot.base.model;

import java.io.Serializable;

public class IntentData implements Serializable {

    private static final long serialVersionUID = -5852313160113040340L;
    /**
     * 点击模式
     */
    public int clickMode;

    /**
     * 拓展数据
     */
    public String navParam;

    public IntentData(int clickMode, String navParam) {
        this.clickMode = clickMode;
        this.navParam = navParam;
    }
}

/*
 * Serializable holder for one tab entry, pairing an int image value and a name with a url and a
 * click type string, all in public fields.
 */
package com.evronia.yayagushi.model.setting;

import java.io.Serializable;

public class AboutTabInfo implements Serializable {

    private static final long serialVersionUID = -2766503420463726389L;

    public int tabImage;
    public String tabName;
    public String url;
    public String clickType;

    public AboutTabInfo(int tabImage, String tabName, String url, String clickType) {
        this.tabImage = tabImage;
        this.tabName = tabName;
        this.url = url;
        this.clickType = clickType;
    }

    /**
     * Sets url to an empty string rather than null, so readers get a non-null url.
     */
    public AboutTabInfo(int tabImage, String tabName, String clickType) {
        this(tabImage, tabName, "", clickType);
    }
}

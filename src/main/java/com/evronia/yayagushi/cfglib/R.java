package com.evronia.yayagushi.cfglib;

/**
 * Android资源访问类
 *
 * <p>此类提供对应用资源的静态访问。
 */
public final class R {

    /**
     * String resource identifiers
     */
    public static final class string {

        /**
         * App name string identifier
         */
        public static final int app_name = 2131755170;
    }

}

/*
 * Navigation bar entries. Each NavBarInfo picks its bar through targetType, one of three
 * constants, and its destination through publishType and publishValue. showOrder carries the
 * display order, but nothing in this class sorts by it.
 */
package com.evronia.yayagushi.model.home;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigationBarInfo implements Serializable {

    private static final long serialVersionUID = -6502634182748048453L;

    /**
     * Declared as ArrayList rather than List, so any other List implementation has to be copied
     * into one before it can be assigned.
     */
    public ArrayList<NavBarInfo> list;

    public static class NavBarInfo implements Serializable {

        private static final long serialVersionUID = 8864648791212244609L;

        public static final int MAIN_TOP_NAV = 0; //主页顶部新增导航栏

        public static final int SECOND_TOP_NAV = 1; // 二级顶部主页

        public static final int SECOND_BOTTOM_NAV = 2; // 二级底部导航

        /**
         * 导航ID
         */
        public long id;

        /**
         * 展示名称
         */
        public String title;

        /**
         * 展示图片
         */
        public String cover;

        /**
         * 1:视频 2:音频 3:直播 10 专辑 11:课程
         */
        public int publishType;

        /**
         * 当publishType是视频、音频、直播时，此字段是ID
         * 当publishType是专辑和课程时，此字段是referId
         */
        public String publishValue;

        /**
         * 展示顺序
         */
        public int showOrder;

        /**
         * 导航栏目标模块类型 栏目类型(0:主页顶部;1:二级顶部;2:二级底部)
         */
        public int targetType;

        /**
         * True only for targetType 0, the main page top bar; types 1, 2 and any unknown value
         * return false.
         */
        public boolean isTopManNav() {
            return targetType == MAIN_TOP_NAV;
        }
    }
}

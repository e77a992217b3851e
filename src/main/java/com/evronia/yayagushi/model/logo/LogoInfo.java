/*
 * Advert model for logo adverts and pop-ups; each entry's type field picks where it appears, using
 * the TYPE constants. Priority, sort and showTime are stored as plain values; nothing in this
 * class orders, filters or times the entries.
 */
package com.evronia.yayagushi.model.logo;

import java.io.Serializable;
import java.util.List;

public class LogoInfo implements Serializable {

    private static final long serialVersionUID = -1162025615912847134L;

    public List<AdvertInfo> advertList;

    /**
     * ADVERT_HIGH_PRIORITY is meant for the priority field and the TYPE constants for type, so the
     * two constants both equal to 1 do not clash.
     */
    public static class AdvertInfo implements Serializable{

        private static final long serialVersionUID = 2466989322050599818L;

        /**
         * 高优先级弹窗
         */
        public static final int ADVERT_HIGH_PRIORITY = 1;

        /**
         * logo广告类型
         */
        public static final int LOGO_ADVERT_TYPE = 1;

        /**
         * 领域的弹窗
         */
        public static final int LABEL_CATEGORY_TYPE = 3;

        /**
         * 首页弹窗
         */
        public static final int HOME_BANNER_TYPE = 2;

        /**
         * 首页自动弹幕广播
         */
        public static final int HOME_AUTO_BANNER_TYPE = 4;
        /**
         * 广告ID
         */
        public long id;

        /**
         * 广告标题
         */
        public String title;

        /**
         * 操作跳转类型，1：视频 2：广播/音频 3：直播
         * 4：活动 6：资讯 7：优惠券
         */
        public int publishType;

        /**
         * 操作跳转类型，根据对应ID获取内容
         */
        public String publishValue;

        /**
         * 广告图片
         */
        public String cover;

        /**
         * 类型 1：logo广告 2: 首页弹窗 3: 课程分类弹窗 4: 首页自动弹幕广播
         */
        public int type;


        /**
         * No unit is stated for these two times, unlike the millisecond banner times in the home
         * models.
         */
        public long startTime; //开始时间

        public long endTime; //结束时间

        /**
         * 广告文描
         */
        public String description;

        /**
         * 浏览提醒
         */
        public String viewNotify;

        /**
         * 广告显示时间 s为单位
         */
        public int showTime;

        /**
         * 广告优先级
         * 1:优先级最高
         */
        public int priority;

        /**
         * 排序 从小到大
         */
        public int sort;


        /**
         * Sets only id and type; every other field keeps its Java default (0 or null) until it is
         * assigned.
         */
        public AdvertInfo(long id, int type){
            this.id = id;
            this.type = type;
        }
    }
}

/*
 * Serializable list of recommendation modules, each with a title, a time window, publish settings
 * and cover, and a list of entities that each give an id, resource type, cover and name.
 * moduleType decides between MODULE_TYPE_CLASSIFY (1), a featured category, and
 * MODULE_TYPE_PICTURE (2), a featured picture.
 */
package com.evronia.yayagushi.model.filter;

import java.io.Serializable;
import java.util.List;

public class FilterRecommendData implements Serializable{

    private static final long serialVersionUID = 6702220929971849662L;


    /**
     * These values match the moduleType codes listed on Recommend.
     */
    public static final int MODULE_TYPE_CLASSIFY = 1;
    public static final int MODULE_TYPE_PICTURE = 2;


    public List<Recommend> recommendList;

    public static class Recommend implements Serializable {
        private static final long serialVersionUID = -205955584390456935L;

        public int moduleId;
        /**
         * 模块类型：
         * 1：精选分类
         * 2：精选图片
         */
        public int moduleType;
        public String title;

        /**
         * startTime and endTime are kept as raw longs, and nothing here checks that start comes
         * before end.
         */
        public long startTime;
        public long endTime;

        public int publishType;
        public String publishValue;
        public String cover;
        public String referId;

        /**
         * The items shown inside this module, with each giving its own resource type.
         */
        public List<RecommendEntity> recommendEntityList;

        public static class RecommendEntity implements Serializable {


            private static final long serialVersionUID = 5139761151090361858L;
            public int id;
            public int resourceType;
            public String cover;
            public String name;
        }
    }

}

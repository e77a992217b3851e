/*
 * Flat home-page item whose viewType says which fields matter for that row. Each constructor fills
 * one group of fields and leaves the rest at Java defaults (null or 0), so readers must check only
 * the fields that belong to the row's viewType.
 */
package com.evronia.yayagushi.model.home;

import com.evronia.yayagushi.base.BaseModel;

import java.util.List;

public class HomePageInfo extends BaseModel {

    public int viewType;
    public long id;
    public String title;
    public String name;
    public String cover;
    public int publishType;
    public String publishValue;
    public int resourceType;
    public long startTime, endTime;
    public String moduleName;
    public List<HomeItemInfo.ContentListInfo> contentList;
    public List<HomeItemInfo.RecommendEntityListInfo> list;

    /**
     * Leaves list null, so a row built this way has no recommendation entries.
     */
    public HomePageInfo(int viewType){
        this(viewType, null);
    }

    public HomePageInfo(int viewType, List<HomeItemInfo.RecommendEntityListInfo> list){
        this.viewType = viewType;
        this.list = list;
    }

    /**
     * Content group limited to a startTime/endTime window; title, cover, name and list stay unset.
     */
    public HomePageInfo(int viewType, long id, List<HomeItemInfo.ContentListInfo> contentList, long startTime, long endTime) {
        this.viewType = viewType;
        this.id = id;
        this.contentList = contentList;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Resource tile with only id, cover, name and resourceType; note cover comes before name in
     * this argument list.
     */
    public HomePageInfo(int viewType, long id, String cover, String name, int resourceType) {
        this.viewType = viewType;
        this.id = id;
        this.cover = cover;
        this.name = name;
        this.resourceType = resourceType;
    }

    /**
     * Published entry with title, cover, publish type and value, a time window and a module name;
     * here title precedes cover, unlike the five-argument constructor.
     */
    public HomePageInfo(int viewType, long id, String title, String cover, int publishType, String publishValue, long startTime, long endTime, String moduleName) {
        this.viewType = viewType;
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.publishType = publishType;
        this.publishValue = publishValue;
        this.startTime = startTime;
        this.endTime = endTime;
        this.moduleName = moduleName;
    }

}

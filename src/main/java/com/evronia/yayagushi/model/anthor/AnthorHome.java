/*
 * Response model for an author's home page: a list of resources, each carrying id, name, cover,
 * content-update status and total chapter count.
 */
package com.evronia.yayagushi.model.anthor;

import com.evronia.yayagushi.base.BaseModel;

import java.util.List;

public class AnthorHome extends BaseModel {
    public List<ResourceList> resourceList;

    public static class ResourceList extends BaseModel{
        public long id;
        public String name;
        public  String cover ;
//        内容更新状态
        public  int contentStatus ;
//        总章节数
        public  int totalChapter  ;
    }
}

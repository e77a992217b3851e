/*
 * Special topic page model: the topic's display settings (colors, background cover, description)
 * plus the resources shown inside it. Colors and the cover are kept as strings and are not parsed
 * or checked here. Each resource extends VTBaseModel and adds a typed tags list.
 */
package com.evronia.yayagushi.model.label;

import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.model.VTBaseModel;

import java.io.Serializable;
import java.util.List;

public class SpecialTopicInfo implements Serializable {

    private static final long serialVersionUID = -4214140653242684881L;

    /**
     * 专题ID
     */
    public long topicId;

    /**
     * 专题名称
     */
    public String topicName;

    /**
     * 背景色
     */
    public String backgroundColor;

    /**
     * 背景封面
     */
    public String backgroundCover;

    /**
     * 按钮色
     */
    public String buttonColor;

    /**
     * 专题简介
     */
    public String description;

    /**
     * 专题内的课程列表
     */
    public List<SpecialTopicResource> topicResourceList;

    /**
     * The id here is an int, unlike the long topicId, so resource ids above Integer.MAX_VALUE
     * cannot be held.
     */
    public static class SpecialTopicResource extends VTBaseModel {

        private static final long serialVersionUID = 8787224094601349438L;

        /**
         * 课程ID
         */
        public int id;

        /**
         * 课程名称
         */
        public String name;

        /**
         * resourceType：课程类型 courseId
         */
        public String referId;

        /**
         * 课程封面
         */
        public String cover;

        /**
         * 资源类型
         */
        public int resourceType;
        /*
         * 标签 {"contents":[{"id":12,"title":"VIP免费"}]}
         */
        public List<Tags> tags;
    }

}

/*
 * Ranking detail model: a ranking name and id plus its resources, each with a cover, user fields,
 * a chapter count and typed tags.
 */
package com.evronia.yayagushi.model.rank;

import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.model.VTBaseModel;

import java.io.Serializable;
import java.util.List;

public class RankDetailInfo implements Serializable {
    private static final long serialVersionUID = -7051059345205464268L;

    /**
     * 排行榜名称
     */
    public String rankingName;

    /**
     * id
     */
    public String referId;

    /**
     * Null until assigned; RankModuleInfo pairs an instance of this class with a selected
     * position.
     */
    public List<ResourceList> resourceList;

    public static class ResourceList extends VTBaseModel {

        private static final long serialVersionUID = 2675257147768658748L;
        /**资源id*/
        public long id;
        /**专辑名称*/
        public String name;
        /**闪报/书单名称*/
        public String nickName;
        /**封面*/
        public String cover;
        /**用户id*/
        public long userId;
        /**用户头像*/
        public String userCover;
        /**总章节数*/
        public int totalChapter;

        public int resourceType;

        public List<Tags> tags;
    }
}

/*
 * Holds the resource list of a hot-recommend module; each entry extends VTBaseModel and adds an
 * id, name, referId, cover, resource type and a typed tags list.
 */
package com.evronia.yayagushi.model.home;

import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.model.VTBaseModel;

import java.io.Serializable;
import java.util.List;

/**
 *
 *
 * 热门推荐的标签对象
 */
public class ModuleResInfo implements Serializable {
    private static final long serialVersionUID = -5019816277206938864L;

    /**
     * Null until assigned, since no default list is created.
     */
    public List<ModuleResList> resourceList;

    public static class ModuleResList extends VTBaseModel {

        private static final long serialVersionUID = 4034000698839394174L;
        /**
         * 推荐模块资源Id
         */
        public long id;
        /**
         * 资源名称
         */
        public String name;
        /**
         * 热推荐模块的类型：courseId
         */
        public String referId;
        /**
         * 封面
         */
        public String cover;
        /**
         * 资源类型
         */
        public int resourceType;

        //暂时先用改VTBaseModel中的tags属性 旧字段tags_json 如果后续有变更及时更新
        public List<Tags> tags;
    }
}

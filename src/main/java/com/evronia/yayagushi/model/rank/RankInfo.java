/*
 * Ranking overview: several rankings, each with an id, a name and its items. ItemList is lighter
 * than RankDetailInfo.ResourceList, with no tags, user or chapter fields.
 */
package com.evronia.yayagushi.model.rank;

import java.io.Serializable;
import java.util.List;

public class RankInfo implements Serializable {

    private static final long serialVersionUID = 7273310837115341646L;

    public List<RankingsList> rankingsList;

    public static class RankingsList implements Serializable {

        private static final long serialVersionUID = -8759078998260693994L;

        public long id;
        public String name;
        /**
         * The items of one ranking, kept in the order received; null until assigned.
         */
        public List<ItemList> itemList;
    }

    public static class ItemList implements Serializable {

        private static final long serialVersionUID = -5035553305040892002L;

        /**
         * 资源Id
         */
        public long id;

        /**
         * 资源名称
         */
        public String name;

        /**
         * 资源类型
         */
        public int resourceType;

        /**
         * 封面
         */
        public String cover;
    }

}

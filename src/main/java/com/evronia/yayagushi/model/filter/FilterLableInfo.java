/*
 * Serializable set of filter categories for editing and local storage: each TypeInfo carries
 * labels and filter groups, along with flags for whether it can be deleted or inserted into the
 * database and its row there. FilterInfo groups LabelInfo items, and LabelInfo repeats the same
 * flags. In both flags 1 means not allowed and 0 means allowed, so the default 0 reads as
 * deletable and insertable.
 */
package com.evronia.yayagushi.model.filter;

import java.io.Serializable;
import java.util.List;

public class FilterLableInfo implements Serializable {

    private static final long serialVersionUID = -1224967548186753572L;
    public List<TypeInfo> typeList;

    public static class TypeInfo implements Serializable {
        private static final long serialVersionUID = -4160880782974364330L;

        /** 不可删除 */
        public static final int CAN_NOT_DELETE = 1;
        /** 可删除 */
        public static final int CAN_DELETE = 0;
        /** 1：不可添加数据库 0：可添加数据库 */
        public static final int CAN_NOT_INSERT_DADABASE = 1;
        /**
         * Insert coding is the reverse of the usual yes/no order: 0 allows inserting into the
         * database and 1 blocks it.
         */
        public static final int CAN_INSERT_DADABASE = 0;
        /** 是否选中 */
        public boolean isSelected;
        /** 不可删除的全部这类，
         *  0 为全部分类，
         *  1 为全部主题*/
        public static final int ALL_TYPE  = 0;


        /**
         * ALL_TYPE, ALL_THEME and OTHER are ids with fixed meanings, and OTHER is described as
         * filtered out.
         */
        public static final int ALL_THEME  = 1;
        /** 不可删除的其他类，直接过滤掉*/
        public static final int OTHER  = 2;

        /** id */
        public long id;
        /** 分类名称 */
        public String name;
        /** 分类索引 */
        public String localIndex;
        /** 在数据库中的行数 */
        public int row;
        /** 不可删除 1： 是 0：否 */
        public int canDelete = CAN_DELETE;
        /**
         * 是否可添加到数据库
         * 0 ：是
         * 1 ：否
         */
        public int canInsert;
        /** 标签 */
        public List<LabelInfo> labelList;
        /** 筛选项 */
        public List<FilterInfo> filterList;
    }

    /**
     * One group of filter conditions, each stored as a LabelInfo.
     */
    public static class FilterInfo implements Serializable {

        private static final long serialVersionUID = -6749479598590972661L;
        /** 筛选条件 */
        public List<LabelInfo> filterItems;

        /**
         * Stores the list passed in as its filterItems field.
         */
        public FilterInfo(List<LabelInfo> filterItems) {
            this.filterItems = filterItems;
        }
    }

    public static class LabelInfo implements Serializable {

        private static final long serialVersionUID = 9081327813628673322L;
        /** id */
        public long id;
        /** 标签名称 */
        public String name;
        /** 本地索引 */
        public String localIndex;
        /** 是否选中 */
        public boolean isSelected;
        /** 不可删除 1： 是  0：否 */
        public int canDelete = 0;
        /** 是否可添加到数据库 1： 否  0：是 */
        public int canInsert;
        /** 在数据库中的行数 */
        public int row;

        /**
         * Leaves isSelected false and canDelete, canInsert and row at 0, so the label counts as
         * deletable and insertable.
         */
        public LabelInfo(long id, String name, String localIndex) {
            this.id = id;
            this.name = name;
            this.localIndex = localIndex;
        }

        /**
         * Sets every field, for example when a label is rebuilt with its stored flags and row.
         */
        public LabelInfo(long id, String name, String localIndex, boolean isSelected, int canDelete, int canInsert, int row) {
            this.id = id;
            this.name = name;
            this.localIndex = localIndex;
            this.isSelected = isSelected;
            this.canDelete = canDelete;
            this.canInsert = canInsert;
            this.row = row;
        }
    }
}

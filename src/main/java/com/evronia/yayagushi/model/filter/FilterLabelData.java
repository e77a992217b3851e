/*
 * Serializable filter menu shown as nested tabs: type tabs, each holding labels and filter groups
 * of items. A selectIndex field at the top, in each type and in each filter group keeps the chosen
 * position separately at every level.
 */
package com.evronia.yayagushi.model.filter;

import java.io.Serializable;
import java.util.List;

public class FilterLabelData implements Serializable {


    private static final long serialVersionUID = 3896897837015779831L;
    public List<TypeListBean> typeList;
    /**
     * Position of the chosen entry in typeList, separate from the selectIndex kept inside each
     * TypeListBean.
     */
    public int selectIndex;

    public static class TypeListBean implements Serializable {

        private static final long serialVersionUID = -2389678591048980651L;

        /**
         * Selection position held for this type only, so each type tab can keep its own choice.
         */
        public int selectIndex;

        public int id;
        public String name;
        public List<LabelListBean> labelList;
        public List<FilterListBean> filterList;

        public static class LabelListBean implements Serializable {

            private static final long serialVersionUID = 7484448678733972104L;
            public int id;
            public String name;
        }

        public static class FilterListBean implements Serializable {

            private static final long serialVersionUID = 7772412693267976629L;

            /**
             * Position of the chosen entry within this group's filterItems.
             */
            public int selectIndex;
            public List<FilterItemsBean> filterItems;

            public static class FilterItemsBean implements Serializable {

                private static final long serialVersionUID = 4291368795768269758L;
                public int id;
                public String name;
            }
        }
    }
}

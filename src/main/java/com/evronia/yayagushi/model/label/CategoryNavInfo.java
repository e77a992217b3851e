/*
 * Category navigation model: a type item heading a list of label items, both of class
 * CategoryNavItem.
 */
package com.evronia.yayagushi.model.label;

import java.io.Serializable;
import java.util.List;

public class CategoryNavInfo implements Serializable {

    private static final long serialVersionUID = -8708687930449993782L;

    public static class CategoryNavItem implements Serializable{

        private static final long serialVersionUID = -2736505895926510133L;

        public long id;
        public String name;


        /**
         * 需要换行标识位
         */
        public int showLine;

        /**
         * The int id widens into the long field, and showLine stays 0 until it is set.
         */
        public CategoryNavItem(int id, String name){
            this.id = id;
            this.name = name;
        }
    }

    /**
     * The heading item; its labels are held in labelList.
     */
    public CategoryNavItem type;
    public List<CategoryNavItem> labelList;
}

/*
 * Classification navigation model: one category type with id and name, plus the labels listed
 * under it.
 */
package com.evronia.yayagushi.model.label;

import com.evronia.yayagushi.base.BaseModel;

import java.util.List;

public class ClassifyNavInfo extends BaseModel {

    public Type type;

    public List<LabelList> labelList;


    public static class Type extends BaseModel {
        public long id;
        public String name;
    }

    public static class LabelList extends BaseModel {
        /**
         * Takes an int id that is widened into the long field, so labels built here are limited to
         * int range.
         */
        public LabelList(int id,String name){
            this.id = id;
            this.name = name;
        }
        public long id;
        public String name;
    }


}

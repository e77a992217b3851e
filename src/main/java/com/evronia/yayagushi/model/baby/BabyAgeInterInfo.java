/*
 * Serializable tree of interests grouped by age: each BabyInterestInfo is one age label with its
 * selection flag, display order and description text, and it holds BabyLabelInfo children with
 * their own flags, types and order. Selection flags use 1 for selected and 0 for not selected.
 */
package com.evronia.yayagushi.model.baby;

import java.io.Serializable;
import java.util.List;

public class BabyAgeInterInfo implements Serializable {

    private static final long serialVersionUID = 2662585963716304647L;
    /**
     * 是否选中 1：选中  0：未选中
     */
    public static final int IS_SELECTED = 0;


    public List<BabyInterestInfo> interestList;

    public static class BabyInterestInfo implements Serializable {

        private static final long serialVersionUID = -4138497295060074766L;
        public long ageLabelId;
        public String ageLabelName;
        public int showOrder;
        /**
         * Uses the same 1 selected and 0 not selected coding as the labels nested inside it.
         */
        public int isSelected;
        public String descriptionTitle;
        public String descriptionContent;

        /**
         * Each label has its own isSelected, type and showOrder, which are kept apart from the age
         * group's values.
         */
        public List<BabyLabelInfo> labelList;

        public static class BabyLabelInfo implements Serializable {
            private static final long serialVersionUID = 6119406251798509584L;
            public long id;
            public String name;
            public int isSelected;
            public int type;
            public int showOrder;
        }
    }

}

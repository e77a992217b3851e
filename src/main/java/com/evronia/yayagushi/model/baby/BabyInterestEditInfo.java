/*
 * Serializable request body for editing a child's interests: it names the age label being changed,
 * carries an isClean flag, and lists each chosen interest as an id and type pair.
 */
package com.evronia.yayagushi.model.baby;

import java.io.Serializable;
import java.util.List;

public class BabyInterestEditInfo implements Serializable {
    private static final long serialVersionUID = 626300061661897268L;


    //修改用
    public long ageLabelId;

    /**
     * Defaults to 0, so a request built without setting this flag sends 0.
     */
    public int isClean = 0;

    public List<BabyInterestEditList> interestList;

    public static class BabyInterestEditList implements Serializable {

        private static final long serialVersionUID = -1105287797088609280L;
        public long id;
        public int type;

        /**
         * The only constructor, so each list entry must be given both its id and its type.
         */
        public BabyInterestEditList(long id, int type) {
            this.id = id;
            this.type = type;
        }
    }
}

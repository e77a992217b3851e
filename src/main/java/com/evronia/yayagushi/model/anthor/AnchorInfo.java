/*
 * Serializable list of people credited on a referenced item: each AnthorInfoItem gives a user id,
 * names, cover, description and a role type code.
 */
package com.evronia.yayagushi.model.anthor;

import java.io.Serializable;
import java.util.List;

public class AnchorInfo implements Serializable{


    private static final long serialVersionUID = 4713612145283166138L;
    public String referId;
    public List<AnthorInfoItem> announcerList;


    /**
     * The type field takes TYPE_ANCHOR (0), TYPE_WRITER (1) or TYPE_PAINTER (2).
     */
    public static class AnthorInfoItem implements Serializable {
        private static final long serialVersionUID = 4564633273160205031L;
        /**
         * 0:主播，1:作者，2:画家
         */
        public static final int TYPE_ANCHOR = 0;
        public static final int TYPE_WRITER = 1;
        public static final int TYPE_PAINTER = 2;
        public long userId;
        public String nickName;
        public String realName;
        public String userCover;
        /**
         * Because an unset int is 0, an entry with no type set reads as TYPE_ANCHOR.
         */
        public int type;
        public String description;
    }

}

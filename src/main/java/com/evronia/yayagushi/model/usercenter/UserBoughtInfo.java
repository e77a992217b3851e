/*
 * Serializable list of bought resources. Each ResList entry holds a cover, a name, string and long
 * ids, the announcer's name and cover, an int resource type and an int isInteraction value.
 */
package com.evronia.yayagushi.model.usercenter;

import java.io.Serializable;
import java.util.List;

public class UserBoughtInfo implements Serializable {

    private static final long serialVersionUID = 7212952687360972238L;

    public List<ResList> resList;

    public static class ResList implements Serializable {

        private static final long serialVersionUID = 5212936925905524254L;

        public String cover;
        public String name;
        public String referId;
        public String announcer;
        public String announcerCover;
        public long id;
        public int resourceType;
        public int isInteraction;
    }
}

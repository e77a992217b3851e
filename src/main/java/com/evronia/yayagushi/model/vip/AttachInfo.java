/*
 * Serializable holder of three lists: discount ids, activity ids and activity types.
 */
package com.evronia.yayagushi.model.vip;

import java.io.Serializable;
import java.util.List;

public class AttachInfo implements Serializable {

    private static final long serialVersionUID = -7848738103624224198L;

    public List<Long> discountIds;
    public List<Long> activityIds;//本次VIP所参加的活动id
    public List<Integer> activityTypes;//本次VIP所参加的活动类型

    /**
     * The parameters come in the order activity ids, activity types, then discount ids, which
     * differs from the field order; all three lists are kept as passed.
     */
    public AttachInfo(List<Long> activityIds, List<Integer> activityTypes, List<Long> discountIds) {
        this.activityIds = activityIds;
        this.activityTypes = activityTypes;
        this.discountIds = discountIds;
    }
}

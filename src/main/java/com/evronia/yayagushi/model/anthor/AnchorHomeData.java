/*
 * List row model for the anchor home page. The viewType inherited from VTBaseModel picks the row
 * layout, and the adapter reads type as the role (0, 1, 2, or anything else).
 */
package com.evronia.yayagushi.model.anthor;

import com.evronia.yayagushi.model.VTBaseModel;
import com.evronia.yayagushi.model.account.UserDetail;

/**
 * One row of the anchor home list: the anchor's details (view types 3 and 4) or one list of the
 * anchor's resources (view type = its resource type).
 */
public class AnchorHomeData extends VTBaseModel {
    private static final long serialVersionUID = 7734652194850417213L;

    // 页码
    public int type;
    public UserDetail userDetail;
    public AnchorHome.ResourceList resource;

    /**
     * The presenter always sets exactly one of resource or userDetail, and the other stays null.
     */
    public AnchorHomeData(int viewType, int type, AnchorHome.ResourceList resource, UserDetail userDetail) {
        // Written into the inherited field so that the view-type adapter can dispatch on it.
        this.viewType = viewType;
        this.type = type;
        this.resource = resource;
        this.userDetail = userDetail;
    }
}

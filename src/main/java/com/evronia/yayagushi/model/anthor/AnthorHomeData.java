/*
 * One row of the author home list, pairing a view type and request type with either a resource or
 * a user detail, whichever that row kind needs.
 */
package com.evronia.yayagushi.model.anthor;

import com.evronia.yayagushi.model.VTBaseModel;
import com.evronia.yayagushi.model.account.UserDetail;

public class AnthorHomeData extends VTBaseModel {
    public int type ;
    public UserDetail userDetail;
    public AnthorHome.ResourceList resource;

    public AnthorHomeData(int viewType, int type, AnthorHome.ResourceList resource, UserDetail userDetail) {
        this.viewType = viewType;
        this.type = type;
        this.resource = resource;
        this.userDetail = userDetail;
    }
}

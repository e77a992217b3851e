/*
 * Response model for a paged author listing: a referId string plus announcer entries, each with a
 * type code (anchor, writer or painter), user id, names, avatar and description.
 */
package com.evronia.yayagushi.model.anthor;

import com.evronia.yayagushi.base.BaseModel;

import java.util.List;

public class AnthorInfo extends BaseModel {
    public String referId;
    public List<AnthorInfoItem> announcerList;

    public static class AnthorInfoItem extends BaseModel{
        public static final int TYPE_ANCHOR    =0  ;//0-主播,1-作者,2-画手
        public static final int TYPE_WRITER    =1  ;//0-主播,1-作者,2-画手
        public static final int TYPE_PAINTER   =2  ;//0-主播,1-作者,2-画手


        public int   type;
        public long userId;
        public String nickName;
        public String realName;
//        用户头像
        public String userCover;
        public String description;

    }


}

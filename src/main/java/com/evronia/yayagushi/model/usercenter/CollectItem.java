/*
 * Serializable record of one collected entity: the entity's cover, id, name and two type codes,
 * the collecting user's id, cover and nickname, plus a creation time and Tags.
 */
package com.evronia.yayagushi.model.usercenter;

import com.evronia.yayagushi.model.Tags;

import java.io.Serializable;
import java.util.List;

public class CollectItem implements Serializable {

    private static final long serialVersionUID = 3542932739145988058L;

    public String entityCover;
    public long entityId;
    public String entityName;
    public int resourceType;
    public int entityType;
    public long userId;
    public String userCover;
    public String nickName;
    public long createTime;
    public List<Tags> tags;
}

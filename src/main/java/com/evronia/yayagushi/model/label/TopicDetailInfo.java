/*
 * Topic detail response: topic id and name plus its resources, reusing the filter result's
 * resource entry type.
 */
package com.evronia.yayagushi.model.label;

import com.evronia.yayagushi.base.BaseModel;
import com.evronia.yayagushi.model.filter.FilterResInfo;

import java.util.List;

public class TopicDetailInfo extends BaseModel {

    public long topicId;
    public String topicName;
    public  List<FilterResInfo.ResourceList>  topicResourceList;

}

/*
 * Response wrapper for a list of recommended ResourceItem entries; the field is public and the
 * getter returns the same reference.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;
import java.util.List;

public class RecommItem implements Serializable {
    public List<ResourceItem> recommendList;

    public List<ResourceItem> getRecommendList() {
        return recommendList;
    }
}

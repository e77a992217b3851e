/*
 * Aggregate response for a resource page that bundles the ResourceDetail with price, authors,
 * announcer, painters, extra infos and a curriculum score. Accessor names differ from the private
 * fields: resource maps to getResourceDetail, price to getPriceInfo and announcer to
 * getAnnouncerInfo. Getters and setters pass references through without copying, and any part
 * never set stays null.
 */
package com.evronia.yayagushi.model.resource;

import com.evronia.yayagushi.model.announce.AnnounceInfo;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.share.ShareInfo;

import java.io.Serializable;
import java.util.List;

public class ResourceDetailSet implements Serializable {

    private static final long serialVersionUID = -7759310202606777533L;

    private ResourceDetail resource;
    private PriceInfo price;
    /**
     * Authors and painters share the Author type and are kept in separate lists.
     */
    private List<Author> authors;
    private AnnounceInfo announcer;
    private List<Author> painters;
    private List<ExtraInfo> extraInfos;
    /**
     * Typed as ShareInfo, so the curriculum score is carried in that class.
     */
    private ShareInfo curriculumScore;

    public ShareInfo getCurriculumScore() {
        return curriculumScore;
    }

    public void setCurriculumScore(ShareInfo shareInfo) {
        this.curriculumScore = shareInfo;
    }

    public ResourceDetail getResourceDetail() {
        return resource;
    }

    public PriceInfo getPriceInfo() {
        return price;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.price = priceInfo;
    }

    public List<Author> getAuthors() {
        return authors;
    }

    public void setAuthors(List<Author> authors) {
        this.authors = authors;
    }

    public AnnounceInfo getAnnouncerInfo() {
        return announcer;
    }

    public void setAnnouncerInfo(AnnounceInfo announcerInfo) {
        this.announcer = announcerInfo;
    }

    public List<Author> getPainters() {
        return painters;
    }

    public void setPainters(List<Author> painters) {
        this.painters = painters;
    }

    public List<ExtraInfo> getExtraInfos() {
        return extraInfos;
    }

    public void setExtraInfos(List<ExtraInfo> extraInfos) {
        this.extraInfos = extraInfos;
    }

    public void setResourceDetail(ResourceDetail resourceDetail) {
        this.resource = resourceDetail;
    }

}

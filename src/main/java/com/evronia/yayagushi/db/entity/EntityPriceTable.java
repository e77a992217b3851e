/*
 * Room entity holding one price record per resource, keyed by the resource id in id.
 * EntityPriceDatabaseHelper writes it and reads it back by resource id.
 * EntityChapterDatabaseHelper turns it into price info through DataConvertHelper.toPriceInfo, and
 * from that decides for each chapter whether it is bought and whether it is charged.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * No table name is given, so Room names the table after the class. Room reaches the private fields
 * only through these getters and setters, so each new column needs a matching pair.
 */
@Entity
public class EntityPriceTable implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable across builds; changing it makes copies
     * serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1400264320343457197L;
    // 资源ID
    @PrimaryKey
    private long id;
    // 收费策略
    private long strategy;
    // 收费方式，0-免费
    private int priceType;
    // 价格
    private int price;
    // 购买选择
    private String choosePrice;
    //试听集数
    private String freeChapters;
    //单位名称
    private String priceUnit;
    // 集数
    private int totalChapter;
    // 更新到
    private int estimatedChapter;
    // 已购买的集数
    private String buys;
    // 活动数据json
    private String activityJson;

    public String getActivityJson() {
        return activityJson;
    }

    public void setActivityJson(String activityJson) {
        this.activityJson = activityJson;
    }

    public String getBuys() {
        return buys;
    }

    public void setBuys(String buys) {
        this.buys = buys;
    }

    public String getChoosePrice() {
        return choosePrice;
    }

    public void setChoosePrice(String choosePrice) {
        this.choosePrice = choosePrice;
    }

    public int getEstimatedChapter() {
        return estimatedChapter;
    }

    public void setEstimatedChapter(int estimatedChapter) {
        this.estimatedChapter = estimatedChapter;
    }

    public String getFreeChapters() {
        return freeChapters;
    }

    public void setFreeChapters(String freeChapters) {
        this.freeChapters = freeChapters;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * EntityChapterDatabaseHelper reads a priceType of 0 as a free resource and shows every
     * chapter as free with strategy 0, whatever strategy is stored.
     */
    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public long getStrategy() {
        return strategy;
    }

    public void setStrategy(long strategy) {
        this.strategy = strategy;
    }

    public int getTotalChapter() {
        return totalChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }
}

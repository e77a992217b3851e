/*
 * Price data for a paid resource: chapter counts, price strings, an int unit price, promotions and
 * a strategy, with priceType choosing the sale model.
 */
package com.evronia.yayagushi.model.payment;

import java.io.Serializable;
import java.util.List;

public class PriceInfo implements Serializable{

    private static final long serialVersionUID = 2975622307767201213L;

    /**免费章节*/
    public String freeChapters;
    /**购买多少份*/
    public String buys;
    /**总章节数*/
    public int totalChapter;
    /**全部现价*/
    public String priceUnit;
    /**单价*/
    public int price;
    /**售价/优惠*/
    public String choosePrice;
    /**折扣宣传*/
    public List<PriceActivitys> activitys;

    /**预估更新章节*/
    public int estimatedSections;

    /**策略*/
    public long strategy;

    public static final int PRICE_TYPE_WHOLE  = 1;

    public static final int PRICE_TYPE_VIP = 2;

    /**0：版权；1：全价售卖；2：VIP包月*/
    public int priceType;
}

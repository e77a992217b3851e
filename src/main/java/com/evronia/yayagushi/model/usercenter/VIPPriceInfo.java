/*
 * One VIP plan option holding month and day length, price, discount and a recommended flag, with
 * helpers that divide the stored amounts by 1000 and format them for display.
 */
package com.evronia.yayagushi.model.usercenter;

import com.evronia.yayagushi.base.BaseModel;
import com.evronia.yayagushi.utils.Utils;

public class VIPPriceInfo extends BaseModel {
    private int month;
    private int price;
    private int discount;
    private boolean isRecommed;

    private int  day ;
    /**
     * Arguments run month, day, price, discount, which differs from field order; isRecommed starts
     * false until setRecommed is called.
     */
    public VIPPriceInfo(int month, int day, int price, int discount) {
        this.month = month;
        this.price = price;
        this.discount = discount;
        this.day = day ;
    }

    public int getMonth() {
        return month;
    }

    public int getPrice() {
        return price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setRecommed(boolean recommed) {
        isRecommed = recommed;
    }

    public boolean isRecommed() {
        return isRecommed;
    }

    public int getDay() {
        return day;
    }

    /**
     * Example: price 25000 becomes 25.0 before Utils.formatNumber renders it; discount follows the
     * same path.
     */
    public String getPriceForYuan(){
        return Utils.formatNumber((double)price/1000);
    }

    public String getDiscountForYuan(){
        return Utils.formatNumber((double)discount/1000);
    }
}

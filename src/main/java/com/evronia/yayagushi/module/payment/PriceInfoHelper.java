/*
 * Derives display prices and chapter ownership from a PriceInfo. The constructor sorts the price
 * activities into a discount activity (type 1 or 2) and a special activity (type 3). It also
 * parses the bought and free chapter strings into id lists. choosePrice selects whether the base
 * price is priceInfo.price or the discount activity's value, and values "2" and "3" also apply the
 * special activity's multiplier. Prices are integers that the text methods divide by 1000 and
 * format to two decimals, rounding down.
 */
package com.evronia.yayagushi.module.payment;

import android.text.TextUtils;

import com.evronia.yayagushi.model.payment.PriceActivitys;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PriceInfoHelper {
    public PriceInfo priceInfo;
    /**
     * Stays null when buys is "all", because the constructor skips parsing then.
     */
    public List<Long> buyChapters;
    public List<Long> freeChapters;
    public PriceActivitys specialActivity;
    public PriceActivitys discountActivity;

    public PriceInfoHelper(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
        parseActivities(priceInfo);
        // isAllBought dereferences priceInfo.buys, so buys must be non-null here.
        if (!isAllBought()) {
            buyChapters = parseChapterIds(priceInfo.buys);
        }
        freeChapters = parseChapterIds(priceInfo.freeChapters);
    }

    /**
     * Multiplies the base price by the special activity's value, taken as a decimal factor. An
     * unparsable value falls back to the base price.
     */
    public int getDiscountedPrice() {
        int price = getBasePrice();
        PriceActivitys priceActivity = specialActivity;
        if (priceActivity != null) {
            try {
                double aDiscount = Double.parseDouble(priceActivity.value);
                // Integer division drops the last digit before scaling, e.g. 12345 with value
                // "0.8" gives 1234.0, then 1234*0.8*10 = 9872.
                double d = price / 10;
                return (int) (d * aDiscount * 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return price;
    }

    public PriceActivitys getDiscountActivity() {
        return discountActivity;
    }

    /**
     * Reads the discount activity's value as a whole price. It uses priceInfo.price when there is
     * no such activity or the value does not parse.
     */
    public final int getActivityPrice() {
        if (discountActivity != null) {
            try {
                return Integer.parseInt(discountActivity.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return priceInfo.price;
    }


    public String getPriceText() {
        // Ignores activities and choosePrice, e.g. 12345 becomes 12.345 and is formatted to two
        // places rounding down, so 12.34.
        BigDecimal price = new BigDecimal(priceInfo.price + "");
        // The division is exact, since dividing by 1000 always terminates.
        BigDecimal priceF = price.divide(new BigDecimal("1000.0"));
        return Utils.formatDouble(priceF.doubleValue(), RoundingMode.DOWN, "#.##");
    }

    /**
     * Returns 0 only for a null priceInfo. choosePrice "1" or "3" uses the activity price, and
     * "0", "2", null or any other value uses priceInfo.price.
     */
    public int getBasePrice() {
        if(priceInfo==null)
            return 0;
        String choose = priceInfo.choosePrice;
        if ("0".equals(choose)) {
            return priceInfo.price;
        } else if ("1".equals(choose)) {
            return getActivityPrice();
        } else if ("2".equals(choose)) {
            return priceInfo.price;
        } else if ("3".equals(choose)) {
            return getActivityPrice();
        } else {
            return priceInfo.price;
        }
    }

    public String getDisplayPrice() {
        // With choosePrice "2", the multiplier applies to priceInfo.price. With "3", it applies to
        // the activity price.
        int price = usesActivityPrice() ? getDiscountedPrice() : getBasePrice();
        BigDecimal originalPrice = new BigDecimal(price + "");
        BigDecimal purchasePrice = originalPrice.divide(new BigDecimal("1000.0"));
        return Utils.formatDouble(purchasePrice.doubleValue(), RoundingMode.DOWN, "#.##");
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public PriceActivitys getSpecialActivity() {
        return specialActivity;
    }

    public final void parseActivities(PriceInfo priceInfo) {
        if (priceInfo.activitys != null) {
            for (PriceActivitys activity : priceInfo.activitys) {
                final int type = activity.type;
                // If several activities share a group, the later one in the list overwrites the
                // earlier.
                if (type == 1 || type == 2) {
                    discountActivity = activity;
                } else if (type == 3) {
                    specialActivity = activity;
                }
            }
        }
    }

    public boolean isBoughtChapter(int chapterIndex) {
        boolean isBought = false;
        for (int i = 0; i < buyChapters.size(); i++) {
            // The stored Long is unboxed, so ids compare by numeric value with the int index.
            if (buyChapters.get(i) == chapterIndex) {
                isBought = true;
                break;
            }
        }
        return isBought;
    }

    public boolean isAllBought() {
        // Only the exact string "all" counts.
        return priceInfo.buys.equals("all");
    }

    public boolean isFreeChapter(int chapterId) {
        boolean isFree = false;
        for (int i = 0; i < freeChapters.size(); i++) {
            if (freeChapters.get(i) == chapterId) {
                isFree = true;
                break;
            }
        }
        return isFree;
    }

    public boolean usesActivityPrice() {
        final String choosePrice = priceInfo.choosePrice;
        return "2".equals(choosePrice) || "3".equals(choosePrice);
    }

    /**
     * Parses comma-separated ids and inclusive ranges, e.g. "1,3-5" gives [1, 3, 4, 5]. A null or
     * empty string gives an empty list. Only the single-number case catches parse errors. A
     * malformed list or range throws NumberFormatException up to the caller.
     */
    public final ArrayList<Long> parseChapterIds(String chapters) {
        ArrayList<Long> chapterIds = new ArrayList<>();
        if (TextUtils.isEmpty(chapters)) {
            return chapterIds;
        }
        if (chapters.contains(",")) {
            String[] buysSplit = chapters.split(",");
            for (String aBuysSplit : buysSplit) {
                if (aBuysSplit.contains("-")) {
                    String[] scope = aBuysSplit.split("-");
                    long start = Long.parseLong(scope[0]);
                    long end = Long.parseLong(scope[1]);
                    // The end of a range is inclusive, so "3-5" adds 3, 4 and 5, and a range whose
                    // start exceeds its end adds nothing.
                    for (long i = start; i < end + 1; i++) {
                        chapterIds.add(i);
                    }
                } else {
                    chapterIds.add(Long.parseLong(aBuysSplit));
                }
            }
        } else if (chapters.contains("-")) {
            String[] scope = chapters.split("-");
            long start = Long.parseLong(scope[0]);
            long end = Long.parseLong(scope[1]);
            for (long i = start; i < end + 1; i++) {
                chapterIds.add(i);
            }
        } else {
            // An unparsable single token is logged and leaves the list empty.
            try {
                chapterIds.add(Long.parseLong(chapters));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapterIds;
    }
}

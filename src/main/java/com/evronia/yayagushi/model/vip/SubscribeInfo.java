/*
 * Serializable list of subscriptions. Each item carries a renewal time and an int payType code,
 * which the helper methods turn into an IOS_PAY check, a display label and a formatted date.
 */
package com.evronia.yayagushi.model.vip;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubscribeInfo implements Serializable {

    private static final long serialVersionUID = 622791996924017575L;

    public List<SubscribeItemInfo> subscribeList;

    public static class SubscribeItemInfo implements Serializable {

        public boolean isApplePay() {
            return payType == IOS_PAY;
        }

        /**
         * Codes 101, 1 and 71 each map to their own fixed label; 4 and any unmatched code, such as
         * 0, fall through to the IOS_PAY label.
         */
        public String getPayTypeName() {
            String sign;
            switch (payType) {
                case 101:
                    sign = "华为支付";
                    break;
                case 1:
                    sign = "支付宝支付";
                    break;
                case 71:
                    sign = "微信支付";
                    break;
                case IOS_PAY:
                default:
                    sign = "Apple Pay";
                    break;
            }
            return sign;
        }

        private static final long serialVersionUID = 7129923409859896887L;

        public long subscribeId;
        public String name;
        public long nextRenewal;
        public int days;
        public int payType;
        public int totalFee;
        public static final int IOS_PAY = 4;

        /**
         * Reads nextRenewal as epoch milliseconds and builds a new formatter on each call, in the
         * default time zone, giving the year, a two-digit month and a two-digit day, each followed
         * by its unit character.
         */
        public String getNextAutoPayDate() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            return format.format(new Date(nextRenewal));
        }
    }

}

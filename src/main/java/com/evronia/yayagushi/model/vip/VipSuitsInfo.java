/*
 * Serializable list of VIP suits. Each SuitItemInfo holds prices scaled so that 1000 shows as one
 * whole unit, an optional Activity, and type codes read by small helper methods.
 */
package com.evronia.yayagushi.model.vip;

import java.io.Serializable;
import java.util.List;

public class VipSuitsInfo implements Serializable {

    private static final long serialVersionUID = -5856303879807112814L;

    public List<SuitItemInfo> suitList;

    public static class SuitItemInfo implements Serializable {

        private static final long serialVersionUID = -5272587179629305188L;

        public long vipDays;
        public String suitName;
        public String suitDesc;
        public long price;
        public long originalPrice;
        public int hasActivity;
        public Activity activity;
        public long suitType;
        public int suitSubType;

        public static class Activity implements Serializable {

            private static final long serialVersionUID = -8003476446820768574L;
            //30：普通类型活动，31：自动扣款类型活动
            public static final int ACTIVITY_TYPE_COMMON_VIP = 30;
            public static final int ACTIVITY_TYPE_AUTO_PAY_VIP = 31;

            public long activityId;
            public long activityRuleId;
            public int activityType;
            public String activityTag;
            public String activityRuleTag;
        }

        /**
         * Returns the raw price, unlike getCurPrice, which scales it down by 1000.
         */
        public long getPayPrice() {
            return price;
        }

        public String getOriginalPrice() {
            // Below 1000 it divides as a double, so 500 gives "0.5"; from 1000 up it uses integer
            // division, so 3000 gives "3". getCurPrice applies the same rule to price.
            return originalPrice / 1000 == 0 ? originalPrice / 1000.0 + "" : originalPrice / 1000 + "";
        }

        public String getCurPrice() {
            return price / 1000 == 0 ? price / 1000.0 + "" : price / 1000 + "";
        }

        /**
         * True only when the int field is exactly 1.
         */
        public boolean hasActivity() {
            return hasActivity == 1;
        }

        /**
         * True only when suitType is 2; every other value, including 0, reads as not auto-pay.
         */
        public boolean isAutoPayVip() {
            return suitType == 2;
        }

    }
}

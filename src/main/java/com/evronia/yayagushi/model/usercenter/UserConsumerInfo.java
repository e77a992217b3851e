/*
 * Serializable list of order records, each with a time, an order number, a total fee, text fields,
 * a status code and a record type.
 */
package com.evronia.yayagushi.model.usercenter;

import java.io.Serializable;
import java.util.List;

public class UserConsumerInfo implements Serializable {

    private static final long serialVersionUID = 3475874382787085038L;
    public List<OrderInfo> orderList;

    public static class OrderInfo implements Serializable {
        private static final long serialVersionUID = -7794633069206667725L;
        public long createTime;
        public long orderNo;
        public long totalFee;
        public String remark;
        public String payType;
        public String name;
        public String referId;
        public int status;
        public static final int USER_RECHARGE_RECORD = 1;
        public static final int USER_CONSUME_RECORD = 2;
        /**
         * Defaults to USER_CONSUME_RECORD (2), so an entry stays a consume record unless it is set
         * to USER_RECHARGE_RECORD (1).
         */
        public int recordType = USER_CONSUME_RECORD;
    }
}

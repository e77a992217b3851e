/*
 * Serializable model of the server's Huawei order reply, filled by Gson in HwOrderManager. The
 * nested HwOrder holds the payment parameters, including the signature and the order number. Both
 * classes declare the same serialVersionUID.
 */
package com.evronia.lib.pay.huawei;

import java.io.Serializable;

public class HwPayOrder implements Serializable {

    private static final long serialVersionUID = 919641491057158686L;
    public HwOrder hwOrder;
    public class HwOrder implements Serializable{
        private static final long serialVersionUID = 919641491057158686L;
        public String url;
        public String paymentId;
        public int sdkChannel;
        public int contractType;
        public String urlVer;
        public String tradeType;
        public String merchantId;
        public String applicationID;
        public String amount;
        public String productName;
        public String productDesc;
        public String extReserved;
        public String serviceCatalog;
        public long orderNo;
        public String sign;
        public String merchantName;

        /**
         * A contract is signed only for contractType 1 or 2. For example, 0 or 3 gives false.
         */
        public boolean isSignContract() {
            return contractType==1||contractType==2;
        }
    }
}

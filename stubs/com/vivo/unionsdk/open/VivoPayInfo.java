// Plain stand-in for the vivo union SDK's VivoPayInfo: the order handed to payV2, which never
// pays, so the stand-in keeps none of the order's fields.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private VivoPayInfo() {
    }

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            return this;
        }

        public Builder setProductPrice(String productPrice) {
            return this;
        }

        public Builder setProductDes(String productDes) {
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            return this;
        }

        public Builder setExtUid(String extUid) {
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo();
        }
    }
}

// Plain stand-in for the vivo union SDK's VivoPayInfo: the order handed to payV2.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private final String cpOrderNo;

    private VivoPayInfo(Builder builder) {
        this.cpOrderNo = builder.cpOrderNo;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public static class Builder {
        private String appId;
        private String cpOrderNo;
        private String extInfo;
        private String notifyUrl;
        private String productPrice;
        private String productDes;
        private String productName;
        private String vivoSignature;
        private String extUid;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            this.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setProductPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Builder setProductDes(String productDes) {
            this.productDes = productDes;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            this.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            this.extUid = extUid;
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}

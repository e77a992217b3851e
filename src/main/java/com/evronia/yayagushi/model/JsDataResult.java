/*
 * Serializable reply model with a status, message and callback id, plus a result object. That
 * object holds device fields, generic data strings, app flags and a copy of account fields.
 */
package com.evronia.yayagushi.model;

import com.evronia.yayagushi.model.account.UserInfo;

import java.io.Serializable;

public class JsDataResult implements Serializable {
    private static final long serialVersionUID = -4497477826829830522L;

    public int status;
    public String msg;
    public JsResult data;
    public String callbackId;

    public static class JsResult implements Serializable {
        private static final long serialVersionUID = -7514354917320671136L;
        public String mac;
        public String imei;
        public String imsi;
        public String token;
        public String gpsLocation;

        public String data;
        public String wParam;

        public long appVersion;
        public boolean isAppInstalled;

        // 分享标志
        public boolean shareStatus;

        //APP 登录 用户信息
        public int isConfirm;
        public long userId;
        public String account;
        public String phone;
        public String wxName;
        public String nickName;
        public int sex;
        public String proName;
        public String areaName;
        public String countryName;
        public String areaIds;  //省市区 ID
        public String birthday;
        public String cover;
        public String description;
        public int familyRole;
        public long userFlag;

        public String encryptUserId;

        /**
         * The no-argument constructor leaves every field at its Java default, for results that
         * carry no account data.
         */
        public JsResult() {
        }

        /**
         * Copies account fields one at a time from the given UserInfo; a null argument throws
         * NullPointerException at the first read. Device fields, data, wParam, appVersion,
         * isAppInstalled, shareStatus and isConfirm are not set here and keep their defaults.
         */
        public JsResult(UserInfo userInfo) {
            this.account = userInfo.account;
            this.areaIds = userInfo.areaIds;
            this.areaName = userInfo.areaName;
            this.birthday = userInfo.birthday;
            this.countryName = userInfo.countryName;
            this.cover = userInfo.cover;
            this.description = userInfo.description;
            this.familyRole = userInfo.familyRole;
            this.nickName = userInfo.nickName;
            this.phone = userInfo.phone;
            this.proName = userInfo.proName;
            this.sex = userInfo.sex;
            this.userFlag = userInfo.userFlag;
            this.userId = userInfo.userId;
            this.wxName = userInfo.wxName;
            this.encryptUserId = userInfo.encryptUserId;
        }
    }
}

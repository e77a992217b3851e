/*
 * Gathers one user's full detail into a single serializable object: the UserInfo profile, the
 * child's BabyInfo, a Member with VIP state, a PayInfo wallet, and an array of ThirdInfo bindings.
 * Member works out its status from memberType alone and its remaining time from two millisecond
 * timestamps. PayInfo holds a balance in cents and the last payment type, which is meant to be one
 * of its int constants.
 */
package com.evronia.yayagushi.model.account;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：用户详情接口
 */

public class UserDetail implements Serializable {

    private static final long serialVersionUID = -5409880471167798028L;
    public UserInfo user;
    //孩子信息
    public BabyInfo baby;
    public Member member;
    public PayInfo wallet;
    public ThirdInfo[] thirdBindList;

    /**
     * Fixed serialVersionUID values keep earlier serialized instances readable, because changing
     * one makes Java deserialization throw InvalidClassException.
     */
    public static class Member implements Serializable {

        private static final long serialVersionUID = 5474252174318061207L;

        /**
         * 会员类型
         * 已过期：0;
         * 体验会员：1;
         * 普通会员：2;
         * 家庭VIP：3;
         */
        public int memberType;
        /**
         * 会员到期时间戳
         */
        public long expireTime;
        /**
         * 当前服务器时间
         */
        public long serverTime;
        /**
         * 会员是否手动开通
         * 1 成功
         * 0 失败
         */
        public int subscribeStatus;

        /**
         * Only memberType 0 counts as lapsed, so trial (1) and regular (2) members return false
         * from this method and from isVip.
         */
        public boolean isPastVip() {
            return memberType == 0;
        }

        /**
         * True only for memberType 3, the family VIP level, so a trial or regular member is not
         * treated as VIP here.
         */
        public boolean isVip() {
            return memberType == 3;
        }

        /**
         * 会员到期时间（天）
         */
        public double getVipDay() {
            // Divides the millisecond gap by 86,400,000 and takes the absolute value, so a gap of
            // 172,800,000 ms gives 2.0. A membership that ran out one day ago gives 1.0 rather
            // than -1.0, so the sign of the gap is lost.
            return Math.abs((double) (expireTime - serverTime)) / (24 * 60 * 60 * 1000);
        }

        public boolean isSubscribeVip() {
            return subscribeStatus == 1;
        }
    }

    public static class PayInfo implements Serializable {

        private static final long serialVersionUID = -1576675742300362688L;

        /**
         * 余额，分为单位
         */
        public long balance;
        /**
         * 支付类型
         */
        public int lastPayType;

        /**
         * Sets both wallet fields at once, while the no-argument constructor leaves balance and
         * lastPayType at 0.
         */
        public PayInfo(long balance, int lastPayType) {
            this.balance = balance;
            this.lastPayType = lastPayType;
        }

        public PayInfo() {
        }

        /**
         * With SOURCE retention the compiler drops this annotation, so reflection cannot see it at
         * runtime and it only marks source code.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LastPayType{}

        /**
         * 支付宝
         */
        public static final int ALIPAY = 1;
        /**
         * 微信支付
         */
        public static final int WX_PAY = 71;
        /**
         * oppo支付
         */
        public static final int OPP0_PAY = 111;
        /**
         * vivo支付
         */
        public static final int VIVO_PAY = 91;
        /**
         * 华为支付
         */
        public static final int HW_PAY = 101;
        /**
         * 魅族支付
         */
        public static final int MEIZU_PAY = 121;
    }
}

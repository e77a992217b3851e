package com.evronia.yayagushi.pt;

/**
 * 投放（跳转）类型，与 JumpUtils 的页面类型一致。
 */
public class PublishType {
    /**
     * 开通VIP页（UserVipActivity）
     */
    public static final int VIP = 34;

    /**
     * 是否为开通VIP的推广投放；VIP用户不再展示这类投放。
     */
    public static boolean isPt(int publishType) {
        // Only the exact value VIP counts; every other type, 0 included, returns false.
        return publishType == VIP;
    }
}

/*
 * Tests one bit of a strategy value through has; isPayStrategy tests whether any of the four paid
 * bits is set.
 */
package com.evronia.yayagushi.utils;

/**
 * 资源收费策略判断。strategy 是按位组合的标志，0 表示没有策略；一个资源可以同时带多个标志
 * （例如会员专享同时可购买）。
 */
public class ResStrategyHelper {
    // 限时免费
    public static final long STRATEGY_LIMIT_FREE = 1L;
    // 免费
    public static final long STRATEGY_FREE = 1L << 1;
    // 会员免费（会员专享）
    public static final long STRATEGY_VIP = 1L << 2;
    // 会员免费或单独购买
    public static final long STRATEGY_VIP_OR_BUY = 1L << 3;
    // 会员折扣
    public static final long STRATEGY_VIP_DISCOUNT = 1L << 4;
    // 整本购买
    public static final long STRATEGY_WHOLE_BUY = 1L << 5;

    private static boolean has(long strategy, long flag) {
        // Comparing with flag rather than with zero means every bit of the flag must be present.
        // For example, strategy 12 (VIP plus VIP_OR_BUY) gives true for STRATEGY_VIP (4) and false
        // for STRATEGY_FREE (2).
        return (strategy & flag) == flag;
    }

    public static boolean isLimitFree(long strategy) {
        return has(strategy, STRATEGY_LIMIT_FREE);
    }

    public static boolean isFreeStrategy(long strategy) {
        return has(strategy, STRATEGY_FREE);
    }

    public static boolean isVipFree(long strategy) {
        return has(strategy, STRATEGY_VIP);
    }

    public static boolean isVipOrBuyStrategy(long strategy) {
        return has(strategy, STRATEGY_VIP_OR_BUY);
    }

    public static boolean isVipDiscountStrategy(long strategy) {
        return has(strategy, STRATEGY_VIP_DISCOUNT);
    }

    public static boolean isWholeBuyStrategy(long strategy) {
        return has(strategy, STRATEGY_WHOLE_BUY);
    }

    /**
     * 收费策略：会员、会员或购买、会员折扣、整本购买中的任一个
     */
    public static boolean isPayStrategy(long strategy) {
        // One paid bit is enough, and the free and limit-free bits are ignored. For example,
        // strategy 1 gives false, while 33 (limit free plus whole buy) gives true.
        return (strategy & (STRATEGY_VIP | STRATEGY_VIP_OR_BUY | STRATEGY_VIP_DISCOUNT | STRATEGY_WHOLE_BUY)) != 0;
    }
}

/*
 * Chapter model that turns the integer payType, buyType and strategy fields into access decisions
 * for its subclasses. canRead allows listening when the chapter is free, bought, limited-time free
 * by strategy, or VIP free for the current user. canDown drops the limited-time case, so a
 * limited-free chapter can be played but not downloaded. The three-argument canRead also allows
 * chapters that are already downloaded.
 */
package com.evronia.yayagushi.model.resource;

import androidx.room.Ignore;

import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import java.io.Serializable;

public class BaseChapter implements Serializable {

    private static final long serialVersionUID = 8691641133438254382L;

    @Ignore
    public static final int BUY_TYPE_NOT_PURCHASED = 1;
    @Ignore
    public static final int BUY_TYPE_PURCHASED = 2;

    @Ignore
    public static final int PAY_TYPE_CHARGE = 1;
    @Ignore
    public static final int PAY_TYPE_FREE = 0;

    @Ignore
    public long strategy;

    public long id;
    public int isInteraction;
    public int section;
    public String name;
    public String text;
    public long playTime;
    public long playCount;
    public int stayTime;
    public long audioSize;
    public long lastModifyTime;

    /**
     * @see #PAY_TYPE_FREE  免费
     * @see #PAY_TYPE_CHARGE 付费
     */
    public int payType;
    /**
     * @see #BUY_TYPE_NOT_PURCHASED 未购买
     * @see #BUY_TYPE_PURCHASED 已购买
     */
    public int buyType;

    public boolean isLimitTimeFree() {
        return ResStrategyHelper.isLimitFree(strategy);
    }

    /**
     * A payType other than 0 or 1 makes both isFree and isPayChapter return false.
     */
    public boolean isFree() {
        return payType == PAY_TYPE_FREE;
    }

    public boolean isHadBuy() {
        return buyType == BUY_TYPE_PURCHASED;
    }

    public boolean isPayChapter() {
        return payType == PAY_TYPE_CHARGE;
    }

    public boolean isFreeOrHadBuy() {
        return isFree() || isHadBuy();
    }

    /**
     * 付费VIP免费
     * 小度VIP免费
     */
    public boolean isVipFree() {
        // Both conditions must hold: the strategy flag alone grants nothing unless the user is
        // VIP, either through the account or through the Xiaodu channel check below.
        return ResStrategyHelper.isVipFree(strategy) && (AccountHelper.isVip2() || isXiaoduVip());
    }

    private boolean isXiaoduVip() {
        return UMengChannelUtil.isXiaoDuChannel() && BotSdkHelper.getInstance().isVipUser();
    }

    /**
     * 是否可以试听
     */
    public boolean canRead(long resId, int section, ChapterItem chapterItem) {
        // Falls back to the download check only when canRead() is false, so a bought chapter never
        // needs the lookup.
        return canRead() || Utils.isChapterDownloaded(resId, section, chapterItem);
    }

    /**
     * 是否可以试听
     */
    public boolean canRead() {
        return isFreeOrHadBuy() || ResStrategyHelper.isLimitFree(strategy) || isVipFree();
    }

    public boolean canDown() {
        return isFreeOrHadBuy() || isVipFree();
    }

}

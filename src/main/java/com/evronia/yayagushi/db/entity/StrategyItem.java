package com.evronia.yayagushi.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One strategy (configuration item) from the server's strategy list, stored by its id. The
 * strategyMark is its key, incDecValue its value.
 */
@Entity(tableName = "strategy")
public class StrategyItem implements Serializable {
    private static final long serialVersionUID = -2378645517640312948L;

    @PrimaryKey
    public int id;
    // 策略类型
    public int type;
    // 策略标识
    public String strategyMark;
    // 策略名称
    public String name;
    // 策略值
    public String incDecValue;
    public double quantity;
    // 1-已删除（状态）
    public int strategyMagor;

    /**
     * Sets only incDecValue; the other fields keep Java defaults (0 or null) until they are
     * assigned through their public fields.
     */
    public StrategyItem(String incDecValue) {
        this.incDecValue = incDecValue;
    }
}

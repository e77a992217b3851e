/*
 * Serializable wrapper that exposes a StrategyItem list through a getter and setter.
 */
package com.evronia.yayagushi.model.strategy;

import com.evronia.yayagushi.db.entity.StrategyItem;

import java.io.Serializable;
import java.util.List;

public class StrategyList implements Serializable {
    private static final long serialVersionUID = -8547124460031585905L;

    private List<StrategyItem> strategyList;

    public List<StrategyItem> getStrategyList() {
        return strategyList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setStrategyList(List<StrategyItem> strategyList) {
        this.strategyList = strategyList;
    }
}

/*
 * Fragment base that forwards page and event tracking to StatisticsManager, tagged with the
 * concrete subclass's simple name.
 */
package com.evronia.yayagushi.base;

import com.zensaria.lib.arms.base.BaseAbstractFragment;
import com.evronia.yayagushi.statistics.StatisticsManager;

public abstract class BaseFragment extends BaseAbstractFragment {
    // 统计页面，传入页面id
    public void trackPage(String pageId) {
        // The Object cast passes one null parameter instead of a null array, so params has length
        // 1.
        trackEvent(pageId, (Object) null);
    }

    public void trackEvent(String id, Object... params) {
        StatisticsManager.getInstance().recordUserTrack(id, this.getClass().getSimpleName(), params);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}

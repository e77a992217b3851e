package com.evronia.yayagushi.base.simple;

import java.util.List;

/**
 * Result callbacks. A null list means the load failed, and an empty list means nothing was found.
 */
public interface SimpleRecyclerCallback<T> {
    /**
     * 数据加载结束回调
     *
     * @param isRefresh 是否刷新数据
     * @param datas     加载到的数据
     * @param hasData   是否加载到数据
     */
    void onPageLoaded(boolean isRefresh, List<T> datas, boolean hasData);

    /**
     * 更多的数据加载结束回调
     *
     * @param datas   加载到的数据
     * @param hasData 是否加载到数据
     */
    void onMoreLoaded(List<T> datas, boolean hasData);
}

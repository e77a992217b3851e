/*
 * Model contract whose onDestroy is called from BasePresenter.release() to free resources.
 */
package com.zensaria.lib.arms.mvp;

public interface IModel {

    /**
     * 用于释放资源
     */
    void onDestroy();
}

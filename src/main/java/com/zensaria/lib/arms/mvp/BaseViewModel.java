/*
 * Model base with an empty onDestroy, for models that hold nothing to release.
 */
package com.zensaria.lib.arms.mvp;

public class BaseViewModel implements IModel {
    @Override
    public void onDestroy() {

    }
}

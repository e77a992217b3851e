/*
 * Extends IView with a single accessor that returns a View.
 */
package com.evronia.yayagushi.base;

import android.view.View;

import com.zensaria.lib.arms.mvp.IView;

public interface IStateView extends IView {

    View getStateView();
}

/*
 * Marker interface with no methods, used to bound the view type in BasePresenter.
 */
package com.zensaria.lib.arms.mvp;

public interface IView {
}

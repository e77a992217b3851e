/*
 * Marker interface with no methods, implemented by BasePresenter to tag presenters.
 */
package com.zensaria.lib.arms.mvp;

public interface IPresenter {
}

package com.evronia.lib.common.view.uistate;

import android.view.ViewGroup;

/**
 * A named view that {@link UiStateService} shows in place of the content (loading, empty,
 * error ...).
 */
public interface State {
	/**
	 * Adds this state's view to the container.
	 */
	void show(ViewGroup container);
}

/*
 * Base state whose view is inflated once, on the first show call, through onCreateView and is then
 * reused and added to whichever container show receives.
 */
package com.evronia.lib.common.view.uistate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

abstract public class AbstractState implements State {
	private View stateView;
	@Override public void show(ViewGroup container) {
		if (stateView == null)
			stateView = onCreateView(LayoutInflater.from(container.getContext()), container);
		container.addView(stateView);
	}
	
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);
}

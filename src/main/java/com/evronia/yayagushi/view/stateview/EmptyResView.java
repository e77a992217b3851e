/*
 * Gives the UI-state framework its empty-result screen by inflating uistate_empty_res_view without
 * attaching it to the container.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;

public class EmptyResView extends AbstractState {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.uistate_empty_res_view, container, false);
    }
}

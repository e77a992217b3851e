/*
 * Empty-state page that shows only one line of text in a given colour, inflated from the
 * text-empty layout each time the state view is created.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class EmptyTextView extends AbstractState {
    private String content;
    private int color;

    /**
     * color is passed straight to setTextColor, so it must be a resolved ARGB colour int, not a
     * colour resource id.
     */
    public EmptyTextView(String content, int color) {
        this.content = content;
        this.color = color;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {
        View view = inflater.inflate(R.layout.uistate_text_empty_view, parentVG, false);
        FontTextView content_mv = view.findViewById(R.id.tv_notice);
        content_mv.setText(content);
        content_mv.setTextColor(color);
        return view;
    }


}

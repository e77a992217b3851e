/*
 * Loading page with a single line of text that can also act as a button. The text is set and the
 * click is hooked up each time the view is inflated.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 加载view
 */
public class TextLoadingView extends AbstractState {

    private String text;
    private View.OnClickListener onClickListener;
    /**
     * Reassigned on each onCreateView, so it always points at the most recently inflated text
     * view.
     */
    private FontTextView loadTextTv;

    public TextLoadingView(String text) {
        this.text = text;
    }

    public TextLoadingView(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.onClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {
        View layout = inflater.inflate(R.layout.uistate_text_loading_view, parentVG, false);
        loadTextTv = layout.findViewById(R.id.loading_tv);
        loadTextTv.setText(text);
        // The wrapper reads onClickListener when clicked and skips it if null. With the
        // one-argument constructor, the text is clickable but does nothing.
        loadTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        return layout;
    }
}

/*
 * An edit text that turns off the soft keyboard's full-screen extract mode and applies the shared
 * default typeface. Each constructor does this after its parent constructor has finished.
 */
package com.evronia.yayagushi.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.evronia.yayagushi.utils.FontTypefaceUtil;

public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        super(context, null);
        init();
    }

    /**
     * This runs after super, so these IME flags replace any imeOptions set through XML attributes.
     */
    private void init() {
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.setTypeface(FontTypefaceUtil.typefaceDefault);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}

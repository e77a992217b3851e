/*
 * A text view whose typeface is one of four shared typefaces. An integer mode picks the typeface;
 * it is read from XML at construction and can be changed later through setSizeModel, which
 * reapplies it at once.
 */
package com.evronia.yayagushi.view.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.FontTypefaceUtil;

public class FontTextView extends AppCompatTextView {

    /**
     * Typeface selector: 0 is default, 1 secondary, 2 tertiary and 3 number. Any other value keeps
     * the current typeface.
     */
    private int sizeModel;

    public FontTextView(Context context) {
        this(context, null);
    }

    private void setTypeFace() {
        Typeface typeFace = null;
        switch (sizeModel) {
            case 0:
                typeFace = FontTypefaceUtil.typefaceDefault;
                break;
            case 1:
                typeFace = FontTypefaceUtil.typefaceSecondary;
                break;
            case 2:
                typeFace = FontTypefaceUtil.typefaceTertiary;
                break;
            case 3:
                typeFace = FontTypefaceUtil.typefaceNumber;
                break;
        }
        // This is skipped for unknown modes, so a bad value never clears an already applied
        // typeface.
        if (typeFace != null) {
            this.setTypeface(typeFace);
        }
    }

    public void setSizeModel(int sizeModel) {
        this.sizeModel = sizeModel;
        setTypeFace();
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the first entry of the styleable array, defaulting to mode 0. The typeface is then
        // applied once, even when there are no attributes.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
        if (a != null) {
            sizeModel = a.getInt(0, 0);
            a.recycle();
        }

        setTypeFace();
    }
}

/*
 * Loads four typefaces from the app assets into static fields: three from the same font file and a
 * separate one for numbers. The fields stay null until loadFonts has been called.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontTypefaceUtil {

    public static Typeface typefaceDefault;
    public static Typeface typefaceSecondary;
    public static Typeface typefaceTertiary;
    public static Typeface typefaceNumber;

    public static void loadFonts(Context context) {
        // Each call creates new Typeface objects. createFromAsset throws when an asset path does
        // not exist.
        typefaceDefault = Typeface.createFromAsset(context.getAssets(), "fonts/DFYuanGB-W7.otf");
        typefaceSecondary = Typeface.createFromAsset(context.getAssets(), "fonts/DFYuanGB-W7.otf");
        typefaceTertiary = Typeface.createFromAsset(context.getAssets(), "fonts/DFYuanGB-W7.otf");
        typefaceNumber = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Alternate-Bold.ttf");
    }
}

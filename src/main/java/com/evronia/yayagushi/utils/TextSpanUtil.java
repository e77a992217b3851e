/*
 * Builds styled text for a TextView by placing spans over keyword matches, over explicit index
 * ranges, or over an image marker. The keyword and range methods put a MyClickSpan where a
 * listener exists at the same index and a MyColorSpan otherwise, then install LinkMovementMethod
 * so taps reach the spans. Every method swallows exceptions, so bad input such as null text or an
 * index out of range leaves the view unchanged instead of crashing.
 */
package com.evronia.yayagushi.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtil {
    /**
     * 文字中加clickSpan
     * @param text
     * @param key
     * @param textView
     */
    public static void setSpanClickable(final TextView textView, String text, String key, boolean isUnderLine, final int color, int textSize, final View.OnClickListener listener) {
        try {
            SpannableString spannableString = new SpannableString(text);
            int start, end;
            // Only the first occurrence of key is styled. Example: text "Read Terms" and key
            // "Terms" give start 5 and end 10. A missing key gives -1 and an empty key gives start
            // == end; neither is styled.
            start = text.indexOf(key);
            end = start + key.length();
            if (start >= 0 && start < end) {
                spannableString.setSpan(new MyClickSpan(isUnderLine, color, textSize, listener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Clearing and then appending keeps the spans of the SpannableString in the view's
            // text.
            textView.setText("");
            textView.append(spannableString);
            // LinkMovementMethod routes touches on the text to its click spans; without it the
            // listener would not fire.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {

        }
    }

    public static void setSpanWithImageMarker(final TextView textView, String text, boolean isUnderLine,
                                              final int color, int textSize, int start, int end, ImageSpan imageSpan, final View.OnClickListener listener) {
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(text);
            // A marker character is appended and the ImageSpan is drawn in its place; if text
            // already contains the marker, the first one inside text gets the image instead.
            spannableStringBuilder.append("※");
            Pattern pattern = Pattern.compile("※");
            Matcher matcher = pattern.matcher(spannableStringBuilder);

            // start and end index the original text; this method sets no movement method.
            if (start >= 0 && start < end) {
                spannableStringBuilder.setSpan(new MyClickSpan(isUnderLine, color, textSize, listener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (matcher.find()) {
                spannableStringBuilder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableStringBuilder);
        } catch (Exception e) {

        }
    }

    /**
     * @param keys      包含点击的关键字
     * @param text
     * @param textColor
     * @param textView
     * @param listeners 与关键字顺序对应的点击监听
     */
    public static void setTextSpans(final TextView textView, final String[] keys, String text, final int textColor, int textSize, boolean isUnderLine,
                                    final View.OnClickListener[] listeners) {
        // Only reorders the arguments for setClickSpans.
        setClickSpans(textView, keys, text, isUnderLine, textColor, textSize, listeners);
    }
    public static void setClickSpans(final TextView textView, final String[] keys, String text, boolean isUnderLine, final int clickColor, final int textSize,
                                     final View.OnClickListener[] listeners) {
        try {
            final SpannableString spannableString = new SpannableString(text);
            // Each key gets its own span at its first occurrence, and duplicate keys style the
            // same range twice. Listener i pairs with key i. Keys past the end of listeners, or
            // every key when listeners is null, get only a MyColorSpan.
            for (int i = 0; i < keys.length; ++i) {
                String key = keys[i];
                int start, end;

                start = text.indexOf(key);
                end = start + key.length();
                if (start >= 0 && start < end) {
                    if (listeners != null && i < listeners.length) {
                        spannableString.setSpan(new MyClickSpan(isUnderLine, clickColor, textSize, listeners[i]), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new MyColorSpan(isUnderLine, clickColor, textSize), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            textView.setText("");
            textView.append(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {

        }
    }

    public static void setClickSpansWithColors(final TextView textView, final String[] keys, String text, boolean isUnderLine,
                                               final int[] clickColors, final int textSize, final View.OnClickListener[] listeners) {
        try {
            final SpannableString spannableString = new SpannableString(text);
            // Like setClickSpans, but color i comes from clickColors, so the array needs an entry
            // for each key found in the text; a shorter array throws and the catch leaves the view
            // unchanged.
            for (int i = 0; i < keys.length; ++i) {
                String key = keys[i];
                int start, end;

                start = text.indexOf(key);
                end = start + key.length();
                if (start >= 0 && start < end) {
                    if (listeners != null && i < listeners.length) {
                        spannableString.setSpan(new MyClickSpan(isUnderLine, clickColors[i], textSize, listeners[i]), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new MyColorSpan(isUnderLine, clickColors[i], textSize), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            textView.setText("");
            textView.append(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {

        }
    }

    public static void setColorSpans(final TextView textView, final String[] keys, String text, final int[] colors, int textSize,
                                     final View.OnClickListener[] listeners) {
        // Always without underline.
        setClickSpansWithColors(textView, keys, text, false, colors, textSize, listeners);
    }

    /**
     *
     * @param textView
     * @param ranges 范围
     * @param text
     * @param color
     * @param textSize
     * @param listeners
     */
    public static void setClickSpansByRanges(final TextView textView, int[] ranges, String text, boolean isUnderLine,
                                             final int color, final int textSize, final View.OnClickListener[] listeners) {
        try {
            final SpannableString spannableString = new SpannableString(text);
            if (ranges != null && ranges.length > 0) {
                // ranges holds flat start/end pairs: {0, 4, 10, 15} styles 0 to 4 with listener 0
                // and 10 to 15 with listener 1, and a trailing odd value is ignored. An end past
                // the text length makes setSpan throw, and the view stays unchanged.
                for (int i = 0; 2 * i + 1 < ranges.length; ++i) {
                    int start = ranges[2 * i];
                    int end = ranges[2 * i + 1];
                    if (start >= 0 && start < end) {
                        if (listeners != null && i < listeners.length) {
                            spannableString.setSpan(new MyClickSpan(isUnderLine, color, textSize, listeners[i]), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString.setSpan(new MyColorSpan(isUnderLine, color, textSize), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                textView.setText("");
                textView.append(spannableString);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // With no ranges the text is shown plain and the movement method is left as it
                // was.
                textView.setText(text);
            }

        } catch (Exception e) {

        }
    }
}

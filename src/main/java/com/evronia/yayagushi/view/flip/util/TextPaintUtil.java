/*
 * Splits text into pages of display lines that fit the reading width, measured with a paint of
 * fixed text size and the default typeface. parseText runs two passes. The first emits only full
 * pages and returns where the last full page ended, as a line index and a character offset.
 * parseLastPageText then re-wraps everything after that point into the final page. Both passes
 * wrap each source line with Paint.breakText, can pull a break back to a space, and keep a
 * following punctuation mark on the current line.
 */
package com.evronia.yayagushi.view.flip.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.qqtheme.framework.utils.ScreenUtils;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.FontTypefaceUtil;
import com.evronia.yayagushi.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TextPaintUtil {

    /**
     * Filled once by the static block with each character of the string, covering full-width and
     * ASCII marks plus the space; checkChar only tests membership.
     */
    private static HashSet<Character> punctuationSet = new HashSet<>();

    static {
        String puncStr = "~·！@#￥%……&*（）——+-=【】、|；：‘’“”，。、？《》`!^()-_=+[]{}\\|;:'\",./<>? ";
        char[] puncCharArr = puncStr.toCharArray();
        for (char aPuncCharArr : puncCharArr) {
            punctuationSet.add(aPuncCharArr);
        }
    }

    public static boolean checkChar(char ch) {
        return punctuationSet.contains(ch);
    }

    private static int getDrawWidths(Context context) {
        int drawWidth = PreferencesUtil.getInstance(context).getInt("pref_key_display_width", ConvertUtils.getScreenWidth());
        // A stored width below 1 falls back to the display width; the dimen_141 margin is then
        // subtracted, so 1080 px with a 141 px margin leaves 939 px per line.
        int widths = drawWidth < 1 ? ScreenUtils.displayMetrics(context).widthPixels : drawWidth;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dimen_141);
        return widths - margin;
    }

    /**
     * Builds a new Paint on every call; FlipLightTextView measures with the same settings, so its
     * x positions use the same widths as the lines wrapped here.
     */
    public static Paint getTextPaint(Context context) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_16));
        textPaint.setTypeface(FontTypefaceUtil.typefaceDefault);
        textPaint.setAntiAlias(true);
        return textPaint;
    }

    public static List<List<String>> parseText(Context context, boolean breakAtSpace, int lineCountInPage, String text) {
        ArrayList<List<String>> pages = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return pages;
        }
        int maxWidth = getDrawWidths(context);
        Paint textPaint = getTextPaint(context);
        // Trimming drops leading and trailing blank lines; inner blank lines are skipped by both
        // passes, so no empty display lines appear.
        String[] lines = text.trim().split("\n");
        // pos is {0, 0} when no page filled, and the second pass then wraps the whole text.
        int[] pos = parseText(breakAtSpace, lineCountInPage, maxWidth, lines, textPaint, pages);
        parseLastPageText(
                breakAtSpace,
                pos[0],
                pos[1],
                lineCountInPage,
                maxWidth,
                lines,
                textPaint,
                pages
        );
        return pages;
    }

    /**
     * Text wrapped after the last full page is collected here but dropped, because
     * parseLastPageText rebuilds it from the returned boundary.
     */
    private static int[] parseText(boolean breakAtSpace, int lineCountInPage, int maxWidth, String[] lines, Paint textPaint, ArrayList<List<String>> pages) {
        int[] boundaryPoint = {0, 0};
        ArrayList<String> subLines = new ArrayList<>(lineCountInPage);
        for (int m = 0; m < lines.length; m++) {
            String line = lines[m];
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            int start = 0;
            int lineLength = line.length();
            while (start < lineLength) {
                int subLineLength = textPaint.breakText(line, start, lineLength, true, maxWidth, null);
                int end = start + subLineLength;
                String subLine;
                // For "hello world" with 8 characters fitting, end starts at 8 ('r') and steps
                // back to the space at 5, giving "hello"; the next piece starts at that space and
                // is trimmed to "world".
                if (breakAtSpace) {
                    // step back to a space so that words are not split
                    while (end > start && end < lineLength && line.charAt(end) != ' ') {
                        end--;
                    }
                    // With no space in the fitted span, as in one long word, the hard break is
                    // kept so the line still advances.
                    if (end == start) {
                        end = start + subLineLength;
                    }
                }
                // a punctuation mark right after the break stays on this line
                if (end > start && end + 1 < lineLength && TextPaintUtil.checkChar(line.charAt(end))) {
                    // The mark may push the line a little past maxWidth; this only happens when
                    // another character follows it in the source line.
                    end++;
                }
                subLine = line.substring(start, end).trim();
                if (!TextUtils.isEmpty(subLine)) {
                    subLines.add(subLine);
                }
                // A page is emitted only if more text follows; a page ending exactly at the end of
                // the text is left for parseLastPageText to add.
                if (subLines.size() == lineCountInPage && (end < lineLength || m < lines.length - 1)) {
                    pages.add(subLines);
                    subLines = new ArrayList<>(lineCountInPage);
                    boundaryPoint[0] = m;
                    boundaryPoint[1] = end;
                }
                start = end;
            }
        }
        return boundaryPoint;
    }

    /**
     * Uses the same wrapping rules but never splits pages, which holds because the boundary leaves
     * at most lineCountInPage lines.
     */
    private static void parseLastPageText(boolean breakAtSpace, int startLine, int startPos, int lineCountInPage,
                                          int maxWidth, String[] lines, Paint textPaint, ArrayList<List<String>> pages) {
        ArrayList<String> subLines = new ArrayList<>(lineCountInPage);
        String line;
        int start, lineLength;
        for (int m = startLine; m < lines.length; m++) {
            line = lines[m];
            if (!TextUtils.isEmpty(line)) {
                start = startPos;
                lineLength = line.length();
                while (start < lineLength) {
                    int subLineLength = textPaint.breakText(line, start, lineLength, true, maxWidth, null);
                    int end = start + subLineLength;
                    String subLine;
                    if (breakAtSpace) {
                        // step back to a space so that words are not split
                        while (end > start && end < lineLength && line.charAt(end) != ' ') {
                            end--;
                        }
                        if (end == start) {
                            end = start + subLineLength;
                        }
                    }
                    // a punctuation mark right after the break stays on this line
                    if (end > start && end + 1 < lineLength && TextPaintUtil.checkChar(line.charAt(end))) {
                        end++;
                    }
                    subLine = line.substring(start, end).trim();
                    if (!TextUtils.isEmpty(subLine)) {
                        subLines.add(subLine);
                    }
                    start = end;
                }
            }
            // startPos only applies to the resumed line; later lines wrap from their start.
            startPos = 0;
        }
        if (subLines.size() > 0) {
            // A leftover of one single-character line, such as a lone closing mark, joins the
            // previous page's last line instead of forming a page; with no previous page it
            // becomes a page.
            if (subLines.size() == 1) {
                String last = subLines.get(0);
                if (last.length() == 1) {
                    int pos = pages.size() - 1;
                    if (pos >= 0) {
                        List<String> temp = pages.get(pos);
                        int lastPos = temp.size() - 1;
                        if (lastPos >= 0) {
                            temp.set(lastPos, temp.get(lastPos) + last);
                            return;
                        }
                    }
                }
            }
            pages.add(subLines);
        }
    }
}

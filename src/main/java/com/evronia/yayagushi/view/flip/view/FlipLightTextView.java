/*
 * Draws a fading highlight over one character or word of the shown lines, located by a running
 * index across all lines. updateLightTextView stores the index and whether it counts characters or
 * space-separated words, then requests a redraw. onDraw walks lineList to find the line and offset
 * and fills one of three LightWord slots with the text, position and current time. It then draws
 * each slot whose 700 ms fade is still running. setLineList must be called before anything is lit.
 */
package com.evronia.yayagushi.view.flip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.flip.util.TextPaintUtil;

import java.util.List;

public class FlipLightTextView extends View {

    private List<String> lineList;

    /**
     * Fade length in ms; alpha falls linearly from 255 to 0 across it.
     */
    private final long WORD_LIGHT_DURATION_TIME = 700;

    /**
     * Slot chosen by mIndex % 3, so up to three recently lit words can fade at the same time.
     */
    private LightWord[] mLightWords;

    private int paddingTop;

    private int mIndex = -1;

    private Paint mPaint;

    /**
     * Set only by resetLightTextView and read by the repeat check in updateLightTextView.
     */
    private long mDrawTime;

    private boolean isChinese;

    public static final int TYPE_UPDATE_LIGHT_INDEX = 0, TYPE_CLEAR_LIGHT = 1, TYPE_REMAIN_UNCHANGED = 2;

    public FlipLightTextView(Context context) {
        this(context, null);
    }

    public FlipLightTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlipLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A plain View skips onDraw unless this is cleared.
        setWillNotDraw(false);
        mPaint = TextPaintUtil.getTextPaint(context);
        // The alpha in this color is replaced for each word in drawLightWord.
        mPaint.setColor(Color.parseColor("#FFFFCB00"));
        // Baseline of the first line; each later line adds dimen_20.
        paddingTop = getResources().getDimensionPixelSize(R.dimen.dimen_30);
        mLightWords = new LightWord[]{new LightWord(), new LightWord(), new LightWord()};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (CollectionsUtil.isEmpty(lineList) || mIndex < 0) {
            return;
        }

        // Each draw recomputes the position and sets the current slot's start time to now, so each
        // redraw restarts the current word's fade; onDraw schedules no further frame itself.
        if (isChinese) {
            computeChineseLightWord();
        } else {
            computeEnglishLightWord();
        }
        drawLightWord(canvas);
    }

    public static class LightWord {
        public float posX;
        public float posY;

        public long startTime;

        public String text;

        public void set(float posX, float posY, long startTime, String word) {
            this.posX = posX;
            this.posY = posY;

            this.text = word;

            this.startTime = startTime;
        }

        public void reset() {
            this.posX = 0;
            this.posY = 0;

            this.startTime = 0;

            this.text = null;
        }
    }

    private void drawLightWord(Canvas canvas) {

        for (LightWord word : mLightWords) {
            if (word != null && !TextUtils.isEmpty(word.text)) {
                long duration = System.currentTimeMillis() - word.startTime;
                if (duration < WORD_LIGHT_DURATION_TIME) {
                    // 210 ms after startTime, ratio is (700 - 210) / 700 = 0.7, giving alpha 178.
                    float ratio = (word.startTime + WORD_LIGHT_DURATION_TIME - System.currentTimeMillis()) / (WORD_LIGHT_DURATION_TIME * 1.0f);
                    mPaint.setAlpha((int) (ratio * 255));
                    canvas.drawText(word.text, word.posX, word.posY, mPaint);
                }
            }
        }
    }

    private void computeChineseLightWord() {
        int height = paddingTop;
        int currentIndex = 0, subCurrIndex = 0;
        for (int j = 0; j < lineList.size(); j++) {
            String line = lineList.get(j);
            currentIndex += subCurrIndex;
            subCurrIndex = mIndex - currentIndex;
            if (subCurrIndex >= 0 && subCurrIndex < line.length()) {
                addChineseWord2Arr(height, line, subCurrIndex);
                break;
            }
            subCurrIndex = line.length();

            height += getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20);
        }
    }

    private void addChineseWord2Arr(int height, String line, int subCurrIndex) {
        float w = 0;
        String word;
        if (subCurrIndex > 0) {
            // x is the width of the characters before the target; height becomes the text baseline
            // in drawText.
            w = mPaint.measureText(line, 0, subCurrIndex);
            word = line.substring(subCurrIndex, subCurrIndex + 1);
        } else {
            word = line.substring(0, 1);
        }
        mLightWords[mIndex % mLightWords.length].set(w, height, System.currentTimeMillis(), word);
    }


    private void computeEnglishLightWord() {
        int height = paddingTop;
        int currentIndex = 0, subCurrIndex = 0;
        for (int j = 0; j < lineList.size(); j++) {
            String line = lineList.get(j);
            // Splitting on single spaces turns doubled spaces into empty words that still count
            // toward mIndex.
            String[] words = line.split(" ");
            currentIndex += subCurrIndex;
            subCurrIndex = mIndex - currentIndex;
            if (subCurrIndex >= 0 && subCurrIndex < words.length) {
                addEnglishWord2Arr(height, words, subCurrIndex);
                break;
            }
            subCurrIndex = words.length;

            height += getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20);
        }
    }

    private void addEnglishWord2Arr(int height, String[] words, int subCurrIndex) {
        float w = 0;
        String word = words[subCurrIndex];
        if (subCurrIndex > 0) {
            StringBuilder pre = new StringBuilder();
            // Each earlier word is measured with its trailing space, which places the target just
            // after them.
            for (int k = 0; k < subCurrIndex; ++k) {
                String preWord = words[k];
                pre.append(preWord);
                pre.append(" ");
            }
            w = mPaint.measureText(pre.toString());
        }
        mLightWords[mIndex % mLightWords.length].set(w, height, System.currentTimeMillis(), word);
    }

    public void updateLightTextView(int type, boolean isChinese, int index) {
        switch (type) {
            case TYPE_UPDATE_LIGHT_INDEX:
                if (CollectionsUtil.isEmpty(lineList) || index < 0) {
                    return;
                }
                // A repeat of the current index is dropped while under 500 ms have passed since
                // the last reset. TYPE_REMAIN_UNCHANGED matches no case and does nothing.
                if (mIndex == index && System.currentTimeMillis() - mDrawTime < 500) {
                    return;
                }
                this.isChinese = isChinese;
                this.mIndex = index;
                invalidate();
                break;
            case TYPE_CLEAR_LIGHT:
                resetLightTextView();
                break;
        }
    }

    /**
     * Also clears every slot, so no fading word stays on screen after the redraw.
     */
    public void resetLightTextView() {
        mIndex = -1;
        if (mLightWords != null) {
            for (LightWord word : mLightWords) {
                word.reset();
            }
        }
        mDrawTime = System.currentTimeMillis();
        invalidate();
    }

    /**
     * Stores the list without redrawing; it is used from the next draw on.
     */
    public void setLineList(List<String> list) {
        lineList = list;
    }
}

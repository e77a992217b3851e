/*
 * Shows a chapter's story text as swipeable pages in a ViewPager, in Chinese or English, with a
 * dot indicator and word highlighting kept in step with audio playback. setData keeps both
 * word-timing lists and splits both texts into pages on an io thread with TextPaintUtil.parseText,
 * then installs the current language's adapter on the main thread. Highlighting runs as a loop:
 * updatePlayPosition turns a play position into a word index, and updateLightTextView passes that
 * index to the adapter's current page and reposts a runnable that reads the activity's play
 * position again. Page and word cursors are kept per language and rewound by resetIndexData. The
 * touch listener posts FlipViewPageEvent when the user swipes outward from the first or last page.
 */
package com.evronia.yayagushi.view.flip.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.SrtInfoBean;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.flip.event.FlipViewPageEvent;
import com.evronia.yayagushi.view.flip.util.TextPaintUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 翻页阅读，文字显示页面
 */

public class FlipPageTextView extends FrameLayout {

    private View view;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<View> indicatorView;
    /**
     * Saved page index per language, so switchLanguage and setAdapter can return to the page last
     * shown in that language.
     */
    private int mChinesePageIndex;
    private int mEnglishPageIndex;
    private TextPagerAdapter mChineseAdapter;
    private TextPagerAdapter mEnglishAdapter;
    private List<List<String>> mChineseTextList;
    private List<List<String>> mEnglishTextList;
    /**
     * Word cursors into the timing lists. The find methods resume scanning from here, so they only
     * move forward until a first-word match or resetIndexData sets them back to 0.
     */
    private int mChineseSrtIndex;
    private int mEnglishSrtIndex;
    private List<SrtInfoBean.WordListBean> mChineseSrtList;
    private List<SrtInfoBean.WordListBean> mEnglishSrtList;
    /**
     * Built once and reused, so removeSrtRunnable can cancel every pending post of it with a
     * single reference.
     */
    private Runnable mSrtRunnable;
    private PictureReadingActivity mActivity;
    private long mChapterId;
    private boolean isShow = true;
    private boolean isChinese = true;

    public FlipPageTextView(@NonNull Context context) {
        this(context, null);
    }

    public FlipPageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlipPageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run before setListeners, because viewPager is only assigned when the
        // layout is inflated.
        initData();
        initViews();
        setListeners();
    }

    private void initData() {
        indicatorView = new ArrayList<>();
    }

    private void initViews() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.pic_flip_item_text_view, this, true);
        viewPager = view.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected page is stored for whichever language is showing, so each language
                // keeps its own place.
                if (isChinese) {
                    mChinesePageIndex = position;
                } else {
                    mEnglishPageIndex = position;
                }
                updateIndicator(position);
            }
        });
        viewPager.setOnTouchListener(viewPageTouchListener);
    }

    /**
     * Pixel distances compared against MotionEvent.getX differences: a backward swipe needs 50 px,
     * a forward swipe needs 100 px.
     */
    private final int THRESHOLD_VALUE_TO_PRE_DISTANCE = 50;
    private final int THRESHOLD_VALUE_TO_NEXT_DISTANCE = 100;
    private OnTouchListener viewPageTouchListener = new OnTouchListener() {

        private float startX;
        private float endX;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    performClick();
                    startX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    endX = event.getX();
                    Log.i("hmm", "startX = " + startX + "--endX = " + endX);
                    // A positive distance means the finger moved left. For example, startX 300 and
                    // endX 180 give 120, which is more than 100, so on the last page the next
                    // chapter is requested.
                    float distance = startX - endX;
                    // With no text list for the active language, both values stay 0. The last-page
                    // test then compares 0 with -1 and never fires, so only the backward swipe can
                    // post an event.
                    int currentIndex = 0;
                    int size = 0;
                    if (isChinese && mChineseTextList != null) {
                        currentIndex = mChinesePageIndex;
                        size = mChineseTextList.size();
                    } else if (!isChinese && mEnglishTextList != null) {
                        currentIndex = mEnglishPageIndex;
                        size = mEnglishTextList.size();
                    }
                    //第一页，手指从左向右滑动
                    if (currentIndex == 0 && distance < 0 && Math.abs(distance) >= THRESHOLD_VALUE_TO_PRE_DISTANCE) {
                        EventBus.getDefault().post(new FlipViewPageEvent(false));
                        // Returning true consumes the up event, so the ViewPager does not also
                        // settle a page scroll.
                        return true;
                    }
                    //最后一页，手指从右向左滑动
                    if (currentIndex == size - 1 && distance > THRESHOLD_VALUE_TO_NEXT_DISTANCE) {
                        EventBus.getDefault().post(new FlipViewPageEvent(true));
                        return true;
                    }
                    break;
            }
            //viewpage正常滑动
            return false;
        }
    };

    public boolean isShow() {
        return isShow;
    }

    /**
     * srtInfoBean is dereferenced at once, so it must not be null. INVISIBLE keeps the text area's
     * layout space while it is hidden.
     */
    public void setData(PictureReadingActivity activity, boolean showText, boolean chinese, long chapterId, SrtInfoBean srtInfoBean) {
        mActivity = activity;
        isChinese = chinese;
        mChapterId = chapterId;
        isShow = showText;
        view.setVisibility(showText ? VISIBLE : INVISIBLE);
        mChineseSrtList = srtInfoBean.wordList;
        mEnglishSrtList = srtInfoBean.englishWordList;
        initTextAdapter(srtInfoBean);
    }

    private void initTextAdapter(final SrtInfoBean srtInfoBean) {
        // Pagination runs on an io thread. The result is applied in accept by reading the
        // isChinese field at delivery time, so a switchLanguage call made while parsing is still
        // respected.
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                initChineseAdapter(srtInfoBean.content);
                initEnglishAdapter(srtInfoBean.englishContent);
                emitter.onNext(isChinese);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                setAdapter(isChinese);
                // The transformer is applied only after the adapter is set.
                viewPager.setPageTransformer(true, new DepthPageTransformer());
            }
        });
    }

    private void initChineseAdapter(String chineseString) {
        // Empty Chinese text leaves the Chinese list and adapter as they were, so setAdapter(true)
        // skips them while they are still null.
        if (TextUtils.isEmpty(chineseString)) {
            return;
        }
        mChineseTextList = TextPaintUtil.parseText(getContext(),false, 2, chineseString);
        mChineseAdapter = new TextPagerAdapter(true, mChineseTextList);
    }

    private void initEnglishAdapter(String englishString) {
        // Empty English text still gets an adapter with no pages. Its dataArray stays null, so
        // highlighting updates return straight away.
        if (TextUtils.isEmpty(englishString)) {
            mEnglishTextList = new ArrayList<>();
            mEnglishAdapter = new TextPagerAdapter(false, mEnglishTextList);
            return;
        }
        mEnglishTextList = TextPaintUtil.parseText(getContext(),true, 2, englishString);
        mEnglishAdapter = new TextPagerAdapter(false, mEnglishTextList);
    }

    private void setAdapter(boolean chinese) {
        if (chinese) {
            if (mChineseTextList != null) {
                // Nothing changes on screen while the chosen language's list is null.
                setAdapter(mChineseAdapter, mChinesePageIndex, mChineseTextList.size());
            }
        } else {
            if (mEnglishTextList != null) {
                setAdapter(mEnglishAdapter, mEnglishPageIndex, mEnglishTextList.size());
            }
        }
    }

    private void setAdapter(TextPagerAdapter adapter, int pageIndex, int size) {
        if (adapter != null) {
            viewPager.setAdapter(adapter);
            addIndicator(size);
            // setCurrentItem must come after setAdapter, because a new adapter starts at item 0.
            // Moving to a saved index fires onPageSelected, which moves the dot highlight.
            viewPager.setCurrentItem(pageIndex);
        }
    }

    private void addIndicator(int size) {
        // A single page shows no dots. Otherwise the dots are rebuilt from scratch, so calling
        // this again never adds duplicate dots.
        if (size > 1) {
            indicatorLayout.setVisibility(VISIBLE);
            indicatorLayout.removeAllViews();
            indicatorView.clear();
            for (int i = 0; i < size; i++) {
                View indicatorItem = newIndicator(i);
                indicatorLayout.addView(indicatorItem);
                indicatorView.add(indicatorItem);
            }
            updateIndicator(0);
        } else {
            indicatorLayout.setVisibility(GONE);
        }
    }

    private void updateIndicator(int position) {
        // Every dot is shrunk to dimen_3 and unselected, then only the dot at position grows to
        // dimen_4, so exactly one dot looks active.
        for (View v : indicatorView) {
            v.setSelected(false);
            setViewSize(v, getResources().getDimensionPixelSize(R.dimen.dimen_3));
        }
        View selected = indicatorView.get(position);
        setViewSize(selected, getResources().getDimensionPixelSize(R.dimen.dimen_4));
        selected.setSelected(true);
    }

    private View newIndicator(int position) {
        View view = new View(getContext());
        // New dots start at dimen_5 square until updateIndicator resizes them. Only dots after the
        // first get the dimen_6 left gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dimen_5), getResources().getDimensionPixelSize(R.dimen.dimen_5));
        if (position > 0) {
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        }
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.flip_indicator_bg);
        return view;
    }

    /**
     * Callers pass state 0 with a word index to highlight, state 1 with -1 before the first word,
     * and state 2 with -1 in a gap before the next word.
     */
    public void updateLightTextView(int state, boolean chinese, int startIndex, int millisecond, ViewPager viewPager) {
        TextPagerAdapter adapter = chinese ? mChineseAdapter : mEnglishAdapter;
        if (adapter != null) {
            adapter.updateLightText(state, chinese, startIndex, viewPager);
        }
        // The next check waits for the current word to end, with at least 100 ms. For example, a
        // word ending 450 ms from now gives a delay of 480 ms, and 0 gives 100 ms.
        int delay = millisecond < 100 ? 100 : millisecond + 30;
        if (mSrtRunnable == null) {
            mSrtRunnable = new Runnable() {
                @Override
                public void run() {
                    int currentPosition = 0;
                    // When the activity is gone or finishing, position 0 is used, which takes the
                    // state-1 path in the update methods.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        currentPosition = ((PictureReadingActivity) getContext()).getPlayPosition();
                    }
                    updatePlayPosition(false, currentPosition);
                }
            };
        }
        postDelayed(mSrtRunnable, delay);
    }

    public void updatePlayPosition(boolean isFirst, int position) {
        // Updates happen only when this view's chapter is the one playing, and only while audio
        // plays, unless isFirst forces one update, for example when paused.
        if (mActivity != null && mActivity.getPlayingChapterId() == mChapterId && (isFirst || mActivity.isPlaying())) {
            if (isChinese) {
                if (mChineseSrtList != null && !mChineseSrtList.isEmpty() && mChineseAdapter != null) {
                    updateLightTextByChinese(position);
                }
            } else {
                if (mEnglishSrtList != null && !mEnglishSrtList.isEmpty() && mEnglishAdapter != null) {
                    updateLightTextByEnglish(position);
                }
            }
        }
    }

    private void updateLightTextByChinese(int millisecond) {
        // A position below 1 ms counts as not started.
        if (millisecond < 1 || mChineseSrtList.isEmpty()) {
            updateLightTextView(1, true, -1, 0, viewPager);
            return;
        }
        SrtInfoBean.WordListBean wordListBean = mChineseSrtList.get(0);
        if (millisecond < wordListBean.beginTime) {
            updateLightTextView(1, true, -1, 0, viewPager);
        } else if (millisecond < wordListBean.endTime) {
            mChineseSrtIndex = 0;
            updateLightTextView(0, true, 0, 0, viewPager);
        } else {
            findChineseLightTextIndex(millisecond);
        }
    }

    private void findChineseLightTextIndex(int millisecond) {
        // The scan goes forward from the saved cursor. For example, with the cursor at 3, word 3
        // timed 1200 to 1500 and position 1350, word 3 is highlighted and the next check waits 150
        // + 30 = 180 ms. At 1600 the cursor moves to 4, and if word 4 starts at 1700, state 2 is
        // sent and the cursor stays at 4.
        while (mChineseSrtIndex < mChineseSrtList.size()) {
            SrtInfoBean.WordListBean wordListBean = mChineseSrtList.get(mChineseSrtIndex);
            if (wordListBean != null) {
                String content = wordListBean.word;
                // Entries with zero begin and end times and a first character that fails
                // TextPaintUtil.checkChar are highlighted at once, whatever the play position is.
                if (wordListBean.beginTime == 0 && wordListBean.endTime == 0 && !TextUtils.isEmpty(content) && !TextPaintUtil.checkChar(content.charAt(0))) {
                    updateLightTextView(0, true, mChineseSrtIndex, 0, viewPager);
                    //手动将mChineseSrtIndex+1，防止下次更新时重复命中同一条而陷入循环
                    mChineseSrtIndex++;
                    break;
                }
                if (millisecond < wordListBean.beginTime) {
                    updateLightTextView(2, true, -1, 0, viewPager);
                    break;
                }
                if (millisecond <= wordListBean.endTime) {
                    // Entries whose first character fails checkChar are the only ones highlighted.
                    // Other entries, and null entries, are passed over by the increment below.
                    if (!TextUtils.isEmpty(content) && !TextPaintUtil.checkChar(content.charAt(0))) {
                        updateLightTextView(0, true, mChineseSrtIndex, wordListBean.endTime - millisecond, viewPager);
                        break;
                    }
                }
            }
            // Once the cursor reaches the end of the list, no more words are highlighted until the
            // cursor is reset.
            mChineseSrtIndex++;
        }
    }

    private void updateLightTextByEnglish(int millisecond) {
        // Mirrors the Chinese path, using the English list, cursor and adapter.
        if (millisecond < 1 || mEnglishSrtList.isEmpty()) {
            updateLightTextView(1, false, -1, 0, viewPager);
            return;
        }
        SrtInfoBean.WordListBean wordListBean = mEnglishSrtList.get(0);
        if (millisecond < wordListBean.beginTime) {
            updateLightTextView(1, false, -1, 0, viewPager);
        } else if (millisecond < wordListBean.endTime) {
            mEnglishSrtIndex = 0;
            updateLightTextView(0, false, 0, 0, viewPager);
        } else {
            findEnglishLightTextIndex(millisecond);
        }
    }

    private void findEnglishLightTextIndex(int millisecond) {
        // Same forward scan as findChineseLightTextIndex, working on the English cursor.
        while (mEnglishSrtIndex < mEnglishSrtList.size()) {
            SrtInfoBean.WordListBean wordListBean = mEnglishSrtList.get(mEnglishSrtIndex);
            if (wordListBean != null) {
                String content = wordListBean.word;
                if (wordListBean.beginTime == 0 && wordListBean.endTime == 0 && !TextUtils.isEmpty(content) && !TextPaintUtil.checkChar(content.charAt(0))) {
                    updateLightTextView(0, false, mEnglishSrtIndex, 0, viewPager);
                    //手动将mEnglishSrtIndex+1，防止下次更新时重复命中同一条而陷入循环
                    mEnglishSrtIndex++;
                    break;
                }
                if (millisecond < wordListBean.beginTime) {
                    updateLightTextView(2, false, -1, 0, viewPager);
                    break;
                }
                if (millisecond <= wordListBean.endTime) {
                    if (!TextUtils.isEmpty(content) && !TextPaintUtil.checkChar(content.charAt(0))) {
                        updateLightTextView(0, false, mEnglishSrtIndex, wordListBean.endTime - millisecond, viewPager);
                        break;
                    }
                }
            }
            mEnglishSrtIndex++;
        }
    }

    public void removeSrtRunnable() {
        if (mSrtRunnable != null) {
            // removeCallbacks drops every queued post of this runnable, which ends the polling
            // loop.
            removeCallbacks(mSrtRunnable);
        }
    }

    public void resetIndexData() {
        mChinesePageIndex = 0;
        mEnglishPageIndex = 0;
        mChineseSrtIndex = 0;
        mEnglishSrtIndex = 0;
        // The page is moved only when pages have been created. Both adapters' highlight views are
        // cleared whether or not they are showing.
        if (viewPager != null && viewPager.getChildCount() > 0) {
            viewPager.setCurrentItem(0);
        }
        if (mChineseAdapter != null) {
            mChineseAdapter.resetLightTextViews();
        }
        if (mEnglishAdapter != null) {
            mEnglishAdapter.resetLightTextViews();
        }
    }

    public void switchLanguage(boolean chinese) {
        // Only the adapter and indicator change. Each language's word cursor stays where it was.
        isChinese = chinese;
        setAdapter(isChinese);
    }

    public boolean switchView() {
        isShow = !isShow;
        // A translation of 0 means the text is fully in place. Hiding slides it down by its
        // measured height and leaves it VISIBLE, and showing slides it back after 104 ms.
        float y = view.getTranslationY();
        if (isShow) {
            view.setVisibility(VISIBLE);
            if (!Utils.isFloatEqual(y, 0)) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getMeasuredHeight(), 0}).setDuration(400).start();
                    }
                }, 104);
            }
        } else {
            if (Utils.isFloatEqual(y, 0)) {
                ObjectAnimator.ofFloat(view, "translationY", new float[]{0, view.getMeasuredHeight()}).setDuration(400).start();
            }
        }
        // Returns the new visibility state so the caller can update its own controls.
        return isShow;
    }

    private void setViewSize(View view, int size) {
        // The view must already have layout params. Indicator dots get them in newIndicator.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }

    /**
     * One page per list of lines. dataArray tracks each page's range of global word indices and
     * its live highlight view, and stays null when there is no text.
     */
    public static class TextPagerAdapter extends PagerAdapter {
        public boolean isChinese;
        public List<List<String>> textList;
        public FlipTextViewData[] dataArray;

        public TextPagerAdapter(boolean isChinese, List<List<String>> textList) {
            this.isChinese = isChinese;
            this.textList = textList;
            if (textList != null && !textList.isEmpty()) {
                dataArray = new FlipTextViewData[this.textList.size()];
            }
        }

        @Override
        public int getCount() {
            return textList == null ? 0 : textList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent, so the page is attached only by the addView call below.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pic_flip_item_page_content, null);
            FlipTextView textView = (FlipTextView) view.findViewById(R.id.ftv_content);
            FlipLightTextView lightTextView = (FlipLightTextView) view.findViewById(R.id.ftv_light_text);
            List<String> lineList = textList.get(position);
            textView.setLineList(lineList);
            lightTextView.setLineList(lineList);
            // Ranges are computed when a page is created and depend on the previous page's range.
            recordPageData(position, lineList, lightTextView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view reference is dropped. The index range is kept so the page can be
            // recreated later with the same numbering.
            if (dataArray != null && position < dataArray.length && dataArray[position] != null) {
                dataArray[position].lightTextView = null;
            }
            container.removeView((View) object);
        }

        /**
         * 记录页面上的相关数据，比如起止index、highLight view的引用
         */
        public final void recordPageData(int position, List<String> lineList, FlipLightTextView lightTextView) {
            if (lineList == null || dataArray == null || position >= dataArray.length) {
                return;
            }
            //使用上一页最后一个文字的index计算本页的起止index
            if (dataArray[position] == null) {
                dataArray[position] = new FlipTextViewData();
            }
            // If the previous page has never been recorded, numbering starts again from 0 on this
            // page.
            int lastEndIndex = position > 0 && dataArray[position - 1] != null ? dataArray[position - 1].endIndex : -1;
            int totalLength = 0;
            // Chinese counts characters, English counts space-separated words. For example,
            // Chinese page 0 with lines of 12 and 10 characters covers 0 to 21, and a 20-character
            // page 1 covers 22 to 41.
            if (isChinese) {
                for (String line : lineList) {
                    totalLength += line.length();
                }
            } else {
                for (String line : lineList) {
                    totalLength += line.split(" ").length;
                }
            }
            dataArray[position].startIndex = lastEndIndex + 1;
            dataArray[position].endIndex = lastEndIndex + totalLength;
            dataArray[position].lightTextView = lightTextView;
        }

        public void updateLightText(int lrcStatus, boolean isChinese, int info, ViewPager viewPager) {
            // Only the page currently shown can be highlighted. Indices for pages that are not
            // showing are ignored.
            if (dataArray == null || viewPager.getCurrentItem() >= dataArray.length) {
                return;
            }
            FlipTextViewData data = dataArray[viewPager.getCurrentItem()];
            if (data == null || data.lightTextView == null) {
                return;
            }
            // A margin of five indices past the page's end is still accepted, so words spilling
            // slightly past a page boundary are not lost.
            if (info < data.startIndex || info > data.endIndex + 5) {
                //不处理index不在startIndex到endIndex+5范围内的highLightView
                return;
            }
            //info转换为相对于本页startIndex的偏移量
            data.lightTextView.updateLightTextView(lrcStatus, isChinese, info - data.startIndex);
            // For example, with page 1 covering 22 to 41, info 30 highlights offset 8, and info 41
            // highlights offset 19 and then turns the page. ViewPager clamps the item at the last
            // page.
            if (info >= data.endIndex) {
                //index到达本页的结束index时，翻到下一页
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }

        public void resetLightTextViews() {
            // Only pages with a live highlight view are reset.
            if (dataArray != null && dataArray.length > 0) {
                for (FlipTextViewData data : dataArray) {
                    if (data != null && data.lightTextView != null) {
                        data.lightTextView.resetLightTextView();
                    }
                }
            }
        }
    }

    public static class FlipTextViewData {
        public FlipLightTextView lightTextView;
        /**
         * -1 means the page range has not been computed yet.
         */
        public int startIndex = -1;
        public int endIndex = -1;

        private FlipTextViewData() {
        }
    }

    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        private DepthPageTransformer() {
        }

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            if (position < -1) {
                page.setAlpha(0f);
            } else if (position <= 0) {
                page.setAlpha(1f);
                page.setTranslationX(0);
            } else if (position <= 1) {
                page.setAlpha(1 - position);
                page.setTranslationX(pageWidth * -position);
            } else {
                page.setAlpha(0f);
            }
        }
    }
}

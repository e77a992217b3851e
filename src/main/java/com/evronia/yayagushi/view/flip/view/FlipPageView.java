/*
 * Renders one page of a flip-style picture reader. setPageData decides, per chapter item, whether
 * to show the cached cover with subtitle text, a download error or progress state, or a purchase
 * state, and records the choice in viewState. On the content path the cover bitmap is read from
 * the disk cache on an IO thread and set on the main thread. The text, language button and toggle
 * and play backgrounds are set from parsed subtitle data. Clicks on the lock, text toggle and
 * language buttons are posted as events on the default EventBus, while tracked animators and the
 * bitmap subscription are released through stopRotationAnim and recycle.
 */
package com.evronia.yayagushi.view.flip.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.resource.SrtInfoBean;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureReadingFragment;
import com.evronia.yayagushi.utils.GsonHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbCacheUtil;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;
import com.evronia.yayagushi.view.flip.event.FlipActionEvent;
import com.evronia.yayagushi.view.flip.event.LockStateEvent;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

public class FlipPageView extends FrameLayout implements Cloneable, View.OnClickListener {

    /**
     * Codes written to viewState by showContentView, showStateErrorView and showBuyView.
     */
    public static int VIEW_STATE_NORMAL = 0;
    public static int VIEW_STATE_ERROR = 1;
    public static int VIEW_STATE_BUY = 2;

    private ImageView lockIv;
    private ImageView contentIv;
    private ImageView mLanguageSwitchIv;
    private FlipPageTitleView pageTitleView;
    private FlipPageImageView pageImageView;
    private FlipPageStateView pageStateView;
    private FlipPageTextView pageContentView;
    private FontTextView mPageNumFtv;

    private ObjectAnimator lockAnimator;
    private ObjectAnimator mPageNumAnimator;

    /**
     * Page index and total passed to setPageNum. Both are stored by setPageData before any content
     * is built.
     */
    public int mCurrIndex;
    private int mChapterCount;
    public int viewState;
    /**
     * Id of the chapter item shown on the content path. initImageView also uses it as the cache
     * key for the cover bitmap.
     */
    private long mChapterItemId;

    /**
     * isShowTitle, isShowBottom and isShowLock start from setConfig. isShowBottom is then replaced
     * by switchView, and isShowLock by the lock methods. isMultilingual and hasContent are
     * recomputed by initTextContent on each content render.
     */
    private boolean isHideBtnDir;
    private boolean isShowTitle;
    private boolean isShowBottom;
    private boolean isShowLock;
    private boolean isMultilingual;
    private boolean hasContent;
    private boolean isChinese;

    private StaticPictureReadingFragment mFragment;
    private View mContentIvBg;
    private View mPagePlayBtBg;

    /**
     * Subscription of the pending cover load, disposed by recycle.
     */
    private Disposable mSubscribe;


    public FlipPageView(@NonNull Context context) {
        this(context, null);
    }

    public FlipPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance.
     */
    public FlipPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout attached to this view and casts each child to its expected type. All
     * three clickable children route to onClick.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pic_flip_item_content_view, this, true);
        pageTitleView = (FlipPageTitleView) rootView.findViewById(R.id.page_title);
        pageImageView = (FlipPageImageView) rootView.findViewById(R.id.page_cover);
        pageContentView = (FlipPageTextView) rootView.findViewById(R.id.page_content);
        pageStateView = (FlipPageStateView) rootView.findViewById(R.id.page_state_view);
        lockIv = (ImageView) rootView.findViewById(R.id.lock_iv);
        mPageNumFtv = (FontTextView) rootView.findViewById(R.id.ftv_page_num);
        contentIv = (ImageView) rootView.findViewById(R.id.content_iv);
        mContentIvBg = rootView.findViewById(R.id.view_content_iv_bg);
        mPagePlayBtBg = rootView.findViewById(R.id.view_page_play_bt_bg);
        mLanguageSwitchIv = (ImageView) rootView.findViewById(R.id.iv_language_switch);

        lockIv.setOnClickListener(this);
        contentIv.setOnClickListener(this);
        mLanguageSwitchIv.setOnClickListener(this);
    }

    /**
     * Sets lock visibility at once, with no animation, and records the state that switchLockView
     * toggles from.
     */
    public void setLockIv(boolean isChecked) {
        lockIv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        isShowLock = isChecked;
    }

    /**
     * Slides the lock over 200 ms between 0 and minus its measured height. Hiding leaves it
     * VISIBLE but shifted up by its full height. Showing first sets VISIBLE in case setLockIv left
     * it GONE. Before layout the measured height is 0, so the animation has no movement.
     */
    public void switchLockView() {
        if (isShowLock) {
            isShowLock = false;
            lockAnimator = ObjectAnimator.ofFloat(lockIv, "translationY", 0, -lockIv.getMeasuredHeight()).setDuration(200);
            lockAnimator.start();
        } else {
            isShowLock = true;
            lockIv.setVisibility(View.VISIBLE);
            lockAnimator = ObjectAnimator.ofFloat(lockIv, "translationY", -lockIv.getMeasuredHeight(), 0).setDuration(200);
            lockAnimator.start();
        }
    }

    /**
     * pageContentView.switchView returns the new bottom state. The toggle icon, its background and
     * the play background then animate to match, and the language button is only touched on
     * multilingual pages.
     */
    public void switchView() {
        isShowBottom = pageContentView.switchView();
        updateContentSwitchIv();
        if (isMultilingual) {
            mLanguageSwitchIv.setVisibility(isShowBottom ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Moves and flips the given view over 504 ms. With the bottom shown and the view displaced, it
     * slides from dimen_35 back to 0 while rotating 180 to 0. With the bottom hidden and the view
     * at 0, it does the reverse. The translation check makes repeated calls in the same state
     * start an empty set, so the view does not jump.
     */
    private void updateContentSwitchIv(View contentIv) {
        int distance = getResources().getDimensionPixelSize(R.dimen.dimen_35);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(504);
        animatorSet.setTarget(contentIv);

        float translationY = contentIv.getTranslationY();
        if (isShowBottom) {
            if (!Utils.isFloatEqual(translationY, 0F)) {
                animatorSet
                        .play(ObjectAnimator.ofFloat(contentIv, "translationY", distance, 0))
                        .with(ObjectAnimator.ofFloat(contentIv, "rotation", 180, 0));
            }
        } else {
            if (Utils.isFloatEqual(translationY, 0F)) {
                animatorSet
                        .play(ObjectAnimator.ofFloat(contentIv, "translationY", 0, distance))
                        .with(ObjectAnimator.ofFloat(contentIv, "rotation", 0, 180));
            }
        }
        animatorSet.start();
    }


    /**
     * Runs on both the icon and its background so they stay aligned, then moves the play button
     * background.
     */
    private void updateContentSwitchIv() {
        updateContentSwitchIv(contentIv);
        updateContentSwitchIv(mContentIvBg);
        updatePlayBtBg();
    }


    public long getChapterItemId() {
        return mChapterItemId;
    }

    public FlipPageTextView getPageContentView() {
        return pageContentView;
    }

    public FlipPageStateView getPageStateView() {
        return pageStateView;
    }

    public FlipPageTitleView getPageTitleView() {
        return pageTitleView;
    }

    /**
     * Cancels and clears the lock and page-number animators and the title and state view
     * animations.
     */
    public void stopRotationAnim() {
        if (lockAnimator != null) {
            lockAnimator.cancel();
            lockAnimator = null;
            lockIv.clearAnimation();
        }
        pageTitleView.cancelAnimation();
        pageStateView.cancleAnimation();

        if (mPageNumAnimator != null) {
            mPageNumAnimator.cancel();
            mPageNumAnimator = null;
        }
    }

    public boolean isShowBottom() {
        return isShowBottom;
    }

    public boolean isShowLock() {
        return isShowLock;
    }

    /**
     * Read along setPageData's rendering path, so values set here take effect on the next
     * setPageData call.
     */
    public void setConfig(boolean isShowTitle, boolean isShowBottom, boolean isShowLock, boolean isChinese) {
        this.isShowTitle = isShowTitle;
        this.isShowBottom = isShowBottom;
        this.isShowLock = isShowLock;
        this.isChinese = isChinese;
    }

    public void setOnTouchEventListener(FlipPageImageView.OnTouchEventListener listener) {
        if (pageImageView != null) {
            pageImageView.setOnTouchEventListener(listener);
        }
    }

    public boolean isEnableAutoToNext() {
        return pageImageView != null && pageImageView.isEnableAutoToNext();
    }

    /**
     * Loads the cover for this chapter from the resource's cover directory. If the cache has no
     * bitmap, the stream only completes and the image is left unchanged.
     */
    private void initImageView(ResourceDetail detail) {
        //拼接当前显示的图片路径
        long detailId = detail.id;
        mSubscribe = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Bitmap> e) throws Exception {
                String parentPath = HbDownloadHelper.getCoverDir(detailId);
                File cacheFile = new File(parentPath);
                // mChapterItemId is read when the IO work runs, not when the load is started.
                Bitmap bitmap = HbCacheUtil.getInstance().getBitmap(cacheFile, String.valueOf(mChapterItemId));
                if (bitmap != null) {
                    e.onNext(bitmap);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                SoftReference<Bitmap> softReference = new SoftReference<>(bitmap);
                if (softReference.get() != null) {
                    pageImageView.setImageBitmap(softReference.get());
                }
            }
        });
    }

    private void initPageTitle(ChapterItem chapterItem) {
        pageTitleView.setVisibility(View.VISIBLE);
        pageTitleView.setData(isShowTitle);
    }

    /**
     * Parses the subtitle JSON and fills empty text fields from the database row. A language
     * counts as available when its text is non-empty. this.isChinese can only be cleared here,
     * never set. Example: configured Chinese with empty Chinese text and English "Hi" gives
     * isChinese false, hasContent true and isMultilingual false, so English is shown and the
     * language button stays invisible.
     */
    private void initTextContent(PictureReadingActivity activity, ResourceDetail detail, DownloadPictureItem downloadPictureItem) {
        SrtInfoBean srtInfoBean = json2SrtInfoBean(downloadPictureItem.srtJson);
        if (TextUtils.isEmpty(srtInfoBean.content)) {
            srtInfoBean.content = downloadPictureItem.content;
        }
        if (TextUtils.isEmpty(srtInfoBean.englishContent)) {
            srtInfoBean.englishContent = downloadPictureItem.englishContent;
        }
        boolean isChinese = !TextUtils.isEmpty(srtInfoBean.content);
        boolean isEnglish = !TextUtils.isEmpty(srtInfoBean.englishContent);
        isMultilingual = detail.isMultilingual() && isChinese && isEnglish;

        hasContent = isChinese || isEnglish;
        this.isChinese = this.isChinese && isChinese;


        // The button shows the target language: while Chinese is displayed it shows the English
        // icon.
        int languageSwitchIvVisibility = View.INVISIBLE;
        if (isMultilingual && isShowBottom) {
            languageSwitchIvVisibility = VISIBLE;
            mLanguageSwitchIv.setImageResource(this.isChinese ?
                    R.drawable.btn_en_picture_book : R.drawable.btn_chinese_picture_book);
            mLanguageSwitchIv.setContentDescription(this.isChinese ? "切换到英文" : "切换到中文");
        }

        mLanguageSwitchIv.setVisibility(languageSwitchIvVisibility);

        // With text, the toggle icon is shown and the play background follows isShowBottom.
        // Without text, the toggle is hidden, the text view is told the bottom is not shown and
        // the play background stays visible.
        if (hasContent) {
            contentIv.setVisibility(View.VISIBLE);
            pageContentView.setData(activity, isShowBottom, this.isChinese, downloadPictureItem.id, srtInfoBean);
            mPagePlayBtBg.setVisibility(isShowBottom ? VISIBLE : View.INVISIBLE);
            updateContentSwitchIv();
        } else {
            contentIv.setVisibility(View.INVISIBLE);
            mPagePlayBtBg.setVisibility(VISIBLE);
            pageContentView.setData(activity, false, this.isChinese, downloadPictureItem.id, srtInfoBean);
        }
    }

    /**
     * Never returns null. An empty string, unparsable JSON or a JSON null each yield an empty
     * SrtInfoBean.
     */
    private SrtInfoBean json2SrtInfoBean(String srtInfoStr) {
        SrtInfoBean srtInfoBean = null;
        if (!TextUtils.isEmpty(srtInfoStr)) {
            try {
                srtInfoBean = GsonHelper.createGson().fromJson(srtInfoStr, SrtInfoBean.class);
            } catch (Exception e) {
                srtInfoBean = new SrtInfoBean();
            }
        }
        if (srtInfoBean == null) {
            srtInfoBean = new SrtInfoBean();
        }
        return srtInfoBean;
    }

    private void showChapterDir(ResourceDetailSet set) {
        pageTitleView.showChapterDir(set);
    }

    /**
     * Picks the page state. A readable chapter shows content only when it has a database row and a
     * cached cover; otherwise it shows the error view. An unreadable chapter shows the buy view.
     * isJump controls whether the fragment's play button is set here and is passed on as the error
     * view's isUpdate. When set is null, only lock visibility is refreshed. When set is non-null,
     * chapterItem must not be null.
     */
    public void setPageData(PictureReadingActivity activity, StaticPictureReadingFragment viewHolderFragment, boolean isJump, ResourceDetailSet set, ChapterItem chapterItem, int currIndex, int chapterCount) {
        this.mCurrIndex = currIndex;
        this.mChapterCount = chapterCount;
        this.mFragment = viewHolderFragment;
        if (set != null) {
            isHideBtnDir = set.getResourceDetail().isHideBtnDir();
            if (chapterItem.canRead(set.getResourceDetail().id, 1, chapterItem)) {
                DownloadPictureItem pictureItem = DownloadPictureDatabaseHelper.getPicture(chapterItem.id);
                if (pictureItem != null && HbDownloadHelper.isCoverCached(set.getResourceDetail().id,chapterItem.id)) {
                    if (isJump) {
                        viewHolderFragment.setPlayButtonVisibility(View.VISIBLE);
                    }
                    showContentView(activity, set, chapterItem, pictureItem);
                } else {
                    if (isJump) {
                        viewHolderFragment.setPlayButtonVisibility(View.INVISIBLE);
                    }
                    showStateErrorView(isJump, chapterItem);
                }
            } else {
                if (isJump) {
                    viewHolderFragment.setPlayButtonVisibility(View.INVISIBLE);
                }
                showBuyView(chapterItem);
            }
        }
        lockIv.setVisibility(isShowLock ? View.VISIBLE : View.GONE);
    }

    /**
     * mChapterItemId is set before initImageView because the background load reads it.
     * showStateView(2) marks the content state that updatePlayBtVisibility checks.
     */
    private void showContentView(PictureReadingActivity activity, ResourceDetailSet set, ChapterItem chapterItem, DownloadPictureItem downloadPictureItem) {
        ResourceDetail detail = set.getResourceDetail();
        mChapterItemId = chapterItem.id;

        initPageTitle(chapterItem);
        setPageNum(mCurrIndex, mChapterCount);
        showChapterDir(set);
        initTextContent(activity, detail, downloadPictureItem);
        initImageView(detail);


        pageStateView.setVisibility(View.GONE);
        pageStateView.setHideBtnDirFlag(isHideBtnDir);
        pageStateView.showStateView(2);
        viewState = VIEW_STATE_NORMAL;
    }

    /**
     * Hides the title and page number and shows the state view with the chapter name and purchase
     * data.
     */
    private void showBuyView(ChapterItem chapterItem) {
        pageStateView.setVisibility(View.VISIBLE);
        pageTitleView.setVisibility(View.GONE);
        mPageNumFtv.setAlpha(0);
        pageStateView.setTitle(chapterItem.name);
        viewState = VIEW_STATE_BUY;
        pageStateView.setHideBtnDirFlag(isHideBtnDir);
        pageStateView.showStateView(3);
        pageStateView.setBuyData(chapterItem);

    }

    /**
     * With isUpdate true the state view shows state 0. Otherwise it shows state 1 with its
     * progress reset to "0%".
     */
    private void showStateErrorView(boolean isUpdate, ChapterItem chapterItem) {
        pageStateView.setVisibility(View.VISIBLE);
        pageTitleView.setVisibility(View.GONE);
        mPageNumFtv.setAlpha(0);
        pageStateView.setTitle(chapterItem.name);
        viewState = VIEW_STATE_ERROR;
        pageStateView.setHideBtnDirFlag(isHideBtnDir);
        if (isUpdate) {
            pageStateView.showStateView(0);
        } else {
            pageStateView.showStateView(1);
            pageStateView.updateProgress("0%");
        }
    }

    /**
     * The lock button posts a LockStateEvent. The text toggle posts an event only when the page
     * has text, else shows a toast. The language button is debounced by Utils.isRapidClick.
     */
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lock_iv) {
            EventBus.getDefault().post(new LockStateEvent(true));
        } else if (id == R.id.content_iv) {
            if (hasContent) {
                EventBus.getDefault().post(new FlipActionEvent(1));
            } else {
                ToastUtil.showCustomToast("暂无文本");
            }
        } else if (id == R.id.iv_language_switch) {
            if (!Utils.isRapidClick()) {
                EventBus.getDefault().post(new FlipActionEvent(7));
            }
        }
    }


    /**
     * The play button and its background are shown only while the state view is in state 2, which
     * showContentView sets. Does nothing until setPageData has stored the fragment.
     */
    public void updatePlayBtVisibility() {
        if (mFragment != null) {
            if (pageStateView.getState() == 2) {
                mFragment.setPlayButtonVisibility(View.VISIBLE);
                updatePlayBtBgVisibility(View.VISIBLE);
            } else {
                mFragment.setPlayButtonVisibility(View.INVISIBLE);
                updatePlayBtBgVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Returns early when nothing changes. While the bottom is hidden the background can only go
     * from VISIBLE to INVISIBLE. Example: bottom hidden, background INVISIBLE and VISIBLE
     * requested, so nothing happens.
     */
    public void updatePlayBtBgVisibility(int visibility) {
        if (visibility == mPagePlayBtBg.getVisibility()) {
            return;
        }

        if (isShowBottom) {
            mPagePlayBtBg.setVisibility(visibility);
        } else {
            if (mPagePlayBtBg.getVisibility() == View.VISIBLE) {
                mPagePlayBtBg.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * margin is dimen_20 plus the view's measured height, so hiding slides it fully below its
     * resting place. It uses the same translation check as the toggle icon. Showing sets VISIBLE
     * before sliding up; hiding leaves visibility unchanged.
     */
    public void updatePlayBtBg() {
        int margin = getResources().getDimensionPixelSize(R.dimen.dimen_20)
                + mPagePlayBtBg.getMeasuredHeight();
        float translationY = mPagePlayBtBg.getTranslationY();
        if (isShowBottom) {
            if (!Utils.isFloatEqual(translationY, 0F)) {
                mPagePlayBtBg.setVisibility(VISIBLE);
                ObjectAnimator.ofFloat(mPagePlayBtBg, "translationY", margin, 0F)
                        .setDuration(504).start();
            }
        } else {
            if (Utils.isFloatEqual(translationY, 0F)) {
                ObjectAnimator.ofFloat(mPagePlayBtBg, "translationY", 0F, margin)
                        .setDuration(504).start();
            }
        }
    }


    /**
     * Switches the text language without checking that text exists in it. The icon then shows the
     * other language.
     */
    public void switchLanguage(boolean isChinese) {
        this.isChinese = isChinese;
        pageContentView.switchLanguage(this.isChinese);
        mLanguageSwitchIv.setImageResource(this.isChinese ?
                R.drawable.btn_en_picture_book : R.drawable.btn_chinese_picture_book);
    }

    /**
     * Disposing stops a pending cover load from delivering its bitmap to this view.
     */
    public void recycle() {
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }

    public void removeSrtRunnable() {
        if (pageContentView != null) {
            pageContentView.removeSrtRunnable();
        }
    }

    /**
     * Pads indices below 10 with one zero, so 7 becomes "07" and 12 stays "12". Alpha follows
     * isShowTitle, so the fade methods below override it.
     */
    public void setPageNum(int currIndex, int chapterCount) {
        mPageNumFtv.setAlpha(isShowTitle ? 1F : 0F);
        String page = currIndex < 10 ? "0" + currIndex : String.valueOf(currIndex);
        mPageNumFtv.setText(getResources().getString(R.string.picture_page_num, page, chapterCount));
    }

    /**
     * Always fades from 0, so calling mid-fade jumps first. The reference is kept so
     * stopRotationAnim can cancel it.
     */
    public void showPageNum() {
        mPageNumAnimator = ObjectAnimator.ofFloat(mPageNumFtv, "alpha", 0F, 1F)
                .setDuration(200);
        mPageNumAnimator.start();
    }


    /**
     * Mirrors showPageNum and replaces the stored animator, which stopRotationAnim will cancel.
     */
    public void hidePageNum() {
        mPageNumAnimator = ObjectAnimator.ofFloat(mPageNumFtv, "alpha", 1F, 0F)
                .setDuration(200);
        mPageNumAnimator.start();
    }
}

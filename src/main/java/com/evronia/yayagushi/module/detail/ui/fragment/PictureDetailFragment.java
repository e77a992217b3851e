package com.evronia.yayagushi.module.detail.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.qqtheme.framework.utils.ScreenUtils;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.detail.ui.dialog.PictureChapterDialogFragment;
import com.evronia.yayagushi.module.detail.ui.view.PictureMainBoard;
import com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment;
import com.evronia.yayagushi.utils.Utils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description and recommendation boards share one child container; only the fragment last passed
 * to switchFragment is tracked.
 */
public class PictureDetailFragment extends BaseResourceDetailFragment {
    private PictureDetailDescBoardFragment descBoardFragment;
    private Fragment currentFragment;
    // 滑动阈值
    private float panelWidth;
    /**
     * Swipe distance in pixels, loaded from dimen_50 in onActivityCreated; it stays 0 until then.
     */
    private int dismissDistance;

    static {
        // Builds the static join point before any onClick can run, so makeJP never receives a null
        // static part.
        initJoinPoints();
    }

    @Override
    public float getGuidelinePercent() {
        // The same 0.46 fraction also sets panelWidth, the x position that splits the screen for
        // the swipe test.
        return 0.46f;
    }

    @Override
    public void initChildView(View view) {
        descIv.setVisibility(View.GONE);
        // The catalog button is hidden when isBtnDirHidden is true; its listener keeps a reference
        // to this fragment.
        chapterOrTextIv.setVisibility(isBtnDirHidden() ? View.GONE : View.VISIBLE);
        chapterOrTextIv.setImageResource(R.drawable.button_catalog_book_nevbar);
        chapterOrTextIv.setOnClickListener(new CatalogClickListener(this));
    }

    @Override
    public void bindData() {
        // Each call creates and adds a new board, so mainBoard must exist before updatePrice is
        // called.
        mainBoard = new PictureMainBoard(getContext());
        mainBoard.bindData(resourceDetailSet);
        mainBoardContainer.addView(mainBoard);
    }

    @Override
    public void updatePrice(PriceInfo priceInfo) {
        mainBoard.setPrice(priceInfo);
    }

    private ResourceDetailActivity.MyOnTouchListener touchListener = new ResourceDetailActivity.MyOnTouchListener() {
        private float downX;
        private float downY;

        @Override
        public void handleTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Both deltas are down minus up, so a positive endX means the finger moved
                    // left.
                    float endX = downX - ev.getRawX();
                    float endY = downY - ev.getRawY();
                    // A gesture that starts right of the panel and moves vertically by more than
                    // dismissDistance in either direction counts as a scroll and is ignored.
                    if (downX > panelWidth && (endY < -dismissDistance || endY > dismissDistance)) {
                        return;
                    }
                    // Example with dismissDistance 50: pressing at x 600 and releasing at x 520
                    // gives endX 80, which opens the description check.
                    if (endX > dismissDistance) {
                        showDescBoard();
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The touch listener and dismissDistance are only set up when the host is
        // ResourceDetailActivity.
        if (getActivity() != null && getActivity() instanceof ResourceDetailActivity) {
            ((ResourceDetailActivity) getActivity()).setTouchListener(touchListener);
            dismissDistance = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_50);
        }
        if (getActivity() != null) {
            // Example: a 1080-pixel-wide screen gives panelWidth 1080 × 0.46 = 496.8.
            panelWidth = ScreenUtils.displayMetrics(getContext()).widthPixels * getGuidelinePercent();
        }
    }

    @Override
    public int getLeftBgRes() {
        return R.color.color_huiben_activity_bg;
    }

    @Override
    public int getRightBgRes() {
        return R.color.color_huiben_activity_bg;
    }

    private void showSettingDialog() {
        // Nothing is shown once the activity is gone; the settings dialog opens with its lock
        // hidden.
        if (!Utils.isActivityGone(getActivity())) {
            PictureSettingDialogFragment settingDialogFragment = PictureSettingDialogFragment.newInstance(resourceDetailSet);
            settingDialogFragment.setHideLock(true);
            settingDialogFragment.show(getActivity().getSupportFragmentManager(), "dlg_picture_setting");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The description board gets the same arguments, and scrolling it switches to the
        // recommendations.
        if (resourceDetailSet != null) {
            descBoardFragment = PictureDetailDescBoardFragment.newInstance(getArguments());
            descBoardFragment.setOnScrollListener(new DetailDescBoardFragment.OnScrollListener() {
                @Override
                public void onScrolled() {
                    showRecommendFragment();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mainBoard != null) {
            // Stops the board's countdown when the view is torn down.
            mainBoard.cancelCountdown();
        }
    }

    public void showDescFragment() {
        descIv.setVisibility(View.INVISIBLE);
        if (descBoardFragment != null) {
            // With no recommendation fragment yet (the first call from onViewCreated), the board
            // appears without animation; later calls slide it in from the top.
            if (recommendFragment == null) {
                switchFragment(descBoardFragment, 0, 0);
            } else {
                switchFragment(descBoardFragment, R.anim.slide_top_in, R.anim.slide_bottom_out);
            }
        }
    }

    public void showRecommendFragment() {
        descIv.setVisibility(View.INVISIBLE);
        // The recommendation fragment is created once and reused; its refresh callback switches
        // back to the description board.
        if (recommendFragment == null && resourceDetailSet != null) {
            recommendFragment = DetailRecommendFragment.newInstance(1, resourceDetailSet.getExtraInfos());
            recommendFragment.setScrollListener(new DetailRecommendFragment.OnScrollListener() {
                @Override
                public void onRefresh() {
                    showDescFragment();
                }
            });
        }
        if (recommendFragment != null) {
            switchFragment(recommendFragment, R.anim.slide_bottom_in, R.anim.slide_top_out);
        }
    }

    /**
     * The current fragment is passed to FragmentUtil.showFragment with the same animations before
     * the target is shown or added in R.id.fragment_container, and currentFragment then points at
     * the target.
     */
    private void switchFragment(Fragment target, int animIn, int animOut) {
        if (currentFragment != null) {
            FragmentUtil.showFragment(getChildFragmentManager(), currentFragment, animIn, animOut);
        }
        FragmentUtil.showOrAddFragment(getChildFragmentManager(), R.id.fragment_container, target, animIn, animOut);
        currentFragment = target;
    }

    private void showDescBoard() {
        // Assumes descBoardFragment was created in onCreate, which happens only when
        // resourceDetailSet was not null.
        descBoardFragment.checkCopyright();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backIv.setImageResource(R.drawable.button_back_book_nevbar);
        moreIv.setImageResource(R.drawable.button_more_book_nevbar);
        // The description board is the first content shown in the child container.
        showDescFragment();
    }

    /**
     * Set once in the static block and read by every onClick call.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Filled lazily on the first click and reused after that.
     */
    private static Annotation onClickAnnotation = null;

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PictureDetailFragment.java", PictureDetailFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.PictureDetailFragment", "android.view.View", "view", "", "void"), 141);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        // The click runs through MediaPlayAspect.playApplySound with a closure. The real handling
        // is onClickImpl, reached through AjcClosure1.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // Array order must match the casts in AjcClosure1.run: target at 0, view at 1, join
            // point at 2.
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            // The MediaPlayApply annotation is looked up by reflection only once; a failed lookup
            // lands in the catch below.
            if (annotation == null) {
                annotation = PictureDetailFragment.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows the original throwable as it is, checked or not, without wrapping it.
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void onClickImpl(PictureDetailFragment target, View view, JoinPoint joinPoint) {
        // Back finishes the activity and more opens the settings dialog; any other id is ignored.
        switch (view.getId()) {
            case R.id.back_iv:
                target.finishActivity();
                break;
            case R.id.more_iv:
                target.showSettingDialog();
                break;
            default:
                break;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged while the compiler
        // sees no checked exception.
        throw (T) thrown;
    }

    /**
     * Uses the same sound-then-handle click path as the fragment, with its own cached static part
     * and annotation.
     */
    public static class CatalogClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickStaticPart = null;
        private static Annotation onClickAnnotation = null;
        final PictureDetailFragment fragment;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PictureDetailFragment.java", CatalogClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.PictureDetailFragment$CatalogClickListener", "android.view.View", "v", "", "void"), 111);
        }

        public CatalogClickListener(PictureDetailFragment detailFragment) {
            this.fragment = detailFragment;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = {this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new CatalogClickListener.AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = CatalogClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrowUnchecked(throwable);
            }
        }

        public static final void onClickImpl(CatalogClickListener listener, View view, JoinPoint joinPoint) {
            ListenRecord listenRecord = ListenRecordDatabaseHelper.getRecordById(listener.fragment.resourceId);
            // The chapter id stays -1 when there is no record, becomes 0 once the book is marked
            // as read to the end, and otherwise is the recorded chapter.
            long chapterId = -1;
            if (listenRecord != null) {
                // 已读完时传入章节ID 0
                if (listenRecord.isLocalReadFinish()) {
                    chapterId = 0;
                } else {
                    chapterId = listenRecord.chapterId;
                }
            }
            // The dialog is shown in the child fragment manager of the fragment held by this
            // listener.
            PictureChapterDialogFragment dlg = PictureChapterDialogFragment.newInstance(chapterId, listener.fragment.resourceDetailSet.getResourceDetail());
            dlg.show(listener.fragment.getChildFragmentManager(), "dlg_pic_chapter");
        }

        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * run ignores its argument array and replays the state captured at construction; it
         * returns null because onClick is void.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                CatalogClickListener.onClickImpl((CatalogClickListener)this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }

    /**
     * Same pattern as the catalog closure, but it calls the fragment's own onClickImpl with the
     * state built in onClick.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            PictureDetailFragment.onClickImpl((PictureDetailFragment)this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
            return null;
        }
    }
}

/*
 * Runs a filter screen with a left panel and a FilterFragment that shows the results. The panel is
 * either narrow, showing the record list, or wide, showing the classification list. onCreate binds
 * the views, may show a one-time guide, builds both adapters and asks FilterLabelPresenter to load
 * labels. showLabels then applies the intent's preselection, derives typeId, labelId and
 * filterIds, and installs the fragment. Later item clicks change the selection indexes inside the
 * shared FilterLabelData, and applyFilter pushes fresh parameters to that fragment. Arrow clicks,
 * HideLeftEvent and record clicks resize the panel with an animation and post UpdateOpenEvent.
 */
package com.evronia.yayagushi.module.filter.ui.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.HideLeftEvent;
import com.evronia.yayagushi.event.UpdateOpenEvent;
import com.evronia.yayagushi.model.filter.FilterLabelData;
import com.evronia.yayagushi.module.filter.mvp.contract.FilterLabelContract;
import com.evronia.yayagushi.module.filter.mvp.model.FilterLabelDataModel;
import com.evronia.yayagushi.module.filter.mvp.presenter.FilterLabelPresenter;
import com.evronia.yayagushi.module.filter.ui.adapter.BaseFilterLabelAdapter;
import com.evronia.yayagushi.module.filter.ui.adapter.FilterClassifyAdapter;
import com.evronia.yayagushi.module.filter.ui.adapter.FilterRecordAdapter;
import com.evronia.yayagushi.module.filter.ui.fragment.FilterFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for filtering content with a left-hand slide-out panel.
 */
public class FilterActivity extends BaseActivity implements FilterLabelContract.View {
    public static Annotation guideVoiceAnnotation;
    public static JoinPoint.StaticPart guideVoiceJoinPoint;
    public ImageView arrowImage;
    public View leftLayoutBg;
    public View arrowBg;
    public RecyclerView leftList;
    public RecyclerView recordList;
    public ValueAnimator panelAnimator;
    /**
     * Comma-separated ids of the selected filter items; "0" when the current type has no filter
     * groups.
     */
    public String filterIds = "0";
    public long typeId;
    public long labelId;
    /**
     * True while the panel is wide or animating toward wide; animatePanelWidth flips it before its
     * animation starts.
     */
    public boolean isOpen = false;
    /**
     * True until collectFilterParams finds some selection index above 0; passed to the fragment on
     * every load.
     */
    public boolean filterPending;
    public FilterLabelData labelData;
    public FilterFragment filterFragment;
    /**
     * Shared by both adapters. It mutates selection indexes in labelData in place and then reloads
     * the fragment.
     */
    public BaseFilterLabelAdapter.OnClickListener itemClickListener = new BaseFilterLabelAdapter.OnClickListener() {
        @Override
        public void onItemSelected(int selectIndex, int position) {
            if (labelData != null) {
                if (selectIndex == 0) {
                    labelData.selectIndex = position;
                } else {
                    FilterLabelData.TypeListBean typeListBean = labelData.typeList.get(labelData.selectIndex);
                    if (!CollectionsUtil.isEmpty(typeListBean.labelList)) {
                        if (selectIndex == 1) {
                            typeListBean.selectIndex = position;
                        } else {
                            // Example with labels present: column 3 maps to filterList.get(1).
                            FilterLabelData.TypeListBean.FilterListBean bean = typeListBean.filterList.get(selectIndex - 2);
                            bean.selectIndex = position;
                        }
                    } else {
                        // Example with no labels: column 3 maps to filterList.get(2).
                        FilterLabelData.TypeListBean.FilterListBean bean = typeListBean.filterList.get(selectIndex - 1);
                        bean.selectIndex = position;
                    }
                }
                // Runs only when labels have loaded, since labelData stays null until showLabels.
                applyFilter();
            }

        }

        @Override
        public void onRecordClick() {
            // A record click only opens the panel; when it is already open the click does nothing.
            if (!isOpen) {
                // Refreshes the classify list because it becomes the visible list once the opening
                // animation finishes.
                classifyAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new UpdateOpenEvent(true));
                // Opens the same way as togglePanel but leaves the arrow's content description
                // unchanged.
                animatePanelWidth(collapsedWidth, expandedWidth);
            }

        }
    };
    public FilterLabelPresenter labelPresenter;
    /**
     * Narrow panel width in pixels, used both as the animation start when opening and as its end
     * when closing.
     */
    public int collapsedWidth;
    public int expandedWidth;
    public FilterClassifyAdapter classifyAdapter;
    public CompositeDisposable disposables;
    public FilterRecordAdapter recordAdapter;
    /**
     * Type id requested by the intent. It is compared against each type's id, not its list index.
     */
    public int initialTypePos;
    /**
     * Label list index requested by the intent, applied to every type that has that many labels.
     */
    public int initialThemePos;

    // Join point used by MediaPlayAspect around playFilterGuideVoice()
    static {
        Factory factory = new Factory("FilterActivity.java", FilterActivity.class);
        // The modifiers string "2" matches Modifier.PRIVATE, in line with the private
        // playFilterGuideVoice.
        guideVoiceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "playFilterGuideVoice", "com.evronia.yayagushi.module.filter.ui.activity.FilterActivity", "", "", "", "void"), 189);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_act_home);
        // initView must run before initData, which sets adapters on the RecyclerViews found here.
        initView();
        showSearchGuide();
        initData();
        // Records a page view under this page key.
        trackPage("b2");
    }

    /**
     * Initializes view data and listeners. Sets up panel dimensions and initial state.
     * Should be called after the layout is inflated in onCreate().
     */
    public final void initData() {
        // Starts pending; showLabels and collectFilterParams clear it once a non-default selection
        // exists.
        filterPending = true;
        disposables = new CompositeDisposable();
        classifyAdapter = new FilterClassifyAdapter();
        recordAdapter = new FilterRecordAdapter();
        // Both lists share one listener, so clicks in either update the same labelData.
        recordAdapter.setClickListener(itemClickListener);
        classifyAdapter.setClickListener(itemClickListener);
        leftList.setAdapter(classifyAdapter);
        recordList.setAdapter(recordAdapter);
        labelPresenter = new FilterLabelPresenter(new FilterLabelDataModel(), this);
        // The presenter later calls showLabels with the loaded data.
        labelPresenter.loadData();
        // Collapsed width uses dimen_126 for the listed channels and dimen_124 otherwise.
        collapsedWidth = getResources().getDimensionPixelSize(
                UMengChannelUtil.isXiaoDuChannel() || UMengChannelUtil.isCarChannel() || UMengChannelUtil.isCarScreenChannel() || UMengChannelUtil.isCarTabletChannel() ? R.dimen.dimen_126 : R.dimen.dimen_124);
        expandedWidth = getResources().getDimensionPixelSize(R.dimen.dimen_365);
        Intent intent = getIntent();
        // The initial open state comes from the intent and is applied below without animation.
        isOpen = intent.getBooleanExtra("open_filter_board", false);
        initialTypePos = intent.getIntExtra("alltype_selected_pos", 0);
        initialThemePos = intent.getIntExtra("alltheme_select_pos", 0);
        // The cast requires the panel background to sit inside a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftLayoutBg
                .getLayoutParams();
        if (isOpen) {
            leftList.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.GONE);
            layoutParams.width = expandedWidth;
        } else {
            leftList.setVisibility(View.GONE);
            recordList.setVisibility(View.VISIBLE);
            layoutParams.width = collapsedWidth;
        }
        leftLayoutBg.setLayoutParams(layoutParams);
    }

    /**
     * Triggers filtering using current filter IDs via FilterFragment.
     * Should be called after updating filter selections, e.g., on category or record click.
     */
    public final void applyFilter() {
        collectFilterParams();
        if (filterFragment != null) {
            // filterFragment is set only in showLabels; before that, no load is triggered.
            filterFragment.setFilterAndLoad(filterPending, labelId, typeId, filterIds);
        }
    }


    /**
     * Sets up vertical linear layout for the given RecyclerView.
     * Should be called for each RecyclerView in initView().
     *
     * @param recyclerView the RecyclerView to configure (filter_left_list or filter_left_record_list)
     */
    public final void setupLinearLayout(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Toggles the left panel when a HideLeftEvent is received.
     *
     * @param event The event of hiding left panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HideLeftEvent event) {
        // The event does not force the panel closed; it toggles, so an event arriving while the
        // panel is closed opens it.
        togglePanel();
    }


    /**
     * Initializes UI components.
     * Sets up click listeners and layout managers.
     */
    public final void initView() {
        leftList = (RecyclerView) findViewById(R.id.filter_left_list);
        leftLayoutBg = findViewById(R.id.view_filter_left_layout_bg);
        recordList = (RecyclerView) findViewById(R.id.filter_left_record_list);
        arrowImage = (ImageView) findViewById(R.id.iv_filter_left_arrow);
        arrowBg = findViewById(R.id.view_filter_arrow_bg);
        // The arrow listener routes through MediaPlayAspect before it reaches togglePanel.
        arrowBg.setOnClickListener(new ArrowClickListener(this));
        setupLinearLayout(leftList);
        setupLinearLayout(recordList);
    }

    /**
     * Shows the search guide once and plays its voice prompt.
     * Should be called after the views are set up in initView().
     */
    public final void showSearchGuide() {
        // The guide shows only if its preference flag is unset and the Cfg brand check is false.
        if (!PreferencesUtil.getInstance(MainApplication.getInstance())
                .getBoolean("pref_key_search_guide") && !Cfg.isLionstoryBrand()) {
            View guideView = View.inflate(this, R.layout.search_guide_layout, null);
            Utils.addViewToContent(this, guideView);
            // The flag is saved as soon as the guide is shown, so it never reappears even if it is
            // not dismissed.
            PreferencesUtil.getInstance(MainApplication.getInstance())
                    .saveBoolean("pref_key_search_guide", true);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.removeViewFromContent(FilterActivity.this, guideView);
                    // Dismissing the guide also stops the voice prompt started below.
                    SoundPoolManager.getInstance().stopSound();
                }
            });
            playFilterGuideVoice();
        }
    }

    /**
     * Clears filterPending when a non-default position is selected.
     */
    public final void markSelectionMade(int selectedPos) {
        // Index 0 is the default choice. For example, 0 leaves the flag as it is, while 2 clears
        // it.
        if (selectedPos > 0) {
            filterPending = false;
        }
    }

    /**
     * Collects the selected type, label and filter IDs from labelData.
     * Filter IDs are joined into the comma-separated filterIds string.
     */

    public final void collectFilterParams() {
        // Resets first, so the flag ends up true only when every selection examined is at index 0.
        filterPending = true;
        if (labelData == null) return;
        // An out-of-range type index returns early and leaves typeId, labelId and filterIds from
        // the previous call.
        if (labelData.selectIndex >= labelData.typeList.size()) {
            return;
        }
        FilterLabelData.TypeListBean typeListBean = labelData.typeList.get(labelData.selectIndex);
        markSelectionMade(labelData.selectIndex);
        if (typeListBean != null) {
            typeId = typeListBean.id;
            // A label index past the end of the list yields labelId 0.
            if (typeListBean.labelList != null && typeListBean.selectIndex < typeListBean.labelList.size()) {
                labelId = typeListBean.labelList.get(typeListBean.selectIndex).id;
                markSelectionMade(typeListBean.selectIndex);
            } else {
                labelId = 0;
            }
            // When filterList is null or empty, filterIds is reset to its initial value "0".
            if (typeListBean.filterList != null && typeListBean.filterList.size() > 0) {
                StringBuilder selectedFilterIds = new StringBuilder();
                for (FilterLabelData.TypeListBean.FilterListBean filterListBean : typeListBean.filterList) {
                    // A group whose selectIndex is past its items is skipped and contributes no
                    // id.
                    if (filterListBean != null && filterListBean.selectIndex < filterListBean.filterItems.size()) {
                        FilterLabelData.TypeListBean.FilterListBean.FilterItemsBean filterItemsBean = filterListBean.filterItems.get(filterListBean.selectIndex);
                        if (filterItemsBean != null) {
                            selectedFilterIds.append(filterItemsBean.id).append(",");
                        }
                        // Counts as a selection even when the chosen item is null.
                        markSelectionMade(filterListBean.selectIndex);
                    }
                }
                // Drops the trailing comma. For example, chosen item ids 5 and 9 build "5,9,"
                // which becomes "5,9".
                if (selectedFilterIds.length() > 0) {
                    selectedFilterIds.deleteCharAt(selectedFilterIds.length() - 1);
                }
                // If no group contributed an id, filterIds becomes an empty string rather than
                // "0".
                filterIds = selectedFilterIds.toString();
            } else {
                filterIds = "0";
            }
        }
    }

    /**
     * Selects the first type whose id equals initialTypePos and clears filterPending. When nothing
     * matches, the loaded selectIndex is kept.
     */
    public final void selectTypeFromExtra(FilterLabelData labelData) {
        List<FilterLabelData.TypeListBean> typeListBeans = labelData.typeList;
        if (!CollectionsUtil.isEmpty(typeListBeans)) {
            for (FilterLabelData.TypeListBean typeListBean : typeListBeans) {
                // indexOf returns the first equal element, which is this element unless an earlier
                // one is equal to it.
                int index = typeListBeans.indexOf(typeListBean);
                if (typeListBean.id == initialTypePos) {
                    labelData.selectIndex = index;
                    filterPending = false;
                    break;
                }
            }
        }
    }

    /**
     * Selects the label at position initialThemePos in every type whose label list is long enough.
     * Types whose labelList is null are skipped.
     */
    public final void selectLabelFromExtra(FilterLabelData labelData) {
        List<FilterLabelData.TypeListBean> typeListBeans = labelData.typeList;
        if (!CollectionsUtil.isEmpty(typeListBeans)) {
            for (FilterLabelData.TypeListBean typeListBean : typeListBeans) {
                List<FilterLabelData.TypeListBean.LabelListBean> labelListBeans = typeListBean.labelList;
                if (labelListBeans == null) {
                    continue;
                }
                for (FilterLabelData.TypeListBean.LabelListBean labelListBean : labelListBeans) {
                    int index = labelListBeans.indexOf(labelListBean);
                    if (index == initialThemePos) {
                        typeListBean.selectIndex = index;
                        // A match at index 0 clears the flag too. collectFilterParams later
                        // recomputes it from the indexes.
                        filterPending = false;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores the loaded labels, applies the initial selection from the intent
     * and shows the FilterFragment with the collected filter parameters.
     */
    @Override
    public void showLabels(FilterLabelData filterLabelData) {
        labelData = filterLabelData;
        // Intent preselection must run before the adapters receive the data and before the
        // parameters are collected.
        selectTypeFromExtra(labelData);
        selectLabelFromExtra(labelData);
        recordAdapter.setFilterLabelData(labelData);
        classifyAdapter.setFilterLabelData(labelData);
        // Overwrites filterPending set by the two select methods, so the fragment sees a flag
        // derived only from the final indexes.
        collectFilterParams();
        // The fragment is built once here with the initial open state; later changes go through
        // setFilterAndLoad.
        filterFragment = FilterFragment.newInstance(filterPending, typeId, labelId, filterIds, isOpen);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, filterFragment);
    }

    /**
     * Opens the page chosen by the started activity, or the service page.
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // publish_type defaults to 8 when absent. The value 17 opens the service page; any
            // other value starts the page JumpUtils builds for that type.
            if (requestCode == 20003) {
                int newPublishType = data.getIntExtra("publish_type", 8);
                if (newPublishType == 17) {
                    QYManager.openService(MainApplication.getInstance());
                } else {
                    JumpUtils
                            .getInstance()
                            .newParameterValueForType(newPublishType)
                            .start(this);
                }
            } else if (requestCode == 10009 && data != null) {
                // The same handling as above, but curr_index (default 0) is forwarded to the
                // started page.
                int newPublishType = data.getIntExtra("publish_type", 8);
                int currIndex = data.getIntExtra("curr_index", 0);
                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(newPublishType);
                parameterValue.putInt2("curr_index", currIndex);
                parameterValue.start(this);
            }
        }
    }

    @Override
    public String getPageTitle() {
        return "找书页";
    }

    /**
     * Toggles the left panel open/closed using an animation.
     * Checks current state of isOpen and calls animatePanelWidth with appropriate widths.
     */
    public final void togglePanel() {
        // Chooses the direction from the current state; animatePanelWidth then flips isOpen.
        if (isOpen) {
            arrowBg.setContentDescription(getResources().getString(R.string.open_left_filter));
            // The record list becomes visible as soon as closing starts, so it is refreshed first.
            recordAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new UpdateOpenEvent(false));
            animatePanelWidth(expandedWidth, collapsedWidth);
        } else {
            arrowBg.setContentDescription(getResources().getString(R.string.close_left_filter));
            classifyAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new UpdateOpenEvent(true));
            animatePanelWidth(collapsedWidth, expandedWidth);
        }

    }

    /**
     * Static entry point used by ArrowClickListener's advice to reach togglePanel.
     */
    public static void togglePanelFromArrow(FilterActivity activity) {
        activity.togglePanel();
    }

    /**
     * Animates the left panel width change during panel expansion or collapse,
     * flips isOpen and swaps the visible list and arrow icon.
     *
     * @param fromWidth Starting width of the left panel
     * @param toWidth   Ending width of the left panel
     */
    public void animatePanelWidth(final int fromWidth, final int toWidth) {
        // Animates 0 to 100 as a progress value; widths come from interpolating between the two
        // arguments.
        panelAnimator = ValueAnimator.ofInt(0, 100);
        panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: from 100 to 300 at value 50 gives ratio 0.5 and width 200.
                int value = (int) animation.getAnimatedValue();
                float ratio = value / 100f;
                // When opening, the classify list and the open arrow icon appear only on the final
                // frame. isOpen has already been flipped by then, so it holds the target state.
                if (ratio == 1 && isOpen) {
                    leftList.setVisibility(View.VISIBLE);
                    recordList.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.icon_into_filter_01);
                }
                IntEvaluator intEvaluator = new IntEvaluator();
                leftLayoutBg.getLayoutParams().width = intEvaluator.evaluate(ratio, Integer.valueOf(fromWidth), Integer.valueOf(toWidth));
                leftLayoutBg.requestLayout();
            }
        });
        // Flipped before start, so isOpen means the target state for the whole animation.
        isOpen = !isOpen;
        // When closing, the lists and icon swap at once rather than at the end.
        if (!isOpen) {
            leftList.setVisibility(View.GONE);
            recordList.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.drawable.icon_into_filter_02);
        }
        // Snaps to the start width so the first frame does not jump from a stale width.
        leftLayoutBg.getLayoutParams().width = fromWidth;
        leftLayoutBg.requestLayout();
        panelAnimator.setInterpolator(new LinearInterpolator());
        panelAnimator.setDuration(150);
        // Each call creates a new animator; panelAnimator holds only the latest one, which is the
        // one onDestroy cancels.
        panelAnimator.setTarget(leftLayoutBg);
        panelAnimator.start();
    }

    // The guide voice is played by MediaPlayAspect around this call
    @MediaPlayApply("course_entry_guide_voice.mp3")
    private void playFilterGuideVoice() {
        try {
            // Packs this activity into a join point for the aspect's sound handling.
            JoinPoint guideJoinPoint = Factory.makeJP(guideVoiceJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Annotation annotation = guideVoiceAnnotation;
            if (annotation == null) {
                // Reads the annotation reflectively on the first call and caches it in the static
                // field for later calls.
                annotation = guideVoiceAnnotation = FilterActivity.class.getDeclaredMethod("playFilterGuideVoice").getAnnotation(MediaPlayApply.class);
            }
            // The closure's run calls onPlayFilterGuideVoiceAdvice, which has no body, so the
            // prompt comes only from the aspect and the annotation's file name.
            aspect.playApplySound(new AjcClosure1(new Object[] {
                    this,
                    guideJoinPoint
            }).linkClosureAndJoinPoint(69648), (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows any failure, checked or not, without wrapping it.
            throw rethrow(throwable);
        }
    }

    // Body of playFilterGuideVoice run by the aspect; it has no work of its own
    public static final void onPlayFilterGuideVoiceAdvice(FilterActivity activity, JoinPoint joinPoint) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a guide voice that may still be playing.
        SoundPoolManager.getInstance().stopSound();
        if (labelPresenter != null) {
            labelPresenter.release();
        }
        // Only the animator from the latest toggle can be cancelled here.
        if (panelAnimator != null && panelAnimator.isRunning()) {
            panelAnimator.cancel();
        }
        // disposables is created in initData, which onCreate always runs.
        disposables.dispose();
    }

    @Override
    public View getStateView() {
        return this.findViewById(R.id.cl_content);
    }

    // Throws any Throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause. The
        // RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    // Click listener of the panel arrow; MediaPlayAspect plays the click sound around onClick
    public static class ArrowClickListener implements View.OnClickListener {
        /**
         * Static join point for onClick, built once in the static block below.
         */
        public static JoinPoint.StaticPart clickJoinPoint = null;
        public final FilterActivity activity;
        public static Annotation clickAnnotation;
        public ArrowClickListener(FilterActivity activity) {
            this.activity = activity;
        }
         static {
            Factory factory = new Factory("FilterActivity.java", ArrowClickListener.class);
            // The modifiers string "1" matches Modifier.PUBLIC, and the signature records one View
            // parameter named v.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.filter.ui.activity.FilterActivity$ArrowClickListener", "android.view.View", "v", "", "void"), 201);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // Carries this listener and the clicked view so the advice can reach the activity.
                JoinPoint clickJoinPointHost = Factory.makeJP(clickJoinPoint, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    // Looked up reflectively on the first click and then cached in
                    // clickAnnotation.
                    annotation = clickAnnotation = ArrowClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                }
                // Inside this class AjcClosure1 resolves to the nested class declared below, not
                // the outer one, so run calls onClickAdvice.
                aspect.playApplySound(new AjcClosure1(new Object[] {
                    this,
                        v,
                        clickJoinPointHost
                }).linkClosureAndJoinPoint(69648), (MediaPlayApply)annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
         public static final void onClickAdvice(ArrowClickListener inst, View v, JoinPoint joinPoint) {
            // The panel toggles only when the aspect runs the closure that leads here.
            FilterActivity.togglePanelFromArrow(inst.activity);
        }

        // Throws any Throwable unchecked
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Closure state is ordered as listener, view, join point, matching the array built in
         * onClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            public Object run(Object[] args) {
                Object[] state = this.state;
                // The casts depend on that order; reordering the array in onClick would throw
                // ClassCastException here.
                ArrowClickListener.onClickAdvice((ArrowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Closure for the guide voice; its state holds the activity followed by the join point.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs the advice method, which has no body, so the closure adds no work beyond the
            // aspect's own.
            FilterActivity.onPlayFilterGuideVoiceAdvice((FilterActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}

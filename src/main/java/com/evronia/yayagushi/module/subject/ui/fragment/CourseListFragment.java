/*
 * Shows one subject's resources for a chosen level as a horizontal, pull-to-refresh list, with an
 * optional course tab strip above it. On creation the presenter loads the levels. showLevels picks
 * a level and calls refreshResources(0), which loads that level's courses; showCourseList then
 * builds the tabs through setupCourseIndicator, which requests the resources that showResources
 * renders. The subjectElect object holds the chosen subject, level and course, is shared by every
 * step and is saved after each change so the choice comes back next time. Picking a level in
 * CourseLevelListActivity, tapping a tab or pulling the list re-enters this chain at the matching
 * step.
 */
package com.evronia.yayagushi.module.subject.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evronia.widget.horzontalrefresh.ui.HorizontalSmoothRefreshLayout;
import com.evronia.widget.horzontalrefresh.ui.MaterialFooter;
import com.evronia.widget.horzontalrefresh.ui.MaterialHeader;
import com.evronia.widget.horzontalrefresh.ui.RefreshingListenerAdapter;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.entity.SubjectElect;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.db.helper.SubjectElectDatabaseHelper;
import com.evronia.yayagushi.event.PictureAlreadyReadEvent;
import com.evronia.yayagushi.model.resource.ExtraInfo;
import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.model.subject.CourseResourceData;
import com.evronia.yayagushi.model.subject.SubjectBaseData;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.rank.ui.adapter.IndicatorAdapter;
import com.evronia.yayagushi.module.subject.mvp.contract.CourseContract;
import com.evronia.yayagushi.module.subject.mvp.model.CourseModel;
import com.evronia.yayagushi.module.subject.mvp.presenter.CoursePresenter;
import com.evronia.yayagushi.module.subject.ui.activity.CourseLevelListActivity;
import com.evronia.yayagushi.module.subject.ui.activity.CoursePresentationActivity;
import com.evronia.yayagushi.module.subject.ui.adapter.CourseResourceAdapter;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;
import com.evronia.yayagushi.view.IndicatorLayout;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：课程结构
 */
public class CourseListFragment extends BaseFragment implements CourseContract.ICourseView {
    /**
     * Argument keys built on the package name; initData reads both from the fragment arguments,
     * and SUBJECT_ID_EXTRA is also reused as the intent extra when the level list is opened.
     */
    public static final String SUBJECT_ID_EXTRA = Cfg.getPackageName() + ".EXTRA_SUBJECT_ID";
    public static final String SUBJECT_NAME_EXTRA = Cfg.getPackageName() + ".EXTRA_SUBJECT_NAME";

    public View rootView;

    public TextView titleText;
    public FontTextView levelText;
    public IndicatorLayout indicatorLayout;
    public FontTextView defaultPromptText;
    public HorizontalSmoothRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public View errorLayout;

    public CourseResourceAdapter resourceAdapter;

    /**
     * Set by setupCourseIndicator when the level has fewer than two courses; showResources uses it
     * to choose between the prompt text and the tab strip.
     */
    public boolean singleCourse;

    /**
     * Course tabs of the current level; when it holds two or more entries, index 0 is the inserted
     * "全部" entry with id 0, and selectedCoursePos indexes into this list.
     */
    public List<SubjectBaseData.CourseListBean> courseList;
    public int selectedCoursePos = 0;

    public SubjectElect subjectElect;
    public String subjectName;
    /**
     * Listen records keyed by resource id as a string, filled by cacheListenRecords and
     * onPictureAlreadyReadEvent; this map instance is the one passed to the adapter in
     * initRecyclerView.
     */
    public HashMap<String, ListenRecord> listenRecords;

    public CoursePresenter presenter;
    public CommonBackButtonHelper backButtonHelper;

    public static CourseListFragment newInstance(Bundle args) {
        CourseListFragment frg = new CourseListFragment();
        frg.setArguments(args);
        return frg;
    }

    /**
     * These static accessors let the nested listener classes read and change the fragment's state;
     * setSelectedCoursePos returns the position it stored.
     */
    public static SubjectElect getSubjectElect(CourseListFragment fragment) {
        return fragment.subjectElect;
    }

    public static int getSelectedCoursePos(CourseListFragment fragment) {
        return fragment.selectedCoursePos;
    }

    public static int setSelectedCoursePos(CourseListFragment fragment, int position) {
        fragment.selectedCoursePos = position;
        return position;
    }

    public static IndicatorLayout getIndicatorLayout(CourseListFragment fragment) {
        return fragment.indicatorLayout;
    }

    public static CourseResourceAdapter getResourceAdapter(CourseListFragment fragment) {
        return fragment.resourceAdapter;
    }

    public static void loadResourcesFor(CourseListFragment fragment, int refreshContent) {
        fragment.loadCourseResources(refreshContent);
    }

    /**
     * Handles the level picker started with request code 1 in openLevelListBody. A missing level
     * id extra falls back to the current level, so nothing changes; only a different level clears
     * the course choice, empties the list and reloads the course list with refreshContent 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            long levelId = data.getLongExtra(CourseLevelListFragment.EXTRA_LEVEL_ID, subjectElect.levelId);
            String levelName = data.getStringExtra(CourseLevelListFragment.EXTRA_LEVEL_NAME);
            if (subjectElect.levelId != levelId) {
                subjectElect.levelId = levelId;
                subjectElect.levelName = levelName;
                // Reset so a course id from the old level is not looked for among the new level's
                // tabs; 0 matches the "全部" tab.
                subjectElect.courseId = 0;

                setLevelName(levelName);
                resourceAdapter.replaceItems(null);
                presenter.loadCourseList(subjectElect.subjectId, subjectElect.levelId, 0, 272);
                saveSubjectElect();
            }
        }
    }

    /**
     * The init order matters: initData runs first because initViews reads subjectName and
     * levelName and initRecyclerView uses listenRecords; initListeners needs the adapter made in
     * initRecyclerView, initBackButton needs the recycler view, and levels are requested only once
     * the presenter exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.course_list_frg_layout, container, false);
        initData();
        initViews();
        initListeners();
        initBackButton();
        presenter.loadLevels(subjectElect.subjectId, 272);
        return rootView;
    }

    /**
     * Starts from a fresh selection for the current user, then overlays the selection saved for
     * this subject, if any, so the last level and course are restored. A missing subject id
     * argument is read as -1.
     */
    public final void initData() {
        subjectElect = new SubjectElect();
        subjectElect.userId = AccountHelper.getUserId();
        listenRecords = new HashMap<>();

        Bundle args = getArguments();
        if (args != null) {
            subjectElect.subjectId = args.getLong(SUBJECT_ID_EXTRA, -1);
            subjectName = args.getString(SUBJECT_NAME_EXTRA);
            // 统计
            StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_subject_detail_page_count",
                    50, String.valueOf(subjectElect.subjectId)));

            SubjectElect elect = SubjectElectDatabaseHelper.getSubjectElect(AccountHelper.getUserId(), subjectElect.subjectId);
            if (elect != null) {
                subjectElect.copy(elect);
            }
        }
        presenter = new CoursePresenter(new CourseModel(), this);
    }

    public final void initBackButton() {
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        builder.setRecyclerView(recyclerView);
        builder.setView(rootView.findViewById(R.id.fl_container));
        backButtonHelper = builder.build();
    }

    public final void initViews() {
        titleText = rootView.findViewById(R.id.tv_title);
        levelText = rootView.findViewById(R.id.tv_level);
        indicatorLayout = rootView.findViewById(R.id.indicator);
        recyclerView = rootView.findViewById(R.id.rv_list);

        defaultPromptText = rootView.findViewById(R.id.ftv_default_prompt);
        errorLayout = rootView.findViewById(R.id.view_error_layout_glide_line);

        levelText.getPaint().setShadowLayer(1f, 0, 1f, Color.parseColor("#FFFFFF"));

        initRecyclerView();
        initRefreshLayout();

        if (!TextUtils.isEmpty(subjectName)) {
            titleText.setText(subjectName);
        }
        setLevelName(subjectElect.levelName);
    }

    public final void initRecyclerView() {
        HomeModuleMoreDecoration decoration = new HomeModuleMoreDecoration(
                getResources().getDimensionPixelSize(R.dimen.dimen_24),
                getResources().getDimensionPixelSize(R.dimen.dimen_14));
        recyclerView.addItemDecoration(decoration);

        // Items run left to right; change animations are switched off so item updates and
        // notifyDataSetChanged do not cross-fade the cards.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }

        resourceAdapter = new CourseResourceAdapter(listenRecords);
        recyclerView.setAdapter(resourceAdapter);
    }

    public final void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        MaterialHeader<HorizontalSmoothRefreshLayout> header = new MaterialHeader<>(getActivity());
        refreshLayout.setHeaderView(header);

        MaterialFooter<HorizontalSmoothRefreshLayout> footer = new MaterialFooter<>(getActivity());
        refreshLayout.setFooterView(footer);

        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        refreshLayout.setLoadingMinTime(0);
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setRatioToKeep(1.0f);
        refreshLayout.setRatioToRefresh(1.0f);
        // A header pull (isRefresh true) reloads the course list with refreshContent 1; a footer
        // pull asks for more resources with refreshContent 2, which showResources appends instead
        // of replacing. refreshComplete is called right after the request is issued, so the
        // indicator does not wait for the data.
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                if (isRefresh) {
                    refreshResources(1);
                } else {
                    refreshResources(2);
                }
                refreshLayout.refreshComplete();
            }
        });
    }

    public final void initListeners() {
        rootView.findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));

        rootView.findViewById(R.id.bg_level_btn).setOnClickListener(new LevelButtonClickListener(this));

        resourceAdapter.setClickListener(new CourseResourceAdapter.OnAdapterClickListener() {
            @Override
            public void onResourceClick(long rId, String iconText, int iconType) {
                // Video resources resume from a saved record in state 2 when one exists: the
                // stored chapter position is scaled by 1000, so 42 becomes 42000, and passed with
                // the saved section. Without a record the plain video player opens; every other
                // icon type opens the resource detail page.
                if (iconType == 2) {
                    // 视频资源
                    ListenRecord record = ListenRecordDatabaseHelper.getRecordByIdAndState(rId, 2);
                    if (record != null) {
                        long position = record.chapterPosition;
                        int section = record.chapterSection;
                        JumpManager.jumpToVideoSeek(getContext(), rId, true, position * 1000, section);
                    } else {
                        JumpManager.jumpToVideoPlay(getContext(), rId, false);
                    }
                } else {
                    JumpManager.jumpToResourceDetail(getContext(), rId);
                }
            }

            @Override
            public void onColumnClick(List<ExtraInfo> extraInfoList) {
                // The column page is titled with the selected course's name only when a specific
                // tab is chosen; on the "全部" tab at index 0, or with a single course, the subject
                // name is used. For tabs ["全部", "Math", "Art"] at position 2 the title is "Art".
                String subjectCourseName = subjectName;
                if (courseList != null && courseList.size() > 1 && selectedCoursePos != 0) {
                    subjectCourseName = courseList.get(selectedCoursePos).name;
                }
                CoursePresentationActivity.start(getContext(), subjectCourseName, extraInfoList);
            }
        });
    }

    /**
     * With zero or one course the tab strip is hidden and a prompt naming the level shows instead;
     * otherwise tabs are built and the saved selection restored. Resources load in both cases,
     * while a null course list only clears the tabs and loads nothing.
     */
    public final void setupCourseIndicator(int refreshContent) {
        if (courseList != null) {
            singleCourse = courseList.size() < 2;
            if (singleCourse) {
                indicatorLayout.setVisibility(View.INVISIBLE);
                defaultPromptText.setVisibility(View.VISIBLE);
                defaultPromptText.setText(getString(R.string.course_resource_list_default_prompt, subjectElect.levelName));
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
                defaultPromptText.setVisibility(View.INVISIBLE);

                // 指示器插入“全部”
                courseList.add(0, new SubjectBaseData.CourseListBean(0, "全部"));

                // The "全部" entry is inserted into courseList itself, so list indexes line up with
                // tab positions and the "all" tab maps to course id 0.
                ArrayList<String> indicatorData = new ArrayList<>(courseList.size());
                for (int i = 0; i < courseList.size(); i++) {
                    SubjectBaseData.CourseListBean course = courseList.get(i);
                    // Restores the saved course: with saved courseId 7 and tabs ["全部", A(3),
                    // B(7)], tab 2 is selected. If no id matches, selectedCoursePos keeps its
                    // previous value.
                    if (subjectElect.courseId == course.id) {
                        selectedCoursePos = i;
                    }
                    indicatorData.add(course.name);
                }

                indicatorLayout.setIndicatorData(indicatorData, selectedCoursePos, new CourseIndicatorListener(this));

                // Only the initial load (0) scrolls to the selected tab; a pull refresh (1) leaves
                // the strip where the user left it.
                if (refreshContent == 0) {
                    indicatorLayout.scrollToPosition(selectedCoursePos);
                }
            }

            loadCourseResources(refreshContent);
        } else {
            indicatorLayout.clearIndicatorData();
        }
    }

    /**
     * Turns the selected tab into the course id to request: with two or more entries it is the id
     * at selectedCoursePos, otherwise 0, so "全部" and a single course both ask for course 0. The
     * selection is saved before the request so a restart restores the tab just chosen.
     */
    public final void loadCourseResources(int refreshContent) {
        if (courseList != null && courseList.size() > 1) {
            SubjectBaseData.CourseListBean selectedCourse = courseList.get(selectedCoursePos);
            subjectElect.courseId = selectedCourse.id;
        } else {
            subjectElect.courseId = 0;
        }
        saveSubjectElect();

        presenter.loadResources(subjectElect.subjectId, subjectElect.levelId, subjectElect.courseId, 273, refreshContent);
    }

    public final void loadLevelCourses(int refreshContent) {
        presenter.loadCourseList(subjectElect.subjectId, subjectElect.levelId, refreshContent, 272);
    }

    /**
     * 0 (first load or level change) and 1 (pull refresh) reload the course list first, which
     * reloads resources through setupCourseIndicator; 2 (load more) skips the course list and only
     * requests more resources. Any other value does nothing.
     */
    public void refreshResources(int refreshContent) {
        if (refreshContent == 0 || refreshContent == 1) {
            // 加载课程列表
            loadLevelCourses(refreshContent);
        } else if (refreshContent == 2) {
            // 加载资源
            loadCourseResources(refreshContent);
        }
    }

    /**
     * The presenter and back-button helper are released with the fragment; the helper is checked
     * because it is only built in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    /**
     * Runs on the main thread because it updates the adapter; only the record of the resource
     * named in the event is read again from the database and replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureAlreadyReadEvent(PictureAlreadyReadEvent event) {
        listenRecords.put(String.valueOf(event.resourceId), ListenRecordDatabaseHelper.getRecordById(event.resourceId));
        resourceAdapter.notifyDataSetChanged();
    }

    @Override
    public View getStateView() {
        return rootView.findViewById(R.id.fl_error_layout);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Chooses the level to show: the saved level if it has any audio, video or interaction
     * content, otherwise the first level with content. For levels A (0 items), B (3), C (5) and a
     * saved id of C, C is chosen; with a saved id of A, B is chosen because empty levels are
     * skipped before the id test. With no level having content the empty state is shown.
     */
    @Override
    public void showLevels(CourseLevelData levels) {
        if (levels != null && levels.levelList != null) {
            // 查找有内容的层级
            CourseLevelData.LevelBean firstLevel = null;
            for (CourseLevelData.LevelBean level : levels.levelList) {
                int contentCount = level.audioCount + level.videoCount + level.interactionCount;
                if (contentCount <= 0) {
                    continue;
                }
                if (firstLevel == null) {
                    firstLevel = level;
                }
                if (level.id == subjectElect.levelId) {
                    firstLevel = level;
                    break;
                }
            }

            if (firstLevel != null) {
                subjectElect.levelId = firstLevel.id;
                subjectElect.levelName = firstLevel.name;
                setLevelName(subjectElect.levelName);
                refreshResources(0);
                return;
            }
        }

        showLevelsEmpty();
    }

    /**
     * Hides list, prompt and tabs and also removes the error layout, so a subject without content
     * leaves the area blank rather than showing the error view used by showResourcesEmpty;
     * showCourseListEmpty does the same.
     */
    @Override
    public void showLevelsEmpty() {
        refreshLayout.setVisibility(View.INVISIBLE);

        defaultPromptText.setVisibility(View.INVISIBLE);
        indicatorLayout.setVisibility(View.INVISIBLE);

        errorLayout.setVisibility(View.GONE);
    }

    /**
     * A null payload is ignored and the current view stays. Level info from the payload, when it
     * has a name, overrides the local level and is saved; the title changes only when the payload
     * carries a non-empty subject name.
     */
    @Override
    public void showCourseList(int refreshContent, SubjectBaseData data) {
        if (data != null) {
            courseList = data.courseList;

            // 更新层级
            SubjectBaseData.LevelInfoBean levelInfo = data.levelInfo;
            if (levelInfo != null && !TextUtils.isEmpty(levelInfo.name)) {
                setLevelName(levelInfo.name);

                subjectElect.levelId = levelInfo.id;
                subjectElect.levelName = levelInfo.name;

                saveSubjectElect();
            }

            // 更改标题
            subjectName = data.subjectName;
            if (!TextUtils.isEmpty(subjectName)) {
                titleText.setText(subjectName);
            }

            setupCourseIndicator(refreshContent);
        }
    }

    @Override
    public void showCourseListEmpty() {
        refreshLayout.setVisibility(View.INVISIBLE);

        defaultPromptText.setVisibility(View.INVISIBLE);
        indicatorLayout.setVisibility(View.INVISIBLE);

        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showResources(int refreshContent, CourseResourceData.AttachColumnBean attachColumn, List<CourseResourceData.ResourceListBean> resources) {
        // Records are cached before the items reach the adapter so the new cards can bind against
        // them.
        cacheListenRecords(refreshContent, resources);

        // Load more (2) appends; 0 and 1 replace both the items and the attached column.
        if (refreshContent != 2) {
            resourceAdapter.setAttachColumn(attachColumn);
            resourceAdapter.replaceItems(resources);
        } else {
            resourceAdapter.addItems(resources);
        }

        // The first successful load after an empty state makes the list visible again and restores
        // either the prompt or the tab strip, depending on singleCourse.
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);

            if (singleCourse) {
                defaultPromptText.setVisibility(View.VISIBLE);
                defaultPromptText.setText(getString(R.string.course_resource_list_default_prompt, subjectElect.levelName));
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showResourcesEmpty() {
        refreshLayout.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches records for all resource ids in one query and indexes them by resourceId. On a
     * replace (not 2) the old records are dropped before merging; on load more they are added to
     * the existing ones. If the query returns nothing, the map is left as it was.
     */
    public final void cacheListenRecords(int refreshContent, List<CourseResourceData.ResourceListBean> resources) {
        if (resources != null && resources.size() > 0) {
            ArrayList<String> resourceIds = new ArrayList<>(resources.size());
            for (CourseResourceData.ResourceListBean resource : resources) {
                resourceIds.add(String.valueOf(resource.id));
            }

            List<ListenRecord> records = ListenRecordDatabaseHelper.getRecordsByResourceIds(resourceIds);
            if (records != null && records.size() > 0) {
                HashMap<String, ListenRecord> newRecords = new HashMap<>(records.size());
                for (ListenRecord record : records) {
                    newRecords.put(record.resourceId, record);
                }

                if (refreshContent != 2) {
                    listenRecords.clear();
                }
                listenRecords.putAll(newRecords);
            }
        }
    }

    /**
     * Writes the shared selection on an io thread without waiting for or reporting the result; the
     * task reads subjectElect when it runs, so it stores the values current at that moment.
     */
    public final void saveSubjectElect() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                SubjectElectDatabaseHelper.saveSubjectElect(subjectElect);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Cuts the name to as many characters as fit in the dimen_73 width with the level text's
     * paint, with no ellipsis; if only 6 of 10 characters fit, the first 6 are shown. An empty or
     * null name leaves the current text.
     */
    public void setLevelName(String levelName) {
        if (!TextUtils.isEmpty(levelName)) {
            float maxWidth = getResources().getDimensionPixelSize(R.dimen.dimen_73);
            int charSize = levelText.getPaint().breakText(levelName, 0, levelName.length(), true, maxWidth, null);
            if (charSize < levelName.length()) {
                levelName = levelName.substring(0, charSize);
            }
            levelText.setText(levelName);
        }
    }


    /**
     * Back-button listener whose clicks go through MediaPlayAspect so the click sound is handled
     * there; the actual work sits in onBackClickBody.
     */
    public static class BackClickListener implements View.OnClickListener {
        /**
         * The join point description is built once in the static block; mediaPlayAnnotation caches
         * the annotation read by reflection on the first click.
         */
        public static JoinPoint.StaticPart joinPointStaticPart = null;
        public static Annotation mediaPlayAnnotation;
        public final CourseListFragment fragment;

        static {
            initJoinPoint();
        }

        public BackClickListener(CourseListFragment fragment) {
            this.fragment = fragment;
        }

        public static void initJoinPoint() {
            Factory fac = new Factory("CourseListFragment.java", BackClickListener.class);
            joinPointStaticPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment$BackClickListener", "android.view.View", "v", "", "void"), 213);
        }

        public static final void onBackClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
            // Finishes the host activity only while the fragment is attached, so a late click
            // after detachment does nothing.
            if (listener.fragment.getActivity() != null && listener.fragment.isAdded()) {
                listener.fragment.getActivity().finish();
            }
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            // Packs listener, view and join point into a closure, looks up the sound annotation
            // once, and hands both to playApplySound; the body runs only if that method proceeds
            // the closure. Any throwable from the chain propagates unchanged through rethrow.
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this, v, joinPoint};

                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayAnnotation;
                if (annotation == null) {
                    annotation = BackClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    mediaPlayAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchecked
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * run unpacks the state in the order onClick filled it, listener, view, join point, and
         * calls the body.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                BackClickListener.onBackClickBody((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Level-button listener routed through MediaPlayAspect in the same way; its body opens the
     * level picker.
     */
    public static class LevelButtonClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart joinPointStaticPart = null;
        public static Annotation mediaPlayAnnotation;
        public final CourseListFragment fragment;

        static {
            initJoinPoint();
        }

        public LevelButtonClickListener(CourseListFragment fragment) {
            this.fragment = fragment;
        }

        public static void initJoinPoint() {
            Factory fac = new Factory("CourseListFragment.java", LevelButtonClickListener.class);
            joinPointStaticPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment$LevelButtonClickListener", "android.view.View", "v", "", "void"), 222);
        }

        public static final void openLevelListBody(LevelButtonClickListener listener, View v, JoinPoint joinPoint) {
            // Passes the current subject and level ids; request code 1 is the one onActivityResult
            // checks before applying the picked level.
            Intent intent = new Intent(listener.fragment.getContext(), CourseLevelListActivity.class);
            intent.putExtra(CourseListFragment.SUBJECT_ID_EXTRA, CourseListFragment.getSubjectElect(listener.fragment).subjectId);
            intent.putExtra(CourseLevelListFragment.EXTRA_LEVEL_ID, CourseListFragment.getSubjectElect(listener.fragment).levelId);
            listener.fragment.startActivityForResult(intent, 1);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this, v, joinPoint};

                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayAnnotation;
                if (annotation == null) {
                    annotation = LevelButtonClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    mediaPlayAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchecked
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                LevelButtonClickListener.openLevelListBody((LevelButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Tab listener routed through MediaPlayAspect; the int position is boxed with Conversions for
     * the join point and closure state.
     */
    public static class CourseIndicatorListener implements IndicatorAdapter.OnIndicatorListener {
        public static JoinPoint.StaticPart joinPointStaticPart = null;
        public static Annotation mediaPlayAnnotation;
        public final CourseListFragment fragment;

        static {
            initJoinPoint();
        }

        public CourseIndicatorListener(CourseListFragment fragment) {
            this.fragment = fragment;
        }

        public static void initJoinPoint() {
            Factory fac = new Factory("CourseListFragment.java", CourseIndicatorListener.class);
            joinPointStaticPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "onClickIndicator", "com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment$CourseIndicatorListener", "int", "position", "", "void"), 338);
        }

        public static final void applyIndicatorSelectionBody(CourseIndicatorListener listener, int position, JoinPoint joinPoint) {
            // Tapping the already selected tab is ignored; a new tab clears the list at once and
            // reloads resources with refreshContent 0, which replaces the items.
            if (CourseListFragment.getSelectedCoursePos(listener.fragment) != position) {
                CourseListFragment.setSelectedCoursePos(listener.fragment, position);
                CourseListFragment.getIndicatorLayout(listener.fragment).setSelectPos(CourseListFragment.getSelectedCoursePos(listener.fragment));

                CourseListFragment.getResourceAdapter(listener.fragment).replaceItems(null);
                CourseListFragment.loadResourcesFor(listener.fragment, 0);
            }
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClickIndicator(int position) {
            // Same flow as the other listeners, but the reflective lookup uses Integer.TYPE to
            // match the int parameter of onClickIndicator.
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, Conversions.intObject(position));
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this, Conversions.intObject(position), joinPoint};

                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayAnnotation;
                if (annotation == null) {
                    annotation = CourseIndicatorListener.class.getDeclaredMethod("onClickIndicator", Integer.TYPE).getAnnotation(MediaPlayApply.class);
                    mediaPlayAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchecked
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Conversions.intValue unboxes the position that onClickIndicator stored in the
                // state array.
                CourseIndicatorListener.applyIndicatorSelectionBody((CourseIndicatorListener) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
                return null;
            }
        }
    }
}

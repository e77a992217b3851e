/*
 * Shows the levels of one course as a horizontal list, lets the user pick one, and hands the
 * choice back to the host activity as its result. onCreateView inflates the root view, then runs
 * initData, initViews, initListeners and loadData in that order, because each step uses fields set
 * by the one before it. The presenter reports back through showLevels or showLevelsEmpty. Tapping
 * a level puts RESULT_OK with EXTRA_LEVEL_ID and EXTRA_LEVEL_NAME on the activity and finishes it.
 * The back button passes through MediaPlayAspect, whose closure finishes the activity when it
 * runs.
 */
package com.evronia.yayagushi.module.subject.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.widget.horzontalrefresh.ui.HorizontalSmoothRefreshLayout;
import com.evronia.widget.horzontalrefresh.ui.MaterialFooter;
import com.evronia.widget.horzontalrefresh.ui.MaterialHeader;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.subject.mvp.contract.CourseLevelListContract;
import com.evronia.yayagushi.module.subject.mvp.model.CourseLevelListModel;
import com.evronia.yayagushi.module.subject.mvp.presenter.CourseLevelListPresenter;
import com.evronia.yayagushi.module.subject.ui.adapter.CourseLevelListAdapter;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class CourseLevelListFragment extends BaseFragment implements CourseLevelListContract.ICourseLevelListView {
    /**
     * Result keys written in onItemClick, prefixed with Cfg's package name; EXTRA_LEVEL_ID is also
     * read from the fragment arguments in initData.
     */
    public static final String EXTRA_LEVEL_ID = Cfg.getPackageName() + ".EXTRA_LEVEL_ID";
    public static final String EXTRA_LEVEL_NAME = Cfg.getPackageName() + ".EXTRA_LEVEL_NAME";

    /**
     * Set in onCreateView before anything else; every findViewById in this class goes through it.
     */
    public View rootView;
    public long courseId;
    /**
     * Zero means no level was chosen, and showLevels then falls back to the first level returned.
     */
    public long levelId;
    public RecyclerView recyclerView;
    public CourseLevelListPresenter presenter;
    public CourseLevelListAdapter adapter;
    public HorizontalSmoothRefreshLayout refreshLayout;

    /**
     * The arguments should carry CourseListFragment.SUBJECT_ID_EXTRA and EXTRA_LEVEL_ID; initData
     * reads both.
     */
    public static CourseLevelListFragment newInstance(Bundle args) {
        CourseLevelListFragment fragment = new CourseLevelListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing course id becomes -1, while a missing level id becomes 0 (the getLong
            // default), which showLevels treats as unselected.
            courseId = arguments.getLong(CourseListFragment.SUBJECT_ID_EXTRA, -1);
            levelId = arguments.getLong(EXTRA_LEVEL_ID);
            trackEvent("m3", courseId);
        }

        // Built even when there are no arguments, so loadData always has a presenter.
        presenter = new CourseLevelListPresenter(new CourseLevelListModel(), this);
    }

    public final void initRecyclerView() {
        HomeModuleMoreDecoration itemDecoration = new HomeModuleMoreDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24), getResources().getDimensionPixelSize(R.dimen.dimen_14));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter exists only after this runs, so initListeners must come after initViews.
        adapter = new CourseLevelListAdapter(recyclerView.getContext());
        recyclerView.setAdapter(adapter);
    }

    public final void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new MaterialHeader(rootView.getContext()));
        refreshLayout.setFooterView(new MaterialFooter(rootView.getContext()));
        // Enables load-more on the horizontal refresh layout with no minimum loading time; the
        // refresh view is kept, with ratio 1 for both keep and refresh.
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        refreshLayout.setLoadingMinTime(0);
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setRatioToKeep(1f);
        refreshLayout.setRatioToRefresh(1f);
    }

    public final void loadData() {
        // Asks for the levels of courseId, passing the fixed value 272 as given.
        presenter.loadLevels(courseId, 272);
    }

    public final void initViews() {
        // recyclerView must be assigned before initRecyclerView, which uses it right away.
        recyclerView = rootView.findViewById(R.id.rv_list);
        initRecyclerView();
        initRefreshLayout();
    }

    public final void initListeners() {
        rootView.findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));

        adapter.setListener(new CourseLevelListAdapter.OnClickListeners() {
            @Override
            public void onItemClick(int position, long curLevelId, String levelName) {
                // Redraws the old and new rows only when a different level was tapped. For
                // example, with levelId 5 at index 0, tapping index 2 (id 9) notifies rows 0 and
                // 2.
                if (levelId != curLevelId) {
                    adapter.notifyItemChanged(adapter.getSelectedIndex());
                    adapter.notifyItemChanged(position);
                }

                // Skips the result if the fragment is already detached, since getActivity could
                // then be null.
                if (getActivity() != null && isAdded()) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_LEVEL_ID, curLevelId);
                    intent.putExtra(EXTRA_LEVEL_NAME, levelName);
                    getActivity().setResult(android.app.Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.course_level_list_frg_layout, container, false);
        initData();
        initViews();
        initListeners();
        loadData();
        return rootView;
    }

    @Override
    public View getStateView() {
        // Returns the error container from the inflated layout.
        return rootView.findViewById(R.id.fl_error_layout);
    }

    @Override
    public void showLevelsEmpty() {
        // INVISIBLE hides the list but keeps its space in the layout; showLevels makes it visible
        // again.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLevels(CourseLevelData data) {
        // Null data or a null list leaves the screen as it is.
        if (data == null || data.levelList == null) {
            return;
        }

        // Stays 0 when levelId matches nothing. With ids [11, 12, 13]: levelId 0 becomes 11 at
        // index 0, levelId 13 gives index 2, and levelId 99 gives index 0 while levelId stays 99.
        int curLevelIndex = 0;
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        List<CourseLevelData.LevelBean> levels = data.levelList;
        // For an empty list the selection stays 0, the adapter is given the empty list, and the
        // item-count check below skips the scroll.
        if (levels != null && levels.size() > 0) {
            if (levelId == 0) {
                levelId = levels.get(0).id;
            }

            for (int i = 0; i < levels.size(); i++) {
                if (levelId == levels.get(i).id) {
                    curLevelIndex = i;
                    break;
                }
            }

            refreshLayout.setDisableWhenAnotherDirectionMove(true);
        }

        adapter.setSelectedIndex(curLevelIndex);
        adapter.replaceItems(levels);
        // Posted so that both views have been measured after the layout pass before their widths
        // are compared.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Pin the content when the refresh layout is narrower than the root view.
                refreshLayout.setEnablePinContentView(refreshLayout.getMeasuredWidth() < rootView.getMeasuredWidth());
            }
        });

        // Scrolling is attempted only when the adapter holds rows.
        if (adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(curLevelIndex);
        }
    }

    /**
     * Back-button listener whose join-point static part and cached annotation are static, so all
     * instances share them.
     */
    public static class BackClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation onClickAnnotation;
        public final CourseLevelListFragment fragment;

        static {
            // Builds the static join-point part once, when the class loads.
            initJoinPoints();
        }

        public BackClickListener(CourseLevelListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // Builds the join point for this call; together with this and view it is stored as
                // closure state in the same order that AjcClosure1.run reads it.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                Object[] objArr = {this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
                // The annotation of onClick is looked up once and cached.
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = BackClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // The aspect receives the closure and the annotation; the activity finishes only
                // if the aspect runs the closure.
                mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                // Rethrows any Throwable as-is, checked or not, without wrapping it.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Describes onClick's signature; the class and parameter strings must match the declared
         * method.
         */
        public static void initJoinPoints() {
            Factory factory = new Factory("CourseLevelListFragment.java",
                    BackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.evronia.yayagushi.module.subject.ui.fragment.CourseLevelListFragment$BackClickListener",
                            "android.view.View", "v", "", "void"), 113);
        }

        /**
         * The actual back action, with the same attached-and-non-null guard as item clicks.
         */
        public static final void finishActivity(BackClickListener listener, View view, JoinPoint joinPoint) {
            if (listener.fragment.getActivity() != null && listener.fragment.isAdded()) {
                listener.fragment.getActivity().finish();
            }
        }

        /**
         * T is inferred as RuntimeException at the call site and the cast is erased, so the
         * original throwable propagates without being declared; the return type lets callers write
         * throw.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * run ignores its argument and reads the state array from the constructor: index 0 is the
         * listener, 1 the view, 2 the join point.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                BackClickListener.finishActivity((BackClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }
}

/*
 * Loads subjects through a presenter. When exactly one subject comes back, it jumps straight to
 * that subject's course list and closes itself; otherwise it shows the subjects as a horizontal,
 * pull-to-refresh list. onCreate sets up the views, adapter and listeners before asking the
 * presenter to load. The presenter answers through showSubjects, which stores the list and hands
 * it to dispatchSubjects. A null list hides the normal layout and asks the presenter for its error
 * state. The back button's listener routes its click through MediaPlayAspect, passing a join point
 * together with the method's sound annotation.
 */
package com.evronia.yayagushi.module.subject.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.widget.horzontalrefresh.ui.HorizontalSmoothRefreshLayout;
import com.evronia.widget.horzontalrefresh.ui.MaterialFooter;
import com.evronia.widget.horzontalrefresh.ui.MaterialHeader;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.model.subject.SubjectListData;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.subject.mvp.contract.SubjectContract;
import com.evronia.yayagushi.module.subject.mvp.model.SubjectModel;
import com.evronia.yayagushi.module.subject.mvp.presenter.SubjectPresenter;
import com.evronia.yayagushi.module.subject.ui.adapter.SubjectAdapter;
import com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.statistics.StatisticsManager;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class SubjectListActivity extends BaseActivity implements SubjectContract.ISubjectView {
    public SubjectPresenter presenter;
    /**
     * This stays null until showSubjects receives data. A null response leaves the previous value
     * in place.
     */
    public List<SubjectListData.SubjectBean> subjects;
    public RecyclerView recyclerView;
    public SubjectAdapter adapter;
    public Group normalLayout;
    public HorizontalSmoothRefreshLayout refreshLayout;
    public View bgView;

    /**
     * Chooses what the screen shows from subjects. Null means the empty state. One entry opens
     * that subject's course list, or shows the empty state if the entry is null. Any other size
     * fills the adapter: for example, three subjects show a three-item list.
     */
    public final void dispatchSubjects() {
        if (subjects == null) {
            showEmpty();
            return;
        }
        if (subjects.size() == 1) {
            // A single subject opens its course list directly
            SubjectListData.SubjectBean subject = subjects.get(0);
            if (subject != null) {
                // The subject's id and name are put under CourseListFragment's key constants
                // before the jump starts.
                ParameterValue courseListPT = JumpUtils.getInstance().newParameterValueForType(41);
                courseListPT.putLong(CourseListFragment.SUBJECT_ID_EXTRA, subject.id);
                courseListPT.putString(CourseListFragment.SUBJECT_NAME_EXTRA, subject.name);
                courseListPT.start(this);
                // Finishing removes this screen, so pressing back from the course list does not
                // return to a list holding a single subject.
                finish();
            } else {
                showEmpty();
            }
        } else {
            // This restores the group that an earlier showEmpty may have hidden.
            if (normalLayout.getVisibility() != View.VISIBLE) {
                normalLayout.setVisibility(View.VISIBLE);
            }
            adapter.setSubjects(subjects);
            // The check is posted so that both views have been measured after the new data is laid
            // out. The content is pinned only when the refresh layout is narrower than the
            // background: 800 px against 1000 px pins it, while 1000 against 1000 does not.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setEnablePinContentView(refreshLayout.getMeasuredWidth() < bgView.getMeasuredWidth());
                }
            });
        }
    }

    public final void initPresenter() {
        presenter = new SubjectPresenter(new SubjectModel(), this);
    }

    public final void initRecyclerView() {
        HomeModuleMoreDecoration decoration = new HomeModuleMoreDecoration(
                getResources().getDimensionPixelSize(R.dimen.dimen_24),
                getResources().getDimensionPixelSize(R.dimen.dimen_14));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // subjects is still null here, because loading starts later in onCreate. The real list
        // reaches the adapter through setSubjects.
        adapter = new SubjectAdapter(subjects);
        recyclerView.setAdapter(adapter);
    }

    public final void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new MaterialHeader<>(this));
        refreshLayout.setFooterView(new MaterialFooter<>(this));
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        refreshLayout.setLoadingMinTime(0L);
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setRatioToKeep(1.0f);
        refreshLayout.setRatioToRefresh(1.0f);
    }

    public final void initViews() {
        bgView = findViewById(R.id.view_bg);
        recyclerView = findViewById(R.id.rv_list);
        normalLayout = findViewById(R.id.group_normal_layout);
        initRecyclerView();
        initRefreshLayout();
    }

    public final void loadSubjects() {
        // The presenter reports the result back through showSubjects on this view.
        presenter.loadSubjects(272);
    }

    @Override
    public void showSubjects(SubjectListData data) {
        // A null response skips the assignment, so dispatchSubjects sees the earlier subjects,
        // which is null on the first load.
        if (data != null) {
            this.subjects = data.subjectList;
        }
        dispatchSubjects();
    }

    public final void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        // The adapter must already exist when this runs, which is why initViews is called before
        // setListeners.
        adapter.setClickListener(new SubjectAdapter.OnClickListener() {
            @Override
            public void onSubjectClick(SubjectListData.SubjectBean subject) {
                ParameterValue courseListPT = JumpUtils.getInstance().newParameterValueForType(41);
                courseListPT.putLong(CourseListFragment.SUBJECT_ID_EXTRA, subject.id);
                courseListPT.putString(CourseListFragment.SUBJECT_NAME_EXTRA, subject.name);
                courseListPT.start(SubjectListActivity.this);

                // Each tap also records a custom event carrying the subject id as text.
                StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_subject_click_count", 50, String.valueOf(subject.id)));
            }
        });
    }

    public final void showEmpty() {
        if (normalLayout.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the space of the group's views in the layout.
            normalLayout.setVisibility(View.INVISIBLE);
        }
        presenter.showErrorState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_list_act_layout);
        // Order matters here. setListeners needs the adapter built in initViews, and the loading
        // path can reach showEmpty, which uses both presenter and normalLayout.
        initPresenter();
        initViews();
        setListeners();
        loadSubjects();
        trackPage("m1");

        StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_subject_list_page_count", 50, ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public View getStateView() {
        return findViewById(R.id.fl_error_layout);
    }

    @Override
    public String getPageTitle() {
        return "学科列表";
    }

    /**
     * 点击事件加入语音提示
     */
    public static class BackClickListener implements View.OnClickListener {
        /**
         * Built once in the static block and reused for the join point of every click.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Caches onClick's MediaPlayApply annotation. It is filled by reflection on the first
         * click.
         */
        public static Annotation onClickAnnotation;
        public final SubjectListActivity activity;

        static {
            initStaticParts();
        }

        public BackClickListener(SubjectListActivity activity) {
            this.activity = activity;
        }

        /**
         * Describes onClick as a method-execution join point: its modifiers, declaring class, one
         * View parameter named v, no declared exceptions and a void return.
         */
        public static void initStaticParts() {
            Factory factory = new Factory("SubjectListActivity.java", BackClickListener.class);
            onClickStaticPart =
                    factory.makeSJP(
                            "method-execution",
                            factory.makeMethodSig(
                                    "1",
                                    "onClick",
                                    "com.evronia.yayagushi.module.subject.ui.activity.SubjectListActivity$BackClickListener",
                                    "android.view.View",
                                    "v",
                                    "",
                                    "void"),
                            103);
        }

        /**
         * Holds the real click work. The closure calls it with the saved listener, view and join
         * point, but only the listener is used.
         */
        public static final void finishActivity(BackClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // The aspect plays the click sound and then runs finishActivity through the closure
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = {this, view, joinPoint};
                // The state array order (listener, view, join point) must match the casts in
                // AjcClosure1.run.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = BackClickListener.onClickAnnotation;
                // Reflection happens only while the cache is empty; later clicks reuse the stored
                // annotation.
                if (annotation == null) {
                    annotation = BackClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    BackClickListener.onClickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // This lets any Throwable from the aspect, checked or not, leave onClick as it is,
                // even though onClick declares no exceptions.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * The cast to T is erased, so the original throwable is thrown unchanged. The
         * RuntimeException return type only lets callers write throw in front of the call.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
          public AjcClosure1(Object[] args) {
            super(args);
          }

          @Override
          public Object run(Object[] args) {
            Object[] state = this.state;
            BackClickListener.finishActivity((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
          }
        }
    }
}

/*
 * Shows a paged list of rankings under a title bar that has a search button and a play-state view.
 * createView inflates the layout, wires the views and creates the presenter. loadData asks the
 * presenter for 20 rankings per page, and the presenter answers through showRankings, which either
 * appends or replaces the adapter's items. The search jump runs through MediaPlayAspect using a
 * join point and JumpToSearchClosure, and the MediaPlayApply annotation is looked up once and
 * cached in a static field.
 */
package com.evronia.yayagushi.module.rank.ui.fragment;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.widget.horzontalrefresh.ui.HorizontalSmoothRefreshLayout;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.module.common.HeaderDecoration;
import com.evronia.yayagushi.module.rank.mvp.contract.RankContract;
import com.evronia.yayagushi.module.rank.mvp.model.RankDataModel;
import com.evronia.yayagushi.module.rank.mvp.presenter.RankPresenter;
import com.evronia.yayagushi.module.rank.ui.adapter.RankAdapter;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.view.TitleBarView;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RankFragment extends BaseRecyclerFragment<RankInfo.RankingsList> implements RankContract.View {

    /**
     * This is the static join point for executions of jumpToSearch, built once when the class
     * loads.
     */
    private static JoinPoint.StaticPart jumpToSearchPart = null;
    private static Annotation jumpToSearchAnnotation;
    private RankPresenter presenter;
    private View rootView;

    static {
        initStaticParts();
    }

    /**
     * The static initializer runs this before any jumpToSearch call, because makeJP reads
     * jumpToSearchPart.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("RankFragment.java", RankFragment.class);
        jumpToSearchPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToSearch", "com.evronia.yayagushi.module.rank.ui.fragment.RankFragment", "", "",
                "", "void"), 81);
    }

    @Override
    protected void loadData(int pageNo) {
        // Page 1 uses request type 256 and every later page uses 273. For example, loadData(3)
        // sends (273, 3, 20).
        int reqType;
        if(pageNo == 1) {
            reqType = 256;
        } else {
            reqType = 273;
        }
        presenter.requestData(reqType, pageNo, 20);
    }

    @Override
    protected BaseRecyclerAdapter<RankInfo.RankingsList> createAdapter() {
        return new RankAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HeaderDecoration(0);
    }

    @Override
    protected int getSpanSize(int position) {
        return 1;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // rootView must be set before initViews, which finds its views inside it.
        rootView = inflater.inflate(R.layout.rank_frg_home, container, false);
        initViews();
        presenter = new RankPresenter(new RankDataModel(), this);
        return rootView;
    }

    private void initViews() {
        TitleBarView titleBarView = (TitleBarView) rootView.findViewById(R.id.tv_rank_bar);
        // This assigns the inherited refreshLayout, which showRankings later uses.
        refreshLayout = (HorizontalSmoothRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        titleBarView
                .addActionView(R.drawable.button_search_nevbar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToSearch();
                    }
                }).addPlayStateView();
    }

    /**
     * JumpToSearchClosure.run calls this when the aspect proceeds. It starts jump target type 3
     * from the fragment's activity.
     */
    static final void performJumpToSearch(RankFragment fragment, JoinPoint point) {
        JumpUtils.getInstance().newParameterValueForType(3).start(fragment.getActivity());
    }

    // The jump runs through MediaPlayAspect, which plays the click sound around it.
    @MediaPlayApply(sound = "click3.mp3")
    private void jumpToSearch() {
        try {
            // Builds the join point for this call and wraps the fragment and the join point in a
            // closure, so the aspect can run the jump by proceeding.
            JoinPoint point = Factory.makeJP(jumpToSearchPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new JumpToSearchClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = RankFragment.jumpToSearchAnnotation;
            // The annotation is read by reflection only on first use, then cached for later
            // clicks.
            if (annotation == null) {
                annotation = RankFragment.class.getDeclaredMethod("jumpToSearch").getAnnotation(MediaPlayApply.class);
                RankFragment.jumpToSearchAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            // Any throwable from the aspect or the jump is rethrown unchanged and unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected int getFirstPageIndex() {
        return 1;
    }

    @Override
    public View getRefreshView() {
        return rootView != null ? rootView.findViewById(R.id.refresh_layout) : null;
    }

    @Override
    public void showRankings(List<RankInfo.RankingsList> rankings, int reqType) {
        // Request type 2 appends the rankings to the list; any other type replaces them.
        if (reqType == 2) {
            adapter.addItems(rankings);
        } else {
            adapter.replaceItems(rankings);
        }
        // Load-more is turned off after every result, whichever way the items were applied.
        refreshLayout.setDisablePerformLoadMore(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if onDestroy runs without createView having run.
        if (presenter != null) {
            presenter.release();
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is and
        // the declared return value is never produced.
        throw (T) thrown;
    }
}

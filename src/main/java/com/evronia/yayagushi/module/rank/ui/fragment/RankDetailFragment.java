/*
 * Shows one horizontal list page per ranking, with an indicator strip of ranking names kept in
 * step with the list. Placeholders whose resource lists are empty fill the adapter first, so
 * isItemEmpty can tell which pages still need loading. requestRankData asks the presenter for a
 * page and its two neighbours, sending real ids only for pages that are still empty.
 * showRankDetails then fills the returned positions and scrolls there. Indicator taps, back-to-top
 * taps and user scrolls either jump to a page that is already loaded or request it.
 */
package com.evronia.yayagushi.module.rank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.model.rank.RankModuleInfo;
import com.evronia.yayagushi.module.rank.mvp.contract.RankDetailContract;
import com.evronia.yayagushi.module.rank.mvp.model.RankDetailDataModel;
import com.evronia.yayagushi.module.rank.mvp.presenter.RankDetailPresenter;
import com.evronia.yayagushi.module.rank.ui.adapter.IndicatorAdapter;
import com.evronia.yayagushi.module.rank.ui.adapter.RankModuleAdapter;
import com.evronia.yayagushi.view.IndicatorLayout;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class RankDetailFragment extends BaseFragment implements RankDetailContract.View {

    public View rootView;
    public IndicatorLayout indicatorLayout;
    public RecyclerView recyclerView;
    public ImageView backToTopView;

    public RankDetailPresenter presenter;
    public RankModuleAdapter adapter;
    /**
     * Starts at -1 so the first real scroll position always differs and is acted on.
     */
    public int lastScrollPos = -1;

    /**
     * Index into rankings of the page to show first; it stays 0 when rankings is empty.
     */
    public int selectPos;
    public List<RankInfo.RankingsList> rankings;
    public long rankId;

    /**
     * Holds one entry per ranking whose resourceList is empty; that empty list is what marks a
     * page as not yet loaded.
     */
    public List<RankDetailInfo> placeholders = new ArrayList<>();

    public static RankDetailFragment newInstance(long rankId, List<RankInfo.RankingsList> rankings) {
        RankDetailFragment fragment = new RankDetailFragment();
        fragment.rankings = rankings;
        fragment.rankId = rankId;
        return fragment;
    }

    // Accessors used by the indicator listener RankDetailFragment.IndicatorClickListener.
    public static boolean isItemEmptyAt(RankDetailFragment fragment, int pos) {
        return fragment.isItemEmpty(pos);
    }

    public static IndicatorLayout indicatorOf(RankDetailFragment fragment) {
        return fragment.indicatorLayout;
    }

    public static void scrollListTo(RankDetailFragment fragment, int pos) {
        fragment.scrollToPosition2(pos);
    }

    public static void requestRankDataFor(RankDetailFragment fragment, int loadType, int pos) {
        fragment.requestRankData(loadType, pos);
    }

    public static ImageView backToTopViewOf(RankDetailFragment fragment) {
        return fragment.backToTopView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views are bound before use, the adapter exists before placeholders
        // are added, and selectPos is settled before the indicator and the first request read it.
        rootView = inflater.inflate(R.layout.rank_detail_frg_home, container, false);
        bindViews();
        setupRecyclerView();
        setupPlaceholders();
        initSelection();
        setupIndicator();
        setupBackToTop();
        setupScrollListener();
        loadData();
        return rootView;
    }

    public final void loadData() {
        // The presenter is created only here, so requestRankData works only after loadData has
        // run.
        presenter = new RankDetailPresenter(new RankDetailDataModel(), this);
        trackEvent("d2", rankId);
        // The first request uses load type 0, while the later requests from scrolling and taps use
        // 2.
        requestRankData(0, selectPos);
    }

    public final void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int pos = layoutManager.findFirstVisibleItemPosition();
                // dx != 0 and a non-idle state skip the onScrolled(0, 0) callbacks RecyclerView
                // sends after a programmatic jump, so only user-driven horizontal movement onto a
                // new first page acts here.
                if (pos != lastScrollPos && dx != 0 && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    lastScrollPos = pos;
                    indicatorLayout.setSelectPos(pos);
                    // If the page and its neighbours are already loaded, every id sent is -100000.
                    requestRankData(2, pos);
                    LogUtil.print(4, "sampleuser.rank", String.valueOf(pos));
                    backToTopView.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public final void initSelection() {
        // For example, with ids [5, 9, 12] and rankId 9, selectPos becomes 1. An unknown rankId
        // falls back to the first ranking, and with no rankings rankId is left unchanged.
        if (!CollectionsUtil.isEmpty(rankings)) {
            boolean has = false;
            for (RankInfo.RankingsList list : rankings) {
                if (list.id == rankId) {
                    has = true;
                    selectPos = rankings.indexOf(list);
                    rankId = list.id;
                    break;
                }
            }
            if (!has) {
                selectPos = 0;
                rankId = rankings.get(0).id;
            }
        }
        backToTopView.setVisibility(selectPos <= 0 ? View.GONE : View.VISIBLE);
    }

    public final void setupRecyclerView() {
        adapter = new RankModuleAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void setupPlaceholders() {
        // Cleared first so that a repeated onCreateView does not add a second set of placeholders.
        placeholders.clear();
        if (!CollectionsUtil.isEmpty(rankings)) {
            for (int i = 0; i < rankings.size(); i ++) {
                RankDetailInfo info = new RankDetailInfo();
                info.resourceList = Collections.emptyList();
                placeholders.add(info);
            }
            // The adapter is attached only when there is at least one ranking.
            adapter.replaceItems(placeholders);
            recyclerView.setAdapter(adapter);
        }
    }

    public final void setupIndicator() {
        // toNames returns null rather than an empty list when there are no rankings.
        indicatorLayout.setIndicatorData(toNames(rankings), selectPos, new IndicatorClickListener(this));
    }

    public final void setupBackToTop() {
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded first page is shown at once; an empty one is requested, and
                // showRankDetails selects it when the data arrives.
                if (!isItemEmpty(0)) {
                    indicatorLayout.setSelectPos(0);
                    recyclerView.scrollToPosition(0);
                    backToTopView.setVisibility(View.GONE);
                } else {
                    requestRankData(2, 0);
                }
            }
        });
    }

    public final void bindViews() {
        indicatorLayout = rootView.findViewById(R.id.indicator);
        recyclerView = rootView.findViewById(R.id.recycler_list);
        backToTopView = rootView.findViewById(R.id.iv_back_to_first);
    }

    public final List<String> toNames(List<RankInfo.RankingsList> rankings) {
        List<String> names = null;
        if (!CollectionsUtil.isEmpty(rankings)) {
            names = new ArrayList<>();
            for (RankInfo.RankingsList ranking : rankings) {
                names.add(ranking.name);
            }
        }
        return names;
    }

    /**
     * pos must be a valid index into the adapter's items, or the list lookup throws.
     */
    public final boolean isItemEmpty(int pos) {
        List<RankDetailInfo> list = adapter.getItems();
        return CollectionsUtil.isEmpty(list.get(pos).resourceList);
    }

    // Requests the selected rank and its neighbours; ids of already loaded ranks are sent as -100000.
    public final void requestRankData(int loadType, int selectPos) {
        // For example, with ids [5, 9, 12], page 1 loaded and pages 0 and 2 empty,
        // requestRankData(2, 1) sends 5, -100000 and 12.
        presenter.loadRankDetail(
                272,
                loadType,
                selectPos,
                getRankIdIfNonNegative(selectPos - 1),
                getRankIdAt(selectPos),
                getRankIdIfInRange(selectPos + 1)
        );
    }

    /**
     * No bounds check is made here; callers pass a page position of the list.
     */
    public final long getRankIdAt(int pos) {
        if (!CollectionsUtil.isEmpty(rankings) && isItemEmpty(pos)) {
            return rankings.get(pos).id;
        }
        return -100000L;
    }

    /**
     * Only the upper bound is checked, because the caller passes selectPos + 1.
     */
    public final long getRankIdIfInRange(int pos) {
        if (!CollectionsUtil.isEmpty(rankings) && pos < rankings.size() && isItemEmpty(pos)) {
            return rankings.get(pos).id;
        }
        return -100000L;
    }

    public final long getRankIdIfNonNegative(int pos) {
        // pos >= 0 is tested first, so isItemEmpty is never called with -1 for the first page.
        if (pos >= 0 && !CollectionsUtil.isEmpty(rankings) && isItemEmpty(pos)) {
            return rankings.get(pos).id;
        }
        return -100000L;
    }

    public final void scrollToPosition2(int pos) {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Offset 0 puts the page's left edge at the start of the list, whereas
                // scrollToPosition would only bring it into view.
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when onCreateView never ran.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void showRankDetails(List<RankModuleInfo> moduleDataList, final int scrollPos) {
        applyModuleInfo(moduleDataList);
        indicatorLayout.setSelectPos(scrollPos);
        scrollToPosition2(scrollPos);
    }

    public final void applyModuleInfo(List<RankModuleInfo> moduleDataList) {
        // module.selectPos is an adapter position; only empty slots are replaced, so a page that
        // is already loaded keeps its data even if it is returned again.
        for (RankModuleInfo module : moduleDataList) {
            int pos = module.selectPos;
            RankDetailInfo detailInfo = module.rankDetailInfo;
            if (isItemEmpty(pos)) {
                adapter.getItems().set(pos, detailInfo);
            }
        }
        // A full refresh is used because several positions may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getStateView() {
        return recyclerView;
    }

    public static class IndicatorClickListener implements IndicatorAdapter.OnIndicatorListener {
        public static JoinPoint.StaticPart joinPointStaticPart = null;
        /**
         * Cached after the first reflective lookup in onClickIndicator.
         */
        public static Annotation clickAnnotation;
        public final RankDetailFragment fragment;

        public IndicatorClickListener(RankDetailFragment fragment) {
            this.fragment = fragment;
        }

        // Static join point for the execution of onClickIndicator.
        public static void initJoinPoints() {
            Factory factory;
            joinPointStaticPart = (factory = new Factory("RankDetailFragment.java", IndicatorClickListener.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClickIndicator", "com.evronia.yayagushi.module.rank.ui.fragment.RankDetailFragment$IndicatorClickListener", "int", "position", "", "void"), 110);
        }

        /**
         * The click logic runs only from AjcClosure1.run. On a loaded page it selects and scrolls;
         * on an empty page it requests data, and the response does the scrolling. 8 and 0 are
         * View.GONE and View.VISIBLE.
         */
        public static final void handleIndicatorClick(IndicatorClickListener listener, int position, JoinPoint point) {
            if (!RankDetailFragment.isItemEmptyAt(listener.fragment, position)) {
                RankDetailFragment.indicatorOf(listener.fragment).setSelectPos(position);
                RankDetailFragment.scrollListTo(listener.fragment, position);
            } else {
                RankDetailFragment.requestRankDataFor(listener.fragment, 2, position);
            }
            LogUtil.print(4, "sampleuser.rank", String.valueOf(position));
            RankDetailFragment.backToTopViewOf(listener.fragment).setVisibility(position == 0 ? 8 : 0);
        }

        // Routes the click through MediaPlayAspect together with this method's MediaPlayApply annotation.
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClickIndicator(int position) {
            try {
                // The join point carries this listener and the boxed position.
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, Conversions.intObject(position));
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The closure's state array holds the listener, the position and the join point in
                // that order, and run reads them back by those indexes.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    // Only the first call looks the annotation up by reflection; later calls reuse
                    // the stored value.
                    annotation = IndicatorClickListener.class.getDeclaredMethod("onClickIndicator", new Class[]{Integer.TYPE}).getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                // handleIndicatorClick runs only if the aspect proceeds with the closure.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                // The original throwable, including a checked one from the reflective lookup,
                // reaches the caller unwrapped.
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast lets a checked throwable pass without being declared, and the
            // RuntimeException return type lets callers write throw.
            throw (T) thrown;
        }

        static {
            // Runs when the class is initialized, so joinPointStaticPart is set before any
            // onClickIndicator call.
            initJoinPoints();
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                IndicatorClickListener.handleIndicatorClick((IndicatorClickListener) this.state[0], Conversions.intValue(this.state[1]), (JoinPoint) this.state[2]);
                return null;
            }
        }
    }
}

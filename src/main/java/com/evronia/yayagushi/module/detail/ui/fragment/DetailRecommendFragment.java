/*
 * Shows a vertical list of recommended items for a resource detail page, built from a list and a
 * resource type passed in as fragment arguments. onCreateView reads the arguments, then wires the
 * views; the list's adapter is created later, in a posted Runnable, so it can be given the list's
 * measured width. Both a footer load-more pull and the adapter's click callback are forwarded to
 * the host's OnScrollListener. The list is swapped for an alert view whenever Cfg.traceEnabled is
 * set, checked at setup and again on each driving-state event.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.widget.horzontalrefresh.ui.MaterialFooter;
import com.evronia.widget.horzontalrefresh.ui.MaterialHeader;
import com.evronia.widget.horzontalrefresh.ui.RefreshingListenerAdapter;
import com.evronia.widget.horzontalrefresh.ui.SmoothRefreshLayout;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.CarDrivingStateChangEvent;
import com.evronia.yayagushi.model.resource.ExtraInfo;
import com.evronia.yayagushi.module.detail.ui.adapter.DetailRecommendAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailRecommendFragment extends BaseFragment {
    /**
     * Both keys share the Cfg.getPackageName() prefix and are read back under the same names by
     * readArguments.
     */
    public static final String EXTRA_INFO_LIST_KEY = Cfg.getPackageName() + ".EXTRA_INFO_LIST";
    public static final String EXTRA_RESOURCE_TYPE_KEY = Cfg.getPackageName() + ".EXTRA_RESOURCE_TYPE";

    /**
     * Stays null when no list argument was stored, and is handed to the adapter as it is.
     */
    public List<ExtraInfo> extraInfos;
    public int resourceType;
    /**
     * May be null at any time, so every call through it is guarded.
     */
    public OnScrollListener scrollListener;
    public SmoothRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View carAlertView;

    /**
     * When extraInfos is null no Bundle is set at all, so the resource type is dropped too and
     * readArguments falls back to 0. A list that is not an ArrayList is wrapped in a new ArrayList
     * because Bundle.putSerializable needs a Serializable, which List does not guarantee.
     */
    public static DetailRecommendFragment newInstance(int resourceType, List<ExtraInfo> extraInfos) {
        DetailRecommendFragment fragment = new DetailRecommendFragment();
        if (extraInfos != null) {
            Bundle bundle = new Bundle();
            if (extraInfos instanceof ArrayList) {
                bundle.putSerializable(EXTRA_INFO_LIST_KEY, ((ArrayList<ExtraInfo>) extraInfos));
            } else {
                bundle.putSerializable(EXTRA_INFO_LIST_KEY, new ArrayList<>(extraInfos));
            }
            bundle.putInt(EXTRA_RESOURCE_TYPE_KEY, resourceType);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.detail_frg_recommend, null);
        // Arguments are read before initView so resourceType and extraInfos are set by the time
        // the adapter is built.
        readArguments();
        initView(contentView);
        return contentView;
    }

    public final void readArguments() {
        Bundle arguments = getArguments();
        // Reset first so a missing Bundle yields type 0.
        resourceType = 0;
        if (arguments != null) {
            Serializable extraValue = arguments.getSerializable(EXTRA_INFO_LIST_KEY);
            // If the key is missing or holds a non-List value, extraInfos keeps its previous
            // value; element types are not checked.
            if (extraValue instanceof List) {
                extraInfos = (List<ExtraInfo>) extraValue;
            }
            resourceType = arguments.getInt(EXTRA_RESOURCE_TYPE_KEY, 0);
        }
    }

    public final void initView(View contentView) {

        refreshLayout = contentView.findViewById(R.id.srl_detail_frg_recommend);
        carAlertView = contentView.findViewById(R.id.tv_car_alert);
        recyclerView = contentView.findViewById(R.id.rv_detail_frg_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter needs the measured width, so it is set once the list has been laid out
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The posted Runnable can run after the fragment has detached, when getActivity()
                // is null; the adapter is then not set.
                if (getActivity() != null) {
                    // An adapter click is treated like a load-more pull and goes to the same
                    // scrollListener.onRefresh.
                    recyclerView.setAdapter(new DetailRecommendAdapter(getActivity(), recyclerView.getMeasuredWidth(), resourceType, extraInfos, new DetailRecommendAdapter.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (scrollListener != null) {
                                scrollListener.onRefresh();
                            }
                        }
                    }));
                }
            }
        });
        // Both calls dereference the views found above, so they must come after the findViewById
        // lines.
        initRefreshLayout();
        updateCarAlertVisibility();
    }

    public final void initRefreshLayout() {
        refreshLayout.setHeaderView(new MaterialHeader<>(getActivity()));
        refreshLayout.setFooterView(new MaterialFooter<>(getActivity()));
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        refreshLayout.setLoadingMinTime(0L);
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setRatioToKeep(1f);
        refreshLayout.setRatioToRefresh(1f);
        // Only a load-more pull from the footer reaches scrollListener; every pull, either
        // direction, ends with refreshComplete.
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isLoadingMore) {
                if (isLoadingMore && scrollListener != null) {
                    scrollListener.onRefresh();
                }
                // With setLoadingMinTime(0L) set above, completing right away closes the header or
                // footer without waiting for whatever onRefresh starts.
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Pass null to stop callbacks; the listener is kept until replaced.
     */
    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Implemented by the host to react to a footer pull or an adapter item click.
     */
    public interface OnScrollListener {
        void onRefresh();
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarDrivingStateChangEvent event) {
        updateCarAlertVisibility();
    }

    /**
     * INVISIBLE rather than GONE keeps the list measured, so the posted adapter still receives a
     * real width when the alert is shown at setup.
     */
    public final void updateCarAlertVisibility() {
        if (Cfg.traceEnabled) {
            recyclerView.setVisibility(View.INVISIBLE);
            carAlertView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            carAlertView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onMessageEvent depends on this fragment being registered with the event bus.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }
}

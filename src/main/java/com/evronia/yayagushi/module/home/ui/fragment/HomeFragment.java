/*
 * Home tab fragment built on BaseRecyclerFragment. createContentView inflates the layout, wires
 * the navigation overlay to the list, creates the presenter and requests the navigation bars.
 * loadData asks the presenter for a page, which comes back through showRecommendList, while the
 * navigation singleton answers through onNavBarListLoaded. onResume and onPause start and stop the
 * banner roll and refresh the overlay. onDestroy releases the presenter, the overlay and the
 * navigation singleton.
 */
package com.evronia.yayagushi.module.home.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.module.home.mvp.contract.HomeContract;
import com.evronia.yayagushi.module.home.mvp.model.HomeDataModel;
import com.evronia.yayagushi.module.home.mvp.presenter.HomePresenter;
import com.evronia.yayagushi.module.home.ui.adapter.HomeAdapter;
import com.evronia.yayagushi.module.home.ui.decoration.HomeDecoration;
import com.evronia.yayagushi.utils.HomeNavigationDataHelper;
import com.evronia.yayagushi.utils.HomeNavigationLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the home module list, with the home navigation (user header, parent center, play state and
 * the three navigation bars) laid over it. The list comes from HomePresenter, the navigation bars
 * from HomeNavigationDataHelper.
 */
public class HomeFragment extends BaseRecyclerFragment<HomeItemInfo.RecommendListInfo>
        implements HomeContract.View, HomeNavigationDataHelper.OnHomeNavResponseListener {

    public HomePresenter presenter;
    public HomeNavigationLayoutHelper navigationHelper;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.home_frg, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_list);
        // The root is a FrameLayout without a parent yet, so the helper uses it as the container
        // and adds the navigation layout, and the button back to the list start, above the list.
        navigationHelper = new HomeNavigationLayoutHelper.Builder()
                .setView(rootView)
                .setRecyclerView(recyclerView)
                .build();
        // The presenter gets this fragment as its view, so its results arrive in
        // showRecommendList.
        presenter = new HomePresenter(new HomeDataModel(), this);
        // Requested only after navigationHelper exists, because onNavBarListLoaded forwards the
        // result to it.
        HomeNavigationDataHelper.getInstance().requestNavigation(this);
        return rootView;
    }

    @Override
    public void loadData(int mode) {
        // Mode 1 (refresh) sends 256 and the other modes send 273, as the label home pages do.
        presenter.loadHomeRecommend(mode == 1 ? 256 : 273, mode);
    }

    @Override
    public void showRecommendList(List<HomeItemInfo.RecommendListInfo> list, int load) {
        // Load 2 appends the next page. Any other value replaces the list.
        if (load == 2) {
            // The new page goes after the rows already shown, so earlier positions and banners
            // stay in place.
            adapter.addItems(list);
        } else {
            adapter.replaceItems(list);
        }
    }

    @Override
    public void onNavBarListLoaded(ArrayList<NavigationBarInfo.NavBarInfo> navList) {
        // Ignores the result if the helper was never built.
        if (navigationHelper != null) {
            navigationHelper.updateNavigation(navList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Account, baby and playback may have changed on another page.
        navigationHelper.refreshUserInfo();
        navigationHelper.refreshPlayState();
        ((HomeAdapter) adapter).startBannerRoll();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((HomeAdapter) adapter).stopBannerRoll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields stay null if the view was never created.
        if (presenter != null) {
            presenter.release();
        }
        if (navigationHelper != null) {
            navigationHelper.release();
        }
        // The singleton is disposed unconditionally, after the two null-checked releases.
        HomeNavigationDataHelper.getInstance().dispose();
    }

    @Override
    public View getStateView() {
        // Looked up on every call. rootView must already be set, so this is valid only after
        // createContentView.
        return rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new HomeDecoration();
    }

    @Override
    public BaseRecyclerAdapter<HomeItemInfo.RecommendListInfo> createAdapter() {
        return new HomeAdapter();
    }
}

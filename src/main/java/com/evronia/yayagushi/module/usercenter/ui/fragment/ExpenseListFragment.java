/*
 * Shows the user's expense orders in a paged list, using a consumer presenter built with type 2.
 * The first argument of each loadOrders call is echoed back as requestType to showConsumerOrders:
 * 0 replaces the list and 2 appends to it.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.usercenter.UserConsumerInfo;
import com.evronia.yayagushi.module.usercenter.mvp.model.UserConsumerModel;
import com.evronia.yayagushi.module.usercenter.mvp.presenter.UserConsumerPresenter;
import com.evronia.yayagushi.module.usercenter.ui.adapter.ExpenseRecordAdapter;

import java.util.List;

public class ExpenseListFragment extends BaseConsumerFragment<UserConsumerInfo.OrderInfo> {

    @Override
    public void loadData() {
        // Initial load, sent with request type 0, so showConsumerOrders replaces the whole list.
        presenter.loadOrders(0, 2, 20);
    }

    @Override
    public void onLoadMore() {
        // Sent with request type 2, which showConsumerOrders treats as the next page and appends.
        presenter.loadOrders(2, 2, 20);
    }

    @Override
    public void showConsumerOrders(int requestType, List<UserConsumerInfo.OrderInfo> infos) {
        if (requestType == 2) {
            adapter.addItems(infos);
        } else {
            adapter.replaceItems(infos);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the page view only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser)
            trackPage("i2");
    }

    @Override
    public void initEvents() {
        // Presenter is created here, so loadData and onLoadMore depend on initEvents running
        // first.
        presenter = new UserConsumerPresenter(new UserConsumerModel(), this, 2);
    }

    @Override
    public BaseRecyclerAdapter<UserConsumerInfo.OrderInfo> createAdapter() {
        return new ExpenseRecordAdapter();
    }

    @Override
    public View getStateView() {
        return rootView.findViewById(R.id.recyclerView);
    }

}

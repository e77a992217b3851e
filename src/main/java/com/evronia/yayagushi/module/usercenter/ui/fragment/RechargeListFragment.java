/*
 * Lists the user's recharge orders through a UserConsumerPresenter that initEvents creates with
 * the value 1. loadData fetches with load type 0 and onLoadMore with load type 2, each asking for
 * 20 orders. The presenter hands the results to showConsumerOrders, where load type 2 appends and
 * any other value replaces the list.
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

/**
 * 充值记录
 */

public class RechargeListFragment extends BaseConsumerFragment<UserConsumerInfo.OrderInfo> {

    @Override
    public void loadData() {
        // The middle argument 1 is the same in both calls; only the first argument distinguishes a
        // fresh load from a further page.
        presenter.loadOrders(0, 1, 20);
    }

    @Override
    public BaseRecyclerAdapter<UserConsumerInfo.OrderInfo> createAdapter() {
        return new ExpenseRecordAdapter();
    }

    @Override
    public View getStateView() {
        return rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void onLoadMore() {
        presenter.loadOrders(2, 1, 20);
    }

    @Override
    public void showConsumerOrders(int loadType, List<UserConsumerInfo.OrderInfo> orderInfoList) {
        if (loadType == 2) {
            adapter.addItems(orderInfoList);
        } else {
            adapter.replaceItems(orderInfoList);
        }
    }

    @Override
    public void initEvents() {
        presenter = new UserConsumerPresenter(new UserConsumerModel(), this, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A page view is tracked each time the fragment becomes visible to the user.
            trackPage("i3");
        }
    }
}

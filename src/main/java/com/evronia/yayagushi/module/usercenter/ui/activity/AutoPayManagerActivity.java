/*
 * Lists the user's auto-renew subscriptions and lets the user cancel one. onCreate builds the
 * title bar and the list, then creates the presenter, which loads the data and reports back
 * through the contract's view methods. A cancel tap in the adapter arrives at onAutoPayCancel,
 * which shows either an information-only dialog or a confirm dialog. Confirming shows a loading
 * indicator and asks the presenter to cancel, and onCancelSucceeded or onCancelFailed ends that
 * indicator.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.event.CancleAutoPayEvent;
import com.evronia.yayagushi.model.vip.SubscribeInfo;
import com.evronia.yayagushi.module.usercenter.mvp.contract.AutoPayManagerContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.AutoPayManagerModel;
import com.evronia.yayagushi.module.usercenter.mvp.presenter.AutoPayManagerPresenter;
import com.evronia.yayagushi.module.usercenter.ui.adapter.AutoPayManageAdapter;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.listener.AutoPayCancleListener;
import com.evronia.yayagushi.view.TitleBarView;
import com.evronia.yayagushi.view.dialog.Custom2DialogFragment;
import com.evronia.yayagushi.view.dialog.CustomIosDialogFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动续费列表管理页
 *
 */
public class AutoPayManagerActivity extends BaseActivity implements AutoPayManagerContract.View, AutoPayCancleListener {
    public TitleBarView titleBar;
    public AutoPayManagerPresenter presenter;
    public AutoPayManageAdapter adapter;

    @Override
    public void showSubscribeList(final List<SubscribeInfo.SubscribeItemInfo> list) {
        // Hands the presenter's list to the adapter built in initView, so initView must have run
        // before any result arrives.
        adapter.replaceItems(list);
    }

    @Override
    public void onCancelSucceeded() {
        // Both cancel callbacks call dismissLoading before anything else, closing out the
        // showLoading call made when the user confirmed.
        dismissLoading();
        // The event is posted before finish so EventBus subscribers learn of the cancellation; the
        // page then closes and the success toast appears.
        EventBus.getDefault().post(new CancleAutoPayEvent());
        finish();
        ToastUtil.showCustomToast(getResources().getString(R.string.cancle_autopay_success_tips));
    }

    @Override
    public void onCancelFailed() {
        dismissLoading();
        // Unlike success, the page stays open with its list unchanged, so the user can try again.
        ToastUtil.showCustomToast(getResources().getString(R.string.cancle_autopay_failed_tips));
    }

    /**
     * 初始化presenter
     */
    public final void initPresenter() {
        // The presenter gets this activity as its view, so results come back through
        // showSubscribeList and the cancel callbacks; loading starts at once, which is why
        // onCreate calls initView first.
        presenter = new AutoPayManagerPresenter(new AutoPayManagerModel(),this);
        presenter.loadSubscribeInfo();
    }

    /**
     * 展示Dialog
     */
    public final void showCancelDialog(String msg, final long id){
        // Both buttons dismiss the dialog first; only the confirm button goes on to send the
        // cancel request for the given subscribe id.
        new Custom2DialogFragment.Builder()
                .setTitle(getResources().getString(R.string.auto_pay_cancle))
                .setMsg(msg)
                .setConfirmBt(getResources().getString(R.string.confirm), new Custom2DialogFragment.OnButtonClickListener() {
                    @Override
                    public void onClick(Custom2DialogFragment dialog) {
                        dialog.dismiss();
                        if(presenter !=null){
                            // Loading is shown only when a request is really sent, so each
                            // showLoading is paired with the dismissLoading in one of the cancel
                            // callbacks.
                            showLoading(getResources().getString(R.string.autopay_cancle_now));
                            presenter.cancelAutoPay(id);
                        }
                    }
                })
                .setCancelBt(getResources().getString(R.string.cancel), new Custom2DialogFragment.OnButtonClickListener() {
                    @Override
                    public void onClick(Custom2DialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "autopay_dialog");
    }

    /**
     * 显式ios弹出框
     */
    public final void showIosConfirmDialog() {
        // Only a confirm button is set, and it just dismisses the dialog; no cancel request is
        // made on this path.
        new CustomIosDialogFragment.Builder()
                .setConfirmBt(new CustomIosDialogFragment.OnButtonConfirmListener() {
                    @Override
                    public void onConfirmClick(CustomIosDialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "autopay_dialog");
    }

    public final void initView(){
        titleBar = (TitleBarView) findViewById(R.id.tv_autopay_manage_title);
        RecyclerView recyclerView = findViewById(R.id.manage_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        adapter = new AutoPayManageAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter reports cancel taps back to onAutoPayCancel through this listener.
        adapter.setCancelListener(this);
        // Adds a search action that opens JumpUtils page type 3, then a play-state view that
        // onRestart refreshes.
        titleBar.addActionView(R.drawable.button_search_nevbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.getInstance()
                        .newParameterValueForType(3)
                        .start(AutoPayManagerActivity.this);
            }
        }).addPlayStateView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_act_user_vip_manage);
        trackPage("i6");
        initView();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The null check covers a destroy that happens before initPresenter has set presenter.
            presenter.release();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (titleBar != null) {
            // Playback may have changed while another screen was in front, so the play-state view
            // is refreshed on return.
            titleBar.updatePlayStateView();
        }
    }

    @Override
    public void onAutoPayCancel(SubscribeInfo.SubscribeItemInfo info) {
        // A payType of 4 gets only the information dialog; every other value gets the confirm
        // dialog, which cancels by the item's subscribeId.
        if(info.payType == 4){
            showIosConfirmDialog();
        }else{
            showCancelDialog(getResources().getString(R.string.tips_autopay_cancle_msg), info.subscribeId);
        }
    }

    @Override
    public String getPageName() {
        return "自动续费管理页";
    }

    @Override
    public View getStateView() {
        return findViewById(R.id.manage_recyclerView);
    }
}

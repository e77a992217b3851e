/*
 * Shows a dialog listing payment options built from the comma-separated BuyCoinAndroidPayType
 * preference. When one is tapped, it posts an UpdatePayTypeEvent on the default EventBus and
 * dismisses itself. Only the tokens "wxpay" and "alipay" produce rows, in the order they appear in
 * the string.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.event.UpdatePayTypeEvent;
import com.evronia.yayagushi.model.usercenter.PayType;
import com.evronia.yayagushi.module.usercenter.ui.adapter.PayTypeAdapter;
import com.evronia.yayagushi.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换支付方式
 */

public class SwitchPayDialogFragment extends BaseDialogFragment {

    public String selectedPayType;

    @Override
    public int getLayoutResId() {
        return R.layout.dlg_switch_pay;
    }

    @Override
    public void initContentView(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        PayTypeAdapter adapter = new PayTypeAdapter();
        selectedPayType = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("BuyCoinAndroidPayType", null);
        // A missing or empty preference falls back to both tokens, "wxpay,alipay".
        if (StringUtil.isEmptyOrNull(selectedPayType)) {
            selectedPayType = "wxpay,alipay";
        }
        String[] payTypes = selectedPayType.split(",");
        List<PayType> payTypeList = new ArrayList<>();
        // Unknown tokens are skipped and repeated tokens give repeated rows; for example,
        // "alipay,xyz,alipay" yields two alipay rows and nothing for xyz.
        for (String payType : payTypes) {
            if (TextUtils.equals(payType, "wxpay")) {
                payTypeList.add(new PayType(R.drawable.icon_wxqb_buy, payType, getResources().getString(R.string.payment_wechat_pay)));
            } else if (TextUtils.equals(payType, "alipay")) {
                payTypeList.add(new PayType(R.drawable.icon_zfb_pay, payType, getResources().getString(R.string.payment_alipay)));
            }
        }
        adapter.replaceItems(payTypeList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PayTypeAdapter.OnPayItemClickListener() {
            @Override
            public void onPayItemClick(PayType payType) {
                // The choice leaves the dialog only through this event; nothing here writes it
                // back to preferences.
                EventBus.getDefault().post(new UpdatePayTypeEvent(payType));
                SwitchPayDialogFragment.this.dismiss();
            }
        });
    }
}

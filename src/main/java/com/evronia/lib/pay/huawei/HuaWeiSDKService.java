/*
 * Adapts the HMS agent to the BaseHwSdkService contract and puts one instance into the PMIService
 * registry, keyed by its simple class name, when the class loads. After init has handed the
 * application to the agent, connect picks one of three flows by flag. Flag 0 connects and then
 * checks for updates, flag 1 connects or reports the state of an existing connection, and flag 2
 * signs in. Any other flag does nothing. onDestroy removes the registration and tears down the
 * agent. parseIntent turns a payment result Intent into an order ID.
 */
package com.evronia.lib.pay.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.ApiClientMgr;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.data.ConnectCallBack;
import com.evronia.lib.pay.sdk.BaseHwSdkService;
import com.evronia.lib.pay.sdk.ISDKConnectCallBack;

public class HuaWeiSDKService extends BaseHwSdkService {

    static{
        // The lookup stops an existing registration under the same name from being replaced.
        // Because a static block runs once per class load, removal in onDestroy is not undone by
        // this block.
        if(PMIService.get(HuaWeiSDKService.class.getSimpleName())==null){
            PMIService.register(HuaWeiSDKService.class.getSimpleName(),new HuaWeiSDKService());
        }
    }

    @Override
    public void init(Application application) {
        HMSAgent.init(application);
    }

    @Override
    public void connect(final Activity activity, int flag, final ISDKConnectCallBack callBack) {
        // In flag 0 the callback is never invoked, and the connect result only reaches
        // checkUpdate, which does not use it.
        if (flag == 0) {
            HMSAgent.connect(activity, new ConnectHandler() {
                   @Override
                   public void onConnect(int rst) {
                       checkUpdate(rst, activity);
                   }
               });

        } else if (flag == 1) {
            // If a client is already connected, no reconnect happens and the callback receives -1
            // at once.
            if (!ApiClientMgr.INST.isConnect(ApiClientMgr.INST.getApiClient())) {

                // The agent's connect result code is passed to the callback unchanged.
                HMSAgent.connect(activity, (rst) -> {
                    if (callBack == null) {
                        return;
                    }
                    callBack.onConnectResult(new ConnectCallBack(rst));
                });
            } else {
                if (callBack == null) {
                    return;
                }
                callBack.onConnectResult(new ConnectCallBack(-1));
            }
        } else if(flag == 2){
            HMSAgent.Hwid.signIn(true, new SignInHandler() {
                                     @Override
                                     public void onResult(int retCode, SignInHuaweiId info) {
                                         // Success is judged only from the returned account info
                                         // being present with status 0. retCode is not consulted.
                                         if (info != null && info.getStatus() == 0) {
                                             if (callBack == null) {
                                                 return;
                                             }
                                             // A successful sign-in reports code 0 with the open
                                             // ID, access token, display name and photo URL.
                                             callBack.onConnectResult(new ConnectCallBack(0,info.getOpenId(),info.getAccessToken(),
                                                     info.getDisplayName(),info.getPhotoUrl()));
                                         } else {
                                             if (callBack == null) {
                                                 return;
                                             }
                                             callBack.onConnectResult(new ConnectCallBack(-1));
                                         }
                                     }
                                 });
        }
    }

    /**
     * The update-check result is ignored and any exception is swallowed, so a failed check cannot
     * disturb the connect flow.
     */
    private void checkUpdate(int rst, Activity activity) {
        try {
            HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
                @Override
                public void onResult(int rst) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // The registration is removed before the agent is destroyed.
        if(PMIService.get(HuaWeiSDKService.class.getSimpleName())!=null){
            PMIService.unregister(HuaWeiSDKService.class.getSimpleName());
        }
        HMSAgent.destroy();
    }

    @Override
    public String parseIntent(Intent data) {
        // The result is the order ID only when result info can be extracted and its return code is
        // 0. Otherwise it is null.
        PayResultInfo intentResult = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
        String orderId = null;
        if (intentResult != null && intentResult.getReturnCode() == 0) {
            orderId = intentResult.getOrderID();
        }
        return orderId;
    }

}

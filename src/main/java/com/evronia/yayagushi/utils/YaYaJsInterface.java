/*
 * Bridges a web page's JavaScript to native code. The page calls call with an API kind, an action
 * and a JSON param, which is parsed and routed through dispatchAction or handleShare to per-action
 * handlers. Handlers post Messages with fixed what codes to the shared Handler instead of acting
 * on the UI directly. Replies go through sendResult, which packs a JSON result and the page's
 * callbackId into a what-4 message. Share data and picture requests go to the
 * YaYaJsInterfaceRealize given at construction. Some actions reply at once, some leave the reply
 * to the handler or realize side, and some never reply.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zensaria.lib.arms.utils.DESUtil;
import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.model.JsCallback;
import com.evronia.yayagushi.model.JsDataResult;
import com.evronia.yayagushi.model.JsShareCallback;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;

/**
 * h5调用native的统一出口
 */
public class YaYaJsInterface {

    /**
     * Used for device queries, the package manager and starting activities or pages.
     */
    public Context context;
    /**
     * Receives share data and picture requests. For takePicture it gets only the callbackId, so
     * any reply to the page must come from the implementer.
     */
    public YaYaJsInterfaceRealize realize;
    /**
     * Every UI effect and every reply is posted here as a Message. call runs on the WebView's
     * JavaScript bridge thread, so posting moves the work onto the handler's looper.
     */
    public Handler handler;

    /**
     * Callbacks that the hosting screen implements for actions it must handle itself.
     */
    public interface YaYaJsInterfaceRealize {
        void updateShareData(JsShareCallback.JsShareData jsShareData);
        void takePicture(String callbackId);
    }

    /**
     * All three arguments are kept as given and used by later calls. A null handler or realize
     * fails on the first action that posts to it or forwards to it.
     */
    public YaYaJsInterface(Context context, YaYaJsInterfaceRealize realize, Handler handler) {
        this.context = context;
        this.realize = realize;
        this.handler = handler;
    }

    /**
     * 此处整理了h5接口的调用方法，以及每个不同action触发的不同事件。
     * 其中，对于get/set/invoke 类型接口。统一有如下返回格式：
     * {
     * "status":0, // 0:success, -1:fail
     * "msg":"msg", // description
     * "data":{},
     * "callbackId":"callback_id"
     * }
     *
     * @param callapi 调用类型
     * @param action  事件
     * @param param   JSON字符串，其中包括触发事件的相关数据
     */
    @JavascriptInterface
    public void call(String callapi, String action, String param) {
        LogUtil.print(Log.ERROR, "janedoe.YaYaJsInterface", callapi + "->" + action + "->" + param);
        // An empty or null param drops the call silently, so the page gets no reply even for
        // actions that need no data.
        if (!TextUtils.isEmpty(param)) {
            boolean isShareSetShareInfo = false;
            boolean isShareInvoke = false;
            if (TextUtils.equals(callapi, "setData") && TextUtils.equals(action, "SHAREINFO")) {
                isShareSetShareInfo = true;
            }
            if (TextUtils.equals(callapi, "invoke") && TextUtils.equals(action, "share")) {
                isShareInvoke = true;
            }
            // Share calls go to handleShare because their param is parsed as JsShareCallback,
            // whose data holds the share fields. Every other route uses JsCallback.
            if (isShareSetShareInfo || isShareInvoke) {
                handleShare(action, param);
            } else {
                dispatchAction(callapi, action, param);
            }
        }
    }

    public final void dispatchAction(String callapi, String action, String param) {
        // A param that parses to null leaves jsCallback null, and the check below then routes
        // nothing.
        JsCallback jsCallback = new Gson().fromJson(param, JsCallback.class);
        if (!TextUtils.isEmpty(callapi) && jsCallback != null) {
            // Unknown callapi values fall to default and are ignored with no reply.
            switch (callapi) {
                case "invoke":
                    handleInvoke(action, jsCallback);
                    break;
                case "setData":
                    handleSetData(action, jsCallback);
                    break;
                case "getData":
                    handleGetData(action, jsCallback);
                    break;
                case "openNative":
                    openNativePage(action, jsCallback);
                    break;
                case "openWebview":
                    // For openWebview the action itself is the URL. The parsed callback is only
                    // checked for null, and no reply is sent.
                    String url = action;
                    // 26: 打开webview页面
                    ParameterValue pt = JumpUtils.getInstance().newParameterValueForType(26);
                    pt.putString("url", url);
                    pt.start(context);
                    break;
                default:
                    break;
            }
        }
    }

    public final void handleShare(String action, String param) {
        JsShareCallback jsCallback = new Gson().fromJson(param, JsShareCallback.class);
        if (jsCallback != null) {
            // SHAREINFO only stores the share data and answers success at once. share also stores
            // the data, then posts what code 8 with the whole callback object, so the handler has
            // both the callbackId and the data for any later reply.
            if (TextUtils.equals(action, "SHAREINFO")) {
                realize.updateShareData(jsCallback.data);
                sendResult(jsCallback.callbackId, new JsDataResult.JsResult(), 0, "");
            } else if (TextUtils.equals(action, "share")) {
                realize.updateShareData(jsCallback.data);
                Message msg = Message.obtain();
                msg.what = 8;
                msg.obj = jsCallback;
                handler.sendMessage(msg);
            }
        }
    }

    //===========================================js Call methods start===================================================
    public final void handleInvoke(String action, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                //调用登录
                case "login":
                    handleLogin(jsCallback);
                    break;
                //显示toast tip
                case "showTips":
                    sendTips(jsCallback);
                    break;
                //显示dialog
                case "showDialog":
                    sendShowDialog(jsCallback);
                    break;
                //关闭当前webview
                case "closeWebview":
                    // Posts a bare what code 2 with no payload and no reply.
                    handler.obtainMessage(2).sendToTarget();
                    break;
                case "finishSwap":
                    sendSwapFinish(jsCallback);
                    break;
                case "finishH5Pay":
                    sendH5PayResult(jsCallback);
                    break;
                //跳入客服页面
                case "gotoContact":
                    QYManager.openService(MainApplication.getInstance());
                    break;
                //获取app版本号
                case "getAppVersion":
                    replyAppVersion(jsCallback.callbackId);
                    break;
                //启动第三方app
                case "launchApp":
                    // The outcome of the launch is never reported back to the page.
                    launchApp(jsCallback.data.pkgName);
                    break;
                //是否安装app
                case "isAppInstalled":
                    replyAppInstalled(jsCallback.callbackId, jsCallback.data.pkgName);
                    break;
                case "getGPSLocation":
                    replyGpsLocation(jsCallback);
                    break;
                case "getDeviceInfo":
                    //获取手机设备信息
                    replyDeviceInfo(jsCallback);
                    break;
                //显示标题栏
                case "showTitlebar":
                    handler.obtainMessage(0).sendToTarget();
                    // The title bar message is queued before the reply on the same handler, so the
                    // handler processes them in that order.
                    sendResult(jsCallback.callbackId, new JsDataResult.JsResult(), 0, "");
                    break;
                //隐藏标题栏
                case "hideTitlebar":
                    handler.obtainMessage(1).sendToTarget();
                    sendResult(jsCallback.callbackId, new JsDataResult.JsResult(), 0, "");
                    break;
                case "takePicture":
                    realize.takePicture(jsCallback.callbackId);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Only USERINFO and WPARAM are served; any other action gets no reply.
     */
    public final void handleGetData(String action, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(action) && jsCallback != null) {
            switch (action) {
                //获取用户信息
                case "USERINFO":
                    replyUserInfo(jsCallback);
                    break;
                //获取加密的用户参数
                case "WPARAM":
                    replyEncryptedUserParam(jsCallback);
                    break;
            }

        }
    }


    /**
     * JS向native设置的内容。
     *
     * @param action
     * @param jsCallback
     */
    public final void handleSetData(String action, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                //设置当前页面的title
                case "TITLE":
                    // The title message is queued ahead of the success reply, so the handler sees
                    // the new title first.
                    sendTitle(jsCallback.data.title);
                    sendResult(jsCallback.callbackId, new JsDataResult.JsResult(), 0, "");
                    break;
                //启动分享页面
                case "SHAREPANEL":
                    // Posts what code 9 carrying only the data part, then replies success without
                    // waiting for the panel.
                    Message msg = new Message();
                    msg.what = 9;
                    msg.obj = jsCallback.data;
                    handler.sendMessage(msg);
                    sendResult(jsCallback.callbackId, new JsDataResult.JsResult(), 0, "");
                    break;
            }
        }
    }


    /**
     * When logged in, the reply matches getData USERINFO. Otherwise it posts what code 7 with only
     * the callbackId string, so whoever handles code 7 can answer that callback later.
     */
    public final void handleLogin(JsCallback jsCallback) {
        if (AccountHelper.isLogin()) {
            replyUserInfo(jsCallback);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 7;
            msg.obj = jsCallback.callbackId;
            handler.sendMessage(msg);
        }
    }

    //===========================================js Call methods end===================================================

    //===========================================JS Response start===========================================================//

    /**
     * 发送获取到的设备信息
     *
     * @param jsCallback
     */
    public final void replyDeviceInfo(JsCallback jsCallback) {
        // Takes the first two entries of DeviceInfoUtil.getDeviceIds as imei and imsi, calling it
        // once per entry. The reply always has status 0.
        String imei = DeviceInfoUtil.getDeviceIds(context)[0];
        String imsi = DeviceInfoUtil.getDeviceIds(context)[1];
        String mac = DeviceInfoUtil.getWifiMacAddress(context);
        JsDataResult.JsResult jsResult = new JsDataResult.JsResult();
        jsResult.imei = imei;
        jsResult.imsi = imsi;
        jsResult.mac = mac;
        sendResult(jsCallback.callbackId, jsResult, 0, "");
    }

    /**
     * 发送加密的用户参数，目前是imei，token等设备和用户信息
     *
     * @param jsCallback
     */
    public final void replyEncryptedUserParam(JsCallback jsCallback) {
        try {
            String _imei = DeviceInfoUtil.getDeviceIds(context)[0];
            String _token = AccountHelper.getToken();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("imei", _imei);
            jsonObject.addProperty("token", _token);
            // Builds JSON such as {"imei":"A","token":"B"} and encrypts it with DESUtil under the
            // key from Utils.getEncryptedKey. The ciphertext is returned as wParam.
            String encryptedString = DESUtil.encrypt(jsonObject.toString(), Utils.getEncryptedKey());
            JsDataResult.JsResult jsResult = new JsDataResult.JsResult();
            jsResult.wParam = encryptedString;
            sendResult(jsCallback.callbackId, jsResult, 0, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void replyGpsLocation(JsCallback jsCallback) {
    }

    public final void replyAppVersion(String cid) {
        JsDataResult.JsResult jsResult = new JsDataResult.JsResult();
        // The version sent is a fixed number in the code, not one read from the installed package.
        jsResult.appVersion = 2110;
        sendResult(cid, jsResult, 0, "");
    }


    public final void replyAppInstalled(String callbackId, String pkgName) {
        PackageInfo pinfo = null;
        try {
            // A NameNotFoundException leaves pinfo null. The reply is then false with status 0,
            // not an error status.
            pinfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JsDataResult.JsResult jsResult = new JsDataResult.JsResult();
        jsResult.isAppInstalled = (pinfo != null);
        sendResult(callbackId, jsResult, 0, "");
    }


    public final void replyUserInfo(JsCallback jsCallback) {
        // When not logged in, the reply is status -1 with an empty result and a fixed message.
        // When logged in, AccountHelper.getUserInfo is wrapped in a JsResult with status 0.
        if (AccountHelper.isLogin()) {
            JsDataResult.JsResult jsResult = new JsDataResult.JsResult(AccountHelper.getUserInfo());
            sendResult(jsCallback.callbackId, jsResult, 0, "");
        } else {
            sendResult(jsCallback.callbackId, new JsDataResult.JsResult(), -1, "未登录");
        }
    }


    //===========================================JS Response end===========================================================//

    //===========================================native Send Action start===========================================================//


    //用户启动第三方app
    public final void launchApp(String pkgName) {
        try {
            // The launch intent is obtained through InstalledAppListMonitor. A null intent starts
            // nothing, and any exception is only printed.
            Intent intent = InstalledAppListMonitor.getLaunchIntentForPackage(context.getPackageManager(), pkgName);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开native页面
    public final void openNativePage(String type, JsCallback jsCallback) {
        // The action string is the page type and must pass Utils.isIntegerString. For example,
        // "12" calls JumpManager.jumpByType(context, 12, data.id, ""). Non-numeric types are
        // ignored without a reply.
        if (!TextUtils.isEmpty(type) && Utils.isIntegerString(type)) {
            int t = Integer.parseInt(type);
            String id = jsCallback.data.id;
            JumpManager.jumpByType(context, t, id, "");
        }
    }


    /**
     * 通过Handler通知H5支付完成
     *
     * @param jsCallback
     */
    public final void sendH5PayResult(JsCallback jsCallback) {
        // Posts what code 10 with only the data part; no reply is sent from here.
        Message msg = handler.obtainMessage();
        msg.what = 10;
        msg.obj = jsCallback.data;
        handler.sendMessage(msg);
    }


    public final void sendSwapFinish(JsCallback jsCallback) {
        // Posts what code 11 with only the data part; no reply is sent from here.
        Message msg = handler.obtainMessage();
        msg.what = 11;
        msg.obj = jsCallback.data;
        handler.sendMessage(msg);
    }

    /**
     * 通过Handler发送回调结果，其中callbackId是JS传过来的唯一标识。
     *
     * @param callbackId
     * @param data
     * @param status
     * @param msg
     */
    public final void sendResult(String callbackId, JsDataResult.JsResult data, int status, String msg) {
        // For example, sendResult("cb1", new JsResult(), 0, "") serializes a JsDataResult with
        // status 0, an empty msg and callbackId cb1. The handler gets it as what code 4, with the
        // JSON under "data" and the callbackId repeated under "callbackId" so it can route without
        // parsing.
        JsDataResult js = new JsDataResult();
        js.data = data;
        js.status = status;
        js.msg = msg;
        js.callbackId = callbackId;
        String json = new Gson().toJson(js);
        Message message = handler.obtainMessage();
        message.what = 4;
        Bundle data1 = new Bundle();
        data1.putString("data", json);
        data1.putString("callbackId", callbackId);
        message.setData(data1);
        handler.sendMessage(message);
    }

    public final void sendTitle(String title) {
        // Posts what code 5 with the title string as given.
        Message msg = handler.obtainMessage();
        msg.what = 5;
        msg.obj = title;
        handler.sendMessage(msg);
    }

    /**
     * 显示dialog
     * @param jsCallback
     */
    public final void sendShowDialog(JsCallback jsCallback) {
        // The title, content and callbackId travel in a Bundle under what code 3, so the handler
        // has the callbackId for any answer.
        Message msg = Message.obtain();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("callbackId", jsCallback.callbackId);
        bundle.putString("title", jsCallback.data.title);
        bundle.putString("content", jsCallback.data.content);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * 发送tips
     * @param jsCallback
     */
    public final void sendTips(JsCallback jsCallback) {
        String content = jsCallback.data.content;
        // Posts what code 6 with the tip text as the message object.
        Message msg = handler.obtainMessage();
        msg.what = 6;
        msg.obj = content;
        handler.sendMessage(msg);
    }
    //===========================================native Send Action end===========================================================//

}

/*
 * Prepares the Qiyu (Unicorn) customer-service SDK for the current user: a chat screen
 * customization, a JSON block of user and device details, and the SDK options. setUnicornUserInfo
 * builds that JSON through buildUserInfoJson, which asks the shared media player for the chapter
 * now playing. buildYsfOptions also stores the options it creates in YSFOptionsCache, so each call
 * replaces what other code reads from there.
 */
package com.evronia.yayagushi.contanst;

import android.content.Context;
import android.content.pm.ActivityInfo;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.qiyu.QYInfo;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.SendTextAction;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.YSFOptionsCache;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.customization.input.ActionListProvider;
import com.qiyukf.unicorn.api.customization.input.ActionPanelOptions;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;

import java.util.ArrayList;
import java.util.List;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class QYCfg {

    /**
     * 七鱼界面配置
     */
    public static UICustomization createUiCustomization(Context context) {
        UICustomization uiCustomization = new UICustomization();
        // Closes the soft keyboard when the consult screen opens; the next two flags remove the
        // voice-message button for both human and robot chats.
        uiCustomization.hideKeyboardOnEnterConsult = true;
        //聊天时隐藏发送语音
        uiCustomization.hideAudio = true;
        //机器人接入状态时，隐藏发送语音
        uiCustomization.hideAudioWithRobot = true;
        // 顶部样式
        uiCustomization.titleBarStyle = 0;
        uiCustomization.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The avatar on the user's side of the chat is the cover from the account's user info as
        // read at this moment, so a later avatar change needs a new customization.
        uiCustomization.rightAvatar = AccountHelper.getUserInfo().cover;
        return uiCustomization;
    }

    /**
     * Entries go into the list in the order shown, and TrycatchGson writes them as a JSON array in
     * that order; the seven four-argument entries carry indexes 0 to 6 ahead of key, label and
     * value.
     */
    public static String buildUserInfoJson(Context context) {
        String realName = AccountHelper.getUserInfo().nickName;
        String email = "";
        String mobile = AccountHelper.getUserInfo().phone;

        List<Object> qyInfoList = new ArrayList<>();
        qyInfoList.add(new QYInfo.TwoParams("real_name", realName));
        qyInfoList.add(new QYInfo.ThreeParams("mobile_phone", mobile, false));
        qyInfoList.add(new QYInfo.TwoParams("email", email));

        qyInfoList.add(new QYInfo.FourParams(0, "uesrId", "用户ID", AccountHelper.getUserInfo().userId + ""));
        // The version value is the fixed prefix plus the channel, e.g. a channel of
        // "ya_qq_appcenter" gives "Android-2.1.1-ya_qq_appcenter".
        qyInfoList.add(new QYInfo.FourParams(1, "version", "渠道版本", "Android-2.1.1-" + UMengChannelUtil.getChannel(context, "ya_qq_appcenter")));
        qyInfoList.add(new QYInfo.FourParams(2, "resouce", "当前在听", getCurrentChapterParentName()));
        String imei = DeviceInfoUtil.getDeviceIds(context)[0];
        qyInfoList.add(new QYInfo.FourParams(3, "imei", "IMEI", imei));
        String network = NetUtil.getNetworkType(context);
        qyInfoList.add(new QYInfo.FourParams(4, "net_type", "网络", network));
        qyInfoList.add(new QYInfo.FourParams(5, "device_pixel", "分辨率", Utils.getScreenResolution(context)));
        String ip = NetUtil.getIpAddress(context);
        qyInfoList.add(new QYInfo.FourParams(6, "ip", "IP", ip));

        TrycatchGson gson = new TrycatchGson();
        String info = gson.toJson(qyInfoList);
        return info;
    }

    /**
     * The user id is set only for a logged-in account, while the detail JSON is attached in every
     * case.
     */
    public static void setUnicornUserInfo(Context context) {
        YSFUserInfo userInfo = new YSFUserInfo();
        if (AccountHelper.isLogin()) {
            userInfo.userId = AccountHelper.getUserInfo().userId + "";
        }
        userInfo.data = buildUserInfoJson(context);
        Unicorn.setUserInfo(userInfo);
    }
    public static YSFOptions buildYsfOptions() {
        YSFOptions options = new YSFOptions();

        options.statusBarNotificationConfig = new StatusBarNotificationConfig();

        // 设置输入面板底部功能扩展按钮
        if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isXiaoDuChannel()) {
            InputPanelOptions panelOptions = new InputPanelOptions();
            options.inputPanelOptions = panelOptions;
            //需要加号按钮，自定义加号Provider
            panelOptions.showActionPanel = true;
            panelOptions.actionPanelOptions = new ActionPanelOptions();
            // The provider builds a fresh one-item list on each call: an action that sends the
            // text "你好" with the launcher icon.
            options.inputPanelOptions.actionPanelOptions.actionListProvider = new ActionListProvider() {
                @Override
                public List<BaseAction> getActionList() {
                    List<BaseAction> actions = new ArrayList<>();
                    actions.add(new SendTextAction(R.drawable.ic_launcher, "你好"));
                    return actions;
                }
            };
        }
        YSFOptionsCache.ysfOptions = options;
        return options;
    }



    /**
     * Returns "" when there is no controller, no current item, or no data; any other data must be
     * a ResourceChapterItem, since the cast throws ClassCastException otherwise.
     */
    public static String getCurrentChapterParentName() {
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        if (null == controller || null == controller.getCurrentItem()) {
            return "";
        }

        ResourceChapterItem currentItem = (ResourceChapterItem) controller.getCurrentItem().getData();
        return null != currentItem ? currentItem.parentName : "";
    }
}

/*
 * Wraps one IBotSdkService implementation that init loads by class name through reflection, and
 * forwards release, VIP checks and event reports to it. Until init has set the service, every
 * forwarding method does nothing and isVipUser returns false. reportStatus turns a content item's
 * purchase and privilege flags into one main event and, when there is a detail value, a sub event.
 */
package com.evronia.yayagushi.bot.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class BotSdkHelper {
    public IBotSdkService service;

    public static BotSdkHelper getInstance() {
        return BotSdkHelper.SingletonHolder.getInstance();
    }

    private BotSdkHelper() {
    }

    /**
     * The single instance is created when this holder class is first initialized.
     */
    public static class SingletonHolder {
        public static final BotSdkHelper instance = new BotSdkHelper();

        public static BotSdkHelper getInstance() {
            return instance;
        }
    }

    public void release() {
        if (service != null) {
            service.release();
        }
    }

    public boolean isClassAvailable(String className) {
        try {
            // forName with one argument also runs the class's static initializers.
            Class<?> mClass = Class.forName(className);
            if (mClass != null) {
                return true;
            }
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public void init(String className, @NonNull Context context, boolean isDebug, @NonNull String appId, String appKey) {
        if (service == null) {
            try {
                // The class needs a public no-argument constructor for newInstance.
                Class<?> clazz = Class.forName(className);
                // service is assigned before its init call, so if that call throws, the instance
                // is kept and later init calls skip loading.
                service = (IBotSdkService) clazz.newInstance();
                service.init(context, isDebug, appId, appKey);
            } catch (Exception e) {
                LogUtils.log("======init=========Exception=====" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public boolean isVipUser() {
        if (service != null) {
            return service.isVipUser();
        }
        return false;
    }

    /**
     * 自定义上报
     *
     * @param unlockType  上报的id
     * @param isPrivilege 上报的权限类型
     * @param isLocked    未解锁
     * @param isCusVip    指定用户享有权限
     * @param isBuy       已购买
     * @param isFree      免费内容
     */
    public void reportStatus(long unlockType, int isPrivilege, boolean isLocked, boolean isCusVip, boolean isBuy, boolean isFree) {
        // The checks are taken in order: bought, locked, free, VIP, then the custom-VIP flag. For
        // example, with only vipStatus and isCusVip true, the main value is "unionvip" and the
        // detail is "thirdparty". With isLocked true, the main value is "unpurchased" and no sub
        // event is sent.
        boolean vipStatus = isVipUser();

        String unlock;
        String unlockDetail;
        if (isBuy) {
            unlock = "buy";
            unlockDetail = "buy";
        } else if (isLocked) {
            unlock = "unpurchased";
            unlockDetail = "";
        } else if (isFree) {
            unlock = "unpurchased";
            unlockDetail = "free";
        } else if (vipStatus) {
            if (isCusVip) {
                //指定和vip都享有权限
                unlock = "unionvip";
                unlockDetail = "thirdparty";
            } else {
                unlock = "vip";
                unlockDetail = "vip";
            }
        } else if (isCusVip) {
            //只针对指定用户享有权限
            unlock = "thirdparty";
            unlockDetail = "thirdparty";
        } else {
            unlock = "unpurchased";
            unlockDetail = "";
        }

        //上报主状态
        reportEvent(1, unlockType, isPrivilege, unlock);
        if (!TextUtils.isEmpty(unlockDetail)) {
            //关联上报
            reportSubEvent(1, unlockType, isPrivilege, unlockDetail);
        }
    }

    public void reportSubEvent(int type, long unlockType, int isPrivilege, String value) {
        if (service != null) {
            service.reportSubEvent(type, unlockType, isPrivilege, value);
        }
    }

    public void reportEvent(int type, long unlockType, int isPrivilege, String value) {
        if (service != null) {
            service.reportEvent(type, unlockType, isPrivilege, value);
        }
    }
}

/*
 * Implements the Push interface on top of the push SDK's PushAgent. init copies its arguments into
 * static PushConstant fields that PushUtil later reads, then installs click and message handlers
 * and registers the device on a new thread. When registration succeeds, the on/off flag saved in
 * shared preferences is re-applied without user hints. A successful enable saves the flag again
 * and binds the stored user alias. openPush and closePush are the user-facing switches and show a
 * toast when the SDK reports failure.
 */
package dalsanex.plugs.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dalsanex.plugs.push.util.PushUtil;
import dalsanex.plugs.push.util.ToastUtil;
import dalsanex.ixrovik.push_base.Push;

import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送实现类
 */

public class PushImp implements Push {

    public PushImp() {
    }

    @Override
    public void init(Application application, String pushActivity, String sharePreferenceName, String key, String aliaseShareName, String aliaseKey) {
        // Constants come first because the click handler and the registration callback read them
        // through PushUtil.
        setConstants(pushActivity, sharePreferenceName, key, aliaseShareName, aliaseKey);

        setupTracking(application);

        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.setResourcePackageName("dalsanex.plugs.push");
        setupExtras(application);

        // 消息通知数量限制
        mPushAgent.setDisplayNotificationNumber(3);

        setHandlers(mPushAgent);
        registerDevice(application, mPushAgent);

    }

    public final void setConstants(String pushActivity, String sharePreferenceName, String key, String aliaseShareName, String aliaseKey) {
        PushConstant.pushActivity = pushActivity;
        PushConstant.aliasShareName = aliaseShareName;
        PushConstant.aliasKey = aliaseKey;
        PushConstant.sharePreferenceName = sharePreferenceName;
        PushConstant.pushEnabledKey = key;
    }

    public final void setHandlers(PushAgent mPushAgent) {
        // Clicks go to CustomNotificationHandler; the anonymous message handler returns the base
        // class notification unchanged.
        mPushAgent.setNotificationClickHandler(new CustomNotificationHandler());
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public android.app.Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

        });
    }

    /**
     * 功能描述：设备注册流程，调接口获取设备号/Token
     */
    public final void registerDevice(final Application application, final PushAgent mPushAgent) {
        // register runs on its own thread, so init returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPushAgent.register(new IUmengRegisterCallback() {

                    @Override
                    public void onSuccess(String deviceToken) {
                        log("Device Token：" + deviceToken);

                        // showHint is false here: the saved switch is only re-synchronised with
                        // the SDK, so a failure at startup stays silent. With no saved value the
                        // flag defaults to true, so a fresh install enables push.
                        if (PushUtil.isPushEnabled(application)) {
                            enablePush(application, false);
                        } else {
                            disablePush(application, false);
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        log(s + "---|---" + s1);
                    }
                });
            }
        }).start();
    }

    /**
     * 功能描述：第三方推送平台 -  开启推送
     */
    public final void enablePush(final Context context, final boolean showHint) {
        PushAgent.getInstance(context).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                log("open push succeed");
                // The flag is saved before bindAlias, so the user's choice is recorded whatever
                // the alias result is.
                PushUtil.setPushEnabled(context, true);
                bindAlias(context);
            }

            @Override
            public void onFailure(String s, String s1) {
                log("open push error" + s + "---|---" + s1);
                if (showHint) {
                    // Posting through a main-looper Handler makes ToastUtil take its main-thread
                    // branch instead of preparing a Looper on the callback thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, R.string.tips_open_push_error);
                        }
                    });
                }
            }

        });
    }

    /**
     * 功能描述：第三方推送平台 -  关闭推送
     */
    public final void disablePush(final Context context, final boolean showHint) {
        PushAgent.getInstance(context).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                log("close push succeed");
                // Disabling only clears the saved flag; no alias is removed here.
                PushUtil.setPushEnabled(context, false);
            }

            @Override
            public void onFailure(String s, String s1) {
                log("close push error" + s + "---|---" + s1);
                if (showHint) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, R.string.tips_close_push_error);
                        }
                    });
                }
            }

        });
    }

    /**
     * Discards its argument, so every status message in this class and in DeleteAliasCallback is
     * dropped.
     */
    public final void log(String log) {
        // do nothing
    }

    public final void setupTracking(Application application) {
    }

    /**
     * 绑定用户别名
     */
    public void bindAlias(Context context) {
        // A stored alias of 0, which is also the default when nothing is saved, or any negative
        // value is treated as absent and nothing is bound. A stored 42 becomes the string "42"
        // under alias type "NORMAL".
        long userAlias = PushUtil.getUserAlias(context);
        if (userAlias > 0) {
            PushAgent.getInstance(context).setAlias(userAlias + "", "NORMAL", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    log("addAlias isSuccess = " + isSuccess + "| message = " + message);
                }
            });
        }
    }

    public final void setupExtras(Application application) {
    }

    // 开启推送，失败时提示
    @Override
    public void openPush(Context context) {
        // A failed enable shows tips_open_push_error.
        enablePush(context, true);
    }

    @Override
    public void onAppStart(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    // 关闭推送，失败时提示
    @Override
    public void closePush(Context context) {
        // A failed disable shows tips_close_push_error.
        disablePush(context, true);
    }

}

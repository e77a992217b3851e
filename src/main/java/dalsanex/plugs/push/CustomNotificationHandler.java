/*
 * Turns notification taps into in-app navigation: on app launch or a custom action, a link carried
 * in the message goes to PushUtil.openLink, and the base class handling still runs afterwards; the
 * other overrides only delegate.
 */
package dalsanex.plugs.push;

import android.content.Context;
import android.text.TextUtils;

import dalsanex.plugs.push.util.PushUtil;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 自定义推送通知栏点击监听器
 */

public class CustomNotificationHandler extends UmengNotificationClickHandler{

    @Override
    public void launchApp(Context context, UMessage msg) {
        // The link is started before super.launchApp, so both the link target and the default
        // launch happen; an empty or absent "yaya" extra skips only the link.
        if(msg != null && msg.extra != null && !TextUtils.isEmpty(msg.extra.get("yaya"))) {
            PushUtil.openLink(context, msg.extra.get("yaya"));
        }
        super.launchApp(context, msg);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        if(msg != null) {
            // The custom payload wins over the "yaya" extra, which is read only when custom is
            // empty.
            if (!TextUtils.isEmpty(msg.custom)) {
                PushUtil.openLink(context, msg.custom);
            } else if (msg.extra != null && !TextUtils.isEmpty(msg.extra.get("yaya"))) {
                PushUtil.openLink(context, msg.extra.get("yaya"));
            }
        }
        super.dealWithCustomAction(context, msg);
    }

    @Override
    public void dismissNotification(Context context, UMessage msg) {
        super.dismissNotification(context, msg);
    }

    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        super.handleMessage(context, uMessage);
    }
}

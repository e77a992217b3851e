/*
 * Turns a ShareState's status into a localized tip from the social module's strings, and clears
 * the sticky ShareState from EventBus on success.
 */
package com.evronia.yayagushi;

import android.content.Context;

import com.evronia.yayagushi.social.event.ShareState;

import org.greenrobot.eventbus.EventBus;

public class ShareEventReceive {
    //将ShareState转换成文字提示
    public static String getShareResultTip(Context context, ShareState state)   {
        // A status other than 0, 1 or 2 falls through the switch and returns this empty string.
        String result="";
        switch (state.status) {
            case 0: // 分享成功
                // On success, any sticky ShareState still held by the default EventBus is removed,
                // so later subscribers do not receive it.
                ShareState stickyShareState= EventBus.getDefault().getStickyEvent(ShareState.class);
                if (stickyShareState!=null) {
                    EventBus.getDefault().removeStickyEvent(stickyShareState);
                }
                result = context.getResources().getString(dalsanex.ixrovik.social.R.string.tips_share_success);
                break;
            case 1: // 分享失败
                result = context.getResources().getString(dalsanex.ixrovik.social.R.string.tips_share_error);
                break;
            case 2: // 分享取消
                result = context.getResources().getString(dalsanex.ixrovik.social.R.string.tips_share_cancel);
                break;
        }
        return result;
    }
}

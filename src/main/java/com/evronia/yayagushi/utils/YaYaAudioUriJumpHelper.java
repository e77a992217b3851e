package com.evronia.yayagushi.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evronia.yayagushi.pt.JumpManager;

public class YaYaAudioUriJumpHelper {

    /**
     * 支持的Uri为
     * yaya://page/
     *
     * @param context
     * @param url
     */
    public static void handleUri(Context context, @NonNull final String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String id = null;
            int type = 0;
            if (url.contains("yaya://page/")) {
                id = Uri.parse(url).getQueryParameter("id");
                String browserInnerUrl = url.split("\\?")[0];
                String[] pathSegments = browserInnerUrl.split("//")[1].split("/");
                // A URL with nothing after "page" throws here; the exception is caught and no jump
                // happens.
                final String jumpType = pathSegments[1];
                if (!TextUtils.isEmpty(jumpType) && Utils.isIntegerString(jumpType)) {
                    type = Integer.parseInt(jumpType);
                }
            }
            JumpManager.jumpByType(context, type, id, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

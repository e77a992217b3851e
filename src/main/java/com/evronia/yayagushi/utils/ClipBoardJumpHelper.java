/*
 * Reads the first clipboard item's text, Base64-decodes it and parses it as a URI. If the JSON in
 * its "params" query has a "pullTime" in epoch seconds under 300 seconds old, the decoded URI goes
 * to YaYaAudioUriJumpHelper.handleUri and the clipboard is emptied. Clipboard reads and writes go
 * through ClipboardMonitor instead of calling ClipboardManager directly.
 */
package com.evronia.yayagushi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor;

import com.evronia.lib.common.utils.Base64;

import org.json.JSONObject;

public class ClipBoardJumpHelper {
    public static ClipboardManager getClipboardManager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Returns null when there is no service, no primary clip or no text in the first item.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = getClipboardManager(context);
        String text = null;
        if (clipboardManager != null && ClipboardMonitor.getPrimaryClip(clipboardManager) != null) {
            ClipData.Item item = ClipboardMonitor.getPrimaryClip(clipboardManager).getItemAt(0);
            CharSequence itemText = item.getText();
            if (itemText != null) {
                text = itemText.toString();
            }
        }
        return text;
    }

    public static void handleClipboardJump(Context context) {
        String clipboardText = getClipboardText(context);
        if (!TextUtils.isEmpty(clipboardText)) {
            String clipboardDecodeData = Base64.decodeString(clipboardText);
            Uri uriData = Uri.parse(clipboardDecodeData);
            if (uriData != null) {
                String params = uriData.getQueryParameter("params");
                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        // getString throws JSONException when pullTime is missing; the catch below
                        // turns that and bad JSON into a logged no-op.
                        String pullTimeString = jsonObject.getString("pullTime");
                        if (!TextUtils.isEmpty(pullTimeString) && Utils.isLongNumber(pullTimeString)) {
                            long pullTime = Long.parseLong(pullTimeString);
                            long currentTime = System.currentTimeMillis() / 1000;
                            // Seconds against seconds: pullTime 1000 and now 1200 give 200, under
                            // 300, so the jump happens. A future pullTime gives a negative
                            // difference and also jumps.
                            long difference = currentTime - pullTime;
                            // 相差5分钟以内,则需要跳转
                            if (difference < 300) {
                                YaYaAudioUriJumpHelper.handleUri(context, clipboardDecodeData);

                                // Replacing the clip with empty plain text leaves nothing for a
                                // later call to jump on.
                                ClipboardManager clipboardManager = getClipboardManager(context);
                                if (clipboardManager != null) {
                                    // 清空剪切板内容
                                    ClipboardMonitor.setPrimaryClip(clipboardManager, ClipData.newPlainText(null, null));
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }
}

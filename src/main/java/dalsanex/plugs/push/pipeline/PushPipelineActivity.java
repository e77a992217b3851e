/*
 * Relay screen for notification taps: it reads message JSON from the intent's "body" extra, opens
 * the link at body.custom through PushUtil.openLink, then closes itself.
 */
package dalsanex.plugs.push.pipeline;

import android.content.Intent;
import android.os.Bundle;

import dalsanex.plugs.push.R;
import dalsanex.plugs.push.util.PushUtil;

import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

/**
 * 处理推送消息点击的中转页面
 */

public class PushPipelineActivity extends UmengNotifyClickActivity {

    public final boolean isNullOrEmpty(String body) {
        // The literal text "null" in any letter case counts as empty, as do null and zero length.
        return body == null || body.length() == 0 ||
                "null".equalsIgnoreCase(body);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_push_pipeline);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {

            String body = intent.getStringExtra("body");
            if (isNullOrEmpty(body)) {
                finish();
                return;
            }
            // For a body of {"body":{"custom":"X"}} link X is opened; without the inner body
            // object nothing opens. Parse errors are printed and the activity still finishes.
            JSONObject msgJs = new JSONObject(body);
            JSONObject objJs = msgJs.optJSONObject("body");
            if (objJs != null) {
                PushUtil.openLink(this, objJs.optString("custom"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

}

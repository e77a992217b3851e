/*
 * Container screen that shows a WebViewFragment built from the launching intent's extras. Before
 * super.onCreate it reads a vertical flag from the url extra and locks the sensor orientation to
 * portrait or landscape. isVertical then exposes that flag to other screens, such as the share
 * dialog. Back presses go to the fragment, and certain activity results are turned into further
 * navigation or EventBus events.
 */
package com.evronia.yayagushi.module.webview.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.webview.ui.fragment.WebViewFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.social.event.QQCallbackEvent;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseContainerActivity {

    public WebViewFragment webViewFragment;
    public boolean vertical = false;

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public Fragment createFragment() {
        // The fragment is kept so onBackPressed can reach it.
        webViewFragment = WebViewFragment.newInstance(getIntent().getExtras());
        return webViewFragment;
    }

    public boolean isVerticalFromUrl() {
        Bundle bundle = getIntent().getExtras();
        boolean isExp = false;
        if (bundle != null) {
            String url = bundle.getString("url", "");
            if (!TextUtils.isEmpty(url)) {
                String[] args = url.split("\\?");
                if (args.length > 1) {
                    String paramsStr = args[1];
                    if (!TextUtils.isEmpty(paramsStr)) {
                        String[] params = paramsStr.split("&");
                        for (String param : params) {
                            if (!TextUtils.isEmpty(param) && param.startsWith("vertical")) {
                                String[] entry = param.split("=");
                                if (entry.length > 1) {
                                    isExp = TextUtils.equals("1", entry[1]);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isExp;
    }

    public boolean isVertical() {
        return vertical;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10009:
                    if (data != null) {
                        // publish_type defaults to 8 and curr_index to 0; the type selects which
                        // ParameterValue JumpUtils builds, and the index is added to it before it
                        // is started from this activity.
                        int publishType = data.getIntExtra("publish_type", 8);
                        int currentIndex = data.getIntExtra("curr_index", 0);
                        ParameterValue value = JumpUtils.getInstance().newParameterValueForType(publishType);
                        value.putInt2("curr_index", currentIndex);
                        value.start(this);
                    }
                    break;
                case 20003:
                    int publishType = data.getIntExtra("publish_type", 8);
                    // Type 17 opens the QYManager service with the application instance instead of
                    // a jump.
                    if (publishType == 17) {
                        QYManager.openService(MainApplication.getInstance());
                    } else {
                        JumpUtils.getInstance().newParameterValueForType(publishType).start(this);
                    }
                    break;
                case 10103:
                case 10104:
                    // The raw request code, result code and data are re-posted for whatever
                    // subscribes to QQCallbackEvent.
                    EventBus.getDefault().post(new QQCallbackEvent(requestCode, resultCode, data));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back navigation is left entirely to the fragment's goBack.
        if (webViewFragment != null) {
            webViewFragment.goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle params) {
        // vertical is set before super.onCreate so isVertical is correct from the very start.
        this.vertical = isVerticalFromUrl();
        int requestedOrientation = vertical
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        setRequestedOrientation(requestedOrientation);
        super.onCreate(params);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Utils.adaptBydNewDevice(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public String getPageTitle() {
        return "H5加载页";
    }
}

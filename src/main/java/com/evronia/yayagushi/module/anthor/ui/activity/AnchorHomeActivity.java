/*
 * Container activity for the combined anchor, writer and painter home page. createFragment reads
 * user_id and publish_type from the intent and builds AnchorHomeFragment. onCreate then logs a
 * page event whose page type depends on the publish type, with the user id attached.
 */
package com.evronia.yayagushi.module.anthor.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.anthor.ui.fragment.AnchorHomeFragment;

/**
 * 主播作者绘者整合详情页面
 */
public class AnchorHomeActivity extends BaseContainerActivity {

    /**
     * Both fields are written by createFragment and read by onCreate for tracking.
     */
    private String userId;
    private int publishType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageType;
        // Uses publishType and userId set in createFragment. If that has not run yet, they are
        // still 0 and null here, which gives "f1". 32 maps to "f2" and 33 to "f3".
        if(publishType == 32) {
            pageType = "f2";
        }else if(publishType == 33){
            pageType = "f3";
        }else {
            pageType = "f1";
        }
        trackEvent(pageType,userId);
    }

    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the id is an empty string, while extras without a user_id key give null.
        userId = bundle == null ? "" : bundle.getString("user_id");
        // The default 25 applies only when there are no extras at all. Extras without
        // "publish_type" give 0.
        publishType = bundle == null? 25 : bundle.getInt("publish_type");
        return AnchorHomeFragment.newInstance(userId,publishType);
    }
}

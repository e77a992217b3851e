/*
 * Activity with no content of its own. On first creation it launches BabyAgeActivity, passing its
 * own canonical name as the origin, then hands that page's result code back and finishes.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity;

/**
 * 编辑宝宝信息：opens the age page in edit mode (back shown, skip hidden) and hands its result back
 * to the caller. The age and interest pages wait for request 4000 when opened from here.
 */
public class EditChildInfoActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches only on a fresh start. After re-creation the age page is already running, and
        // its result still comes back here under request 4000.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, BabyAgeActivity.class);
            intent.putExtra(BabyAgeActivity.extraFromCanonicalName, EditChildInfoActivity.class.getCanonicalName());
            startActivityForResult(intent, 4000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4000) {
            // Only the result code is passed on to the caller; the returned Intent data is
            // dropped.
            setResult(resultCode);
            finish();
        }
    }
}

package com.evronia.yayagushi.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;

public abstract class BaseContainerActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        // createFragment is called on every onCreate, including when the activity is recreated.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, createFragment());
    }

    public abstract Fragment createFragment();

    /**
     * Called when the contained page comes back to the front (on resume, after a share result);
     * containers that need to react override it.
     */
    public void onFragmentResume() {
    }
}

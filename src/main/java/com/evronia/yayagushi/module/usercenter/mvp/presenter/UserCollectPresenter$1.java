package com.evronia.yayagushi.module.usercenter.mvp.presenter;

import android.view.View;

class UserCollectPresenter$1 implements View.OnClickListener {
    UserCollectPresenter presenter;

    @Override
    public void onClick(View v) {
        // Retries from page 0 with 20 items, which resets the referId and shows the loading state.
        presenter.loadCollections(0, 20);
    }
}

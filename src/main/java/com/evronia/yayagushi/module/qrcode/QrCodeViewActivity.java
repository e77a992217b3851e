/*
 * Activity screen built on BaseActivity that supplies no page title, returning null.
 */
package com.evronia.yayagushi.module.qrcode;

import com.evronia.yayagushi.base.BaseActivity;

public class QrCodeViewActivity extends BaseActivity {
    @Override
    public String getPageTitle() {
        return null;
    }
}

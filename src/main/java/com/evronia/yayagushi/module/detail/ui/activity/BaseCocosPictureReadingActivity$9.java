package com.evronia.yayagushi.module.detail.ui.activity;

import com.evronia.yayagushi.utils.ToastUtil;

public final class BaseCocosPictureReadingActivity$9 implements Runnable {
    @Override
    public void run() {
        ToastUtil.showCustomToast("保存的图片不存在");
    }
}

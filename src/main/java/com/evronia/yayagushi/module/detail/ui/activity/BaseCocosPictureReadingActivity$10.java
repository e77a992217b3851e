package com.evronia.yayagushi.module.detail.ui.activity;

import com.evronia.yayagushi.utils.ImageUtils;
import com.evronia.yayagushi.utils.ToastUtil;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class BaseCocosPictureReadingActivity$10 implements SingleOnSubscribe<Object> {
    public final String val$localPhotoPath;

    public BaseCocosPictureReadingActivity$10(String str) {
        this.val$localPhotoPath = str;
    }

    @Override
    public void subscribe(SingleEmitter<Object> e) throws Exception {
        if (!ImageUtils.copyImageToCameraDir(BaseCocosPictureReadingActivity.getSaveImageContext(), this.val$localPhotoPath)) {
            BaseCocosPictureReadingActivity.getSaveToastActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showCustomToast("保存失败");
                }
            });
        }
    }
}

package com.evronia.yayagushi.module.setting.ui.dialog;

import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

/**
 * On the XiaoDu channel the right button releases the bot SDK instead of opening payment. The
 * dialog closes either way.
 */
public class PictureSettingDialogFragment$10 implements CustomDialogFragment.OnRightBtnClickListener {
    /**
     * Both fields are assigned from outside before the listener is used.
     */
    public EntityPriceTable val$priceTable;
    public PictureSettingDialogFragment this$0;

    @Override
    public void onRightBtnClick(CustomDialogFragment dialog) {
        if (UMengChannelUtil.isXiaoDuChannel()) {
            BotSdkHelper.getInstance().release();
        } else {
            PictureSettingDialogFragment.showPaymentDialogStatic(this.this$0, val$priceTable);
        }
        dialog.dismiss();
    }
}

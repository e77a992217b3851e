package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.yayagushi.module.account.ui.fragment.EditHeadDialogFragment;

public class BaseEditActivity$2 implements EditHeadDialogFragment.OnTakePhotoClickListener {
    public final BaseEditActivity this$0;

    public BaseEditActivity$2(BaseEditActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onOptionSelected(int option, EditHeadDialogFragment dialog) {
        switch (option) {
            case 0:
                this.this$0.getPicFromPhoto();
                dialog.dismiss();
                return;
            case 1:
                this.this$0.getPicFromAlbum();
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}

/*
 * Page for removed content. It uses a fixed image, no retry button and no click listener, and
 * takes its default texts from string resources unless others are given.
 */
package com.evronia.yayagushi.view.stateview;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.Utils;

public class OfflineView extends ErrorStateView {

    public OfflineView() {
        this(Utils.getStringById(R.string.tips_offline),
                Utils.getStringById(R.string.tips_empty_other));
    }

    public OfflineView(String tips, String remark) {
        super(R.drawable.img_shelves_deleted, tips, remark, false, null);
    }
}

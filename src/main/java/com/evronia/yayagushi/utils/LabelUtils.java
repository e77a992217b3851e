/*
 * Sets the visibility and image of list-item labels from a tag list and from the "show_free_label"
 * preference.
 */
package com.evronia.yayagushi.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

public class LabelUtils {

    public static void applyFreeLabel(ImageView ivLabel) {
        String flag = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("show_free_label");
        // A missing or empty preference shows the free label. Otherwise only a value that
        // parseIntOrDefault turns into 0 shows it, and any other value hides it while keeping its
        // layout space.
        if (!TextUtils.isEmpty(flag)) {
            int freeLabel = Utils.parseIntOrDefault(flag, 0);
            if (freeLabel == 0) {
                ivLabel.setBackgroundResource(R.drawable.label_free_list);
                ivLabel.setVisibility(View.VISIBLE);
            } else {
                ivLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            ivLabel.setBackgroundResource(R.drawable.label_free_list);
            ivLabel.setVisibility(View.VISIBLE);
        }
    }

    public static void setVisibilityByFlag(int flag, FontTextView appendText) {
        // Only exactly 1 shows the text, and any other value removes it from layout.
        if (flag == 1) {
            appendText.setVisibility(View.VISIBLE);
        } else {
            appendText.setVisibility(View.GONE);
        }
    }

    public static void updateDynamicLabel(List<Tags> tags, FontTextView updateText) {
        boolean showUpdate = false;
        if (!CollectionsUtil.isEmpty(tags)) {
            // Shown if at least one tag is dynamic; a null or empty list hides it.
            for (Tags tag : tags) {
                if (tag.isDynamic()) {
                    showUpdate = true;
                    break;
                }
            }
        }
        if (showUpdate) {
            updateText.setVisibility(View.VISIBLE);
        } else {
            updateText.setVisibility(View.GONE);
        }
    }

    public static void applyTagLabel(List<Tags> tags, ImageView ivLabel) {
        if (!CollectionsUtil.isEmpty(tags)) {
            // Tags are checked in order, and the first free or limited-free tag decides. A tag
            // that is neither hides the label, but the loop goes on, so [plain, limited-free] ends
            // visible with the limited image. A free tag still defers to applyFreeLabel's
            // preference.
            for (Tags tag : tags) {
                if (tag.isFree()) {
                    applyFreeLabel(ivLabel);
                    break;
                } else if (tag.isLimitFree()) {
                    ivLabel.setBackgroundResource(R.drawable.label_limited_exemption_list);
                    ivLabel.setVisibility(View.VISIBLE);
                    break;
                } else {
                    ivLabel.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            ivLabel.setVisibility(View.INVISIBLE);
        }
    }

}

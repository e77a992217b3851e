/*
 * A settings-panel item made of an icon, a text label and a circular progress bar, with a separate
 * layout for the car channel chosen by UMengChannelUtil.isCarChannel(). init looks the three child
 * views up once, and the public methods then drive them: setResourcesId fills the icon and label,
 * updateProgressBar shows the bar and sets its value, and hideProgressBar removes it again.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.view.font.FontTextView;

public class PlaySettingItemView extends FrameLayout {

    private ImageView iconIv;
    private FontTextView textTv;
    private CircleProgressBar progressBar;

    public PlaySettingItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlaySettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlaySettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // The layout is chosen once, at construction. Both layouts must contain icon_iv, text_tv
        // and progressBar, or the fields below stay null and later calls on them throw.
        int layoutId = UMengChannelUtil.isCarChannel() ? R.layout.setting_play_panel_cfg_item_car : R.layout.setting_play_panel_cfg_item;
        // It is inflated with attachToRoot false and then added explicitly, so the layout root
        // becomes this FrameLayout's child.
        View view = LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(view);

        iconIv = view.findViewById(R.id.icon_iv);
        textTv = view.findViewById(R.id.text_tv);
        progressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * Returns the icon view itself, so a caller changing it also changes the image set by
     * setResourcesId.
     */
    public ImageView getLockView() {
        return iconIv;
    }

    public void hideProgressBar() {
        if (progressBar.getVisibility() != View.GONE) {
           progressBar.setVisibility(View.GONE);
        }
    }

    public void setResourcesId(int resId, String text){
        iconIv.setImageResource(resId);
        // Null or empty text keeps the previous label instead of clearing it, while the icon is
        // always replaced.
        if (!TextUtils.isEmpty(text)){
            textTv.setText(text);
        }
    }

    public void updateProgressBar(int progress) {
        // The first update makes the bar visible, so callers need not show it beforehand.
        // hideProgressBar reverses this.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
    }

}

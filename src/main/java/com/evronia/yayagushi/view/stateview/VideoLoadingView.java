/*
 * Shows the loading state for video playback: it inflates the loading layout, starts the loading
 * image's drawable animation and fills in a speed label. Callers change the title's text and
 * visibility through setTitle and resize the loading image through updateLoadingSize, which also
 * refreshes the speed label. The view fields stay null until onCreateView runs, so setTitle,
 * setNetSpeed and updateLoadingSize each check for null before touching them.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.ViewUtils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.text.DecimalFormat;
import java.util.Random;

public class VideoLoadingView extends AbstractState {

    private ImageView mIvLoading;
    private FontTextView mTvLoadTitle;
    private FontTextView mTvNetSpeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        // Passing false for attachToRoot keeps the inflated view out of parentView here, and only
        // the returned root goes back to the caller.
        View rootView = inflater.inflate(R.layout.video_play_loading_view, parentView, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mTvLoadTitle = rootView.findViewById(R.id.tv_loading_title);
        mTvNetSpeed = rootView.findViewById(R.id.tv_net_speed);
        mIvLoading = rootView.findViewById(R.id.iv_loading);
        // The animation starts as soon as the views are found, so the image is already moving when
        // the state is first shown.
        ViewUtils.startAnimationDrawable(mIvLoading);
        setNetSpeed();
    }

    public void setTitle(String title, boolean isGone) {
        LogUtil.print(6, "janedoeloading", isGone + "--" + title);
        if (mTvLoadTitle != null) {
            // GONE collapses the title's layout space. The text is still set in either case, so it
            // is already correct if the title is shown again later.
            mTvLoadTitle.setVisibility(isGone ? View.GONE : View.VISIBLE);
            mTvLoadTitle.setText(title);
            mTvLoadTitle.invalidate();
        }
    }


    private void setNetSpeed() {
        // With no network connection the label is left untouched and keeps its previous or
        // layout-default text.
        if (NetUtil.isNetworkConnected(MainApplication.getInstance()) && mTvNetSpeed != null) {
            // The displayed speed is a random value below 3000
            Random random = new Random();
            long speed = (long) random.nextInt(3000);
            // Values of 1024 and above are divided by 1024 and shown with one decimal through the
            // other string, so 1536 becomes 1.5 and is shown as "1.5". Smaller values are passed
            // through as whole numbers.
            if (speed >= 1024) {
                DecimalFormat df = new DecimalFormat("0.0");
                float srcSpeed = speed / 1024f;
                String dstSpeed = df.format(srcSpeed);
                mTvNetSpeed.setText(MainApplication.getInstance().getResources().getString(R.string.video_traffic_speed_m, dstSpeed));
            } else {
                mTvNetSpeed.setText(MainApplication.getInstance().getResources().getString(R.string.video_traffic_speed, speed));
            }
            mTvNetSpeed.invalidate();
        }
    }

    public void updateLoadingSize(boolean useVrVideoSize) {
        if (mIvLoading != null) {
            ViewGroup.LayoutParams layoutParams = mIvLoading.getLayoutParams();
            int size = mIvLoading.getResources().getDimensionPixelSize(useVrVideoSize ? R.dimen.dimen_120 : R.dimen.dimen_89);
            if (layoutParams != null) {
                // Width and height are both set to the same size, so the image stays square.
                // Existing params are only changed when the width differs.
                if (layoutParams.width != size) {
                    layoutParams.width = size;
                    layoutParams.height = size;
                }
            } else {
                // With no layout params yet, new square params are created and attached.
                layoutParams = new ViewGroup.LayoutParams(size, size);
                mIvLoading.setLayoutParams(layoutParams);
            }
        }
        // Runs on every call, even when mIvLoading is null, so each resize also shows a new speed
        // value.
        setNetSpeed();
    }
}

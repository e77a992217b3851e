/*
 * Shows two seek bars, one for the eyes setting and one for the rest setting. Each bar position
 * maps through a fixed int array to the value stored in preferences. On creation, each stored
 * value is turned back into a bar position. Each finished drag writes the chosen array entry. A
 * change to the eyes bar also restarts AppUserTimeHelper timing; a change to the rest bar does
 * not.
 */
package com.evronia.yayagushi.module.setting.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.utils.AppUserTimeHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.view.BubbleSeekBar;

public class EyesTimeSettingFragment extends BaseFragment {
    public BubbleSeekBar eyesSeekBar;
    public BubbleSeekBar restSeekBar;
    public View rootView;
    /**
     * Indexed by bar progress. The last rest entry repeats 900, so findRestIndex finds a stored
     * 900 at position 2 and never at 4.
     */
    public int[] restOptions;
    public int[] eyesOptions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_frg_eyes_time_setting, container, false);
        // Must run before initSeekBars, whose index lookups read these arrays.
        initOptions();
        initSeekBars();
        return rootView;
    }

    public final void initOptions() {
        eyesOptions = new int[]{900, 3600, 5400, 7200, 0};
        restOptions = new int[]{300, 600, 900, 1200, 900};
    }

    public final void initSeekBars() {
        eyesSeekBar = rootView.findViewById(R.id.tv_single_user);
        restSeekBar = rootView.findViewById(R.id.tv_rest_inter);
        eyesSeekBar.setProgress(findEyesIndex());
        restSeekBar.setProgress(findRestIndex());
        eyesSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // progress is used directly as an array index, so the bar's range must stay within
                // the five entries.
                PreferencesUtil.getInstance(MainApplication.getInstance()).putInt3("user_eyes_setting", eyesOptions[progress]);
                AppUserTimeHelper.getInstance().startTiming();
            }
        });
        restSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Only the value is stored here; unlike the eyes bar, nothing is restarted.
                PreferencesUtil.getInstance(MainApplication.getInstance()).putInt3("user_rest_setting", restOptions[progress]);
            }
        });
    }

    // Falls back to the last option when the stored value matches none
    public final int findEyesIndex() {
        PreferencesUtil preferences = PreferencesUtil.getInstance(MainApplication.getInstance());
        // The default 0 equals the last entry, so an unset value ends at position 4.
        int intEyesValue = preferences.getInt("user_eyes_setting", 0);
        for (int i = 0; i < eyesOptions.length; i++) {
            if (intEyesValue == eyesOptions[i]) {
                return i;
            }
        }

        return 4;
    }

    public final int findRestIndex() {
        PreferencesUtil preferences = PreferencesUtil.getInstance(MainApplication.getInstance());
        // The default is the first entry, so an unset value selects position 0, and so does any
        // unmatched value.
        long intRestValue = preferences.getInt("user_rest_setting", restOptions[0]);
        for (int i = 0; i < restOptions.length; i++) {
            if (intRestValue == restOptions[i]) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackPage("j4");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having run, since that is the only place the seek bars are
        // assigned.
        eyesSeekBar.recycle();
        restSeekBar.recycle();
    }
}

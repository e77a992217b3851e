/*
 * Shows a countdown beside a skip-ads label. The constructor inflates logo_countdown_view and
 * keeps its two text views. start() launches a timer that writes the remaining whole seconds into
 * the total-time view once per second, and detaching from the window cancels that timer.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class LogoCountDownView extends LinearLayout {
    private FontTextView mJumpAds;
    private FontTextView mTvTotalTime;
    /**
     * Null before start() is called and again after the view is detached from the window.
     */
    private LogoCountDownTimer mCountDownTimer;

    public LogoCountDownView(Context context) {
        this(context, null);
    }

    public LogoCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariable(context);
    }

    private void initVariable(Context context) {
        // Inflated without attaching to this layout, so it can be added explicitly as the layout's
        // child on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.logo_countdown_view, this, false);
        addView(view);
        mJumpAds = view.findViewById(R.id.tv_jump);
        mTvTotalTime = view.findViewById(R.id.tv_totaltime);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public void setJumpAdsText(String text){
        if(mJumpAds!= null){
            mJumpAds.setText(text);
        }
    }

    /**
     * 开始计时
     *
     * @param remainTimeMillis 剩余时间 毫秒
     */
    public void start(long remainTimeMillis) {
        // The extra 500 ms keeps the integer seconds from dropping early. For 3000 ms the first
        // tick sees about 3500 and shows 3, and the next sees about 2500 and shows 2. Timer lag
        // would turn a bare 3000 into 2999, which shows 2.
        mCountDownTimer = new LogoCountDownTimer(remainTimeMillis + 500, 1000);
        mCountDownTimer.start();
    }

    public class LogoCountDownTimer extends CountDownTimer {

        public LogoCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvTotalTime.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mTvTotalTime.setText("0");
        }
    }

}

/*
 * Shows a loading view over the screen for SHOW_TIME milliseconds, then closes itself with no exit
 * animation.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.ViewUtils;

/**
 * Loading screen laid over the Cocos picture book reader while it starts: InteractionJumpHelper
 * starts the reader and this page right after it. It shows the loading animation on the reader's
 * splash color and closes itself once the reader has had time to draw its own splash.
 */
public class TempLoadingActivity extends Activity {

    /**
     * 1500 milliseconds, counted from onCreate until the page closes itself.
     */
    private static final long SHOW_TIME = 1500;

    /**
     * Bound to the main looper, so finishRunnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
            // Zero animations make the page vanish at once instead of animating away over the page
            // below.
            overridePendingTransition(0, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View loadingView = View.inflate(this, R.layout.uistate_loading_view, null);
        loadingView.setBackgroundResource(R.color.color_dce4ff);
        setContentView(loadingView);
        ViewUtils.startAnimationDrawable((ImageView) loadingView.findViewById(R.id.loadingView));
        handler.postDelayed(finishRunnable, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending close if the page was destroyed first, so finish is not called on an
        // activity that is already gone.
        handler.removeCallbacks(finishRunnable);
    }
}

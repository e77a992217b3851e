/*
 * Shows a download progress dialog driven by PictureCacheLoadEvent messages whose timestamp
 * matches the id given in the arguments. Progress updates pass through updateProgress, which
 * throttles them to one every 50 ms, except for 100, which always passes. At 100, updateProgress
 * opens the picture reader through a posted jumpAndDismiss and then dismisses. A failure event
 * shows an optional toast and dismisses. Dismissing before a finish or failure event stops the
 * download service and then notifies the optional listener.
 */
package com.evronia.yayagushi.module.detail.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.PictureCacheLoadEvent;
import com.evronia.yayagushi.module.detail.service.PictureCacheLoadService;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.ViewUtils;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgressDialogFragment extends BaseDialogFragment {

    public static final String ID_EXTRA = Cfg.getPackageName() + ".EXTRA_ID";
    public static final String SECTION_EXTRA = Cfg.getPackageName() + ".EXTRA_SECTION";
    public static final String TYPE_EXTRA = Cfg.getPackageName() + ".EXTRA_TYPE";

    public long targetId;
    public CompositeDisposable disposables;
    public OnDismissListener dismissListener;
    public FontTextView progressText;
    public boolean downloadFinished;
    public ImageView loadIcon;
    /**
     * Time of the last accepted progress update; starting at 0 lets the first update pass the
     * throttle.
     */
    public long lastUpdateTime = 0;
    public static ProgressDialogFragment newInstance(long id, int section, int type){
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ID_EXTRA, id);
        args.putInt(SECTION_EXTRA, section);
        args.putInt(TYPE_EXTRA, type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.detail_dlg_download_progress;
    }

    @Override
    public boolean userEventBus() {
        return true;
    }

    @Override
    public void initContentView(View contentView) {
        progressText = contentView.findViewById(R.id.progress_tv);
        loadIcon = contentView.findViewById(R.id.load_iv);
        ViewUtils.startAnimationDrawable(loadIcon);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadFinished = false;
        disposables = new CompositeDisposable();
        // The label starts at 0% each time the activity is created, before any event arrives.
        progressText.setText(getString(R.string.detail_download_progress, "0%"));
        loadArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!downloadFinished) {
            PictureCacheLoadService.stopDownloadService();
        }
        if (dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureCacheLoadEvent event) {
        if (event.timestamp != targetId){
            return;
        }
        switch (event.type) {
            case 0:
                //进度更新
                updateProgress(event.index, event.timestamp, event.subType);
                break;
            case 1:
                downloadFinished = true;
                // Completion forces 100, which skips the throttle and leads to the reader jump;
                // the flag is set first so the later dismissal does not stop the service.
                updateProgress(100, event.timestamp, event.subType);
                break;
            case 2:
                // A failure counts as finished too, so dismissing here leaves the download service
                // alone; cacheKey carries the toast text when it is non-empty.
                downloadFinished = true;
                if (!TextUtils.isEmpty(event.cacheKey)) {
                    ToastUtil.showCustomToast(event.cacheKey);
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    public final void loadArguments(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getLong(ID_EXTRA);
        }
    }

    /**
     * The event timestamp arrives here as resourceId and is passed to the reader as the resource
     * id.
     */
    public final void jumpAndDismiss(long resourceId, int subType){
        HbJumpHelper.openPictureReading(getActivity(), false, resourceId, subType);
        dismissAllowingStateLoss();
    }

    public final void updateProgress(final int progress, final long timestamp, final int subType) {
        // Drops non-final updates that come within 50 ms of the last accepted one: with updates at
        // 1000 ms and 1030 ms, the second is skipped because 30 < 50.
        if (progress != 100 && System.currentTimeMillis() - lastUpdateTime < 50) {
            return;
        }
        // The time is recorded before the attach check, so an update dropped for a detached
        // fragment still starts a new 50 ms window.
        lastUpdateTime = System.currentTimeMillis();
        if (Utils.isActivityGone(getActivity()) || !isAdded()) {
            return;
        }
        // Events are delivered on the main thread, so runOnUiThread runs this block at once rather
        // than queuing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A progress value above 100 matches neither branch and leaves the label
                // unchanged.
                if (progress < 100) {
                    if (isAdded()) {
                        progressText.setText(getString(R.string.detail_download_progress, progress + "%"));
                    }
                } else if (progress == 100) {
                    if (isAdded()) {
                        progressText.setText(getString(R.string.detail_download_progress, "100%"));
                        // Posting the jump lets the 100% text be set before the reader opens;
                        // isAdded is checked again because the fragment may detach before the
                        // posted block runs.
                        progressText.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    jumpAndDismiss(timestamp, subType);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener{
        void onDismiss();
    }
}

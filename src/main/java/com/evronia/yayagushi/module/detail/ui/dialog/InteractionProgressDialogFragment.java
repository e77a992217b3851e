/*
 * Shows a progress dialog for a picture cache download and reacts to PictureCacheLoadEvent
 * messages whose timestamp equals the id passed in the arguments. Progress events update a
 * percentage label. Type 1 opens the picture reader. Types 2, 4 and 5 show a toast or another
 * dialog, and each of these four types then dismisses. The id is read from the arguments in
 * onActivityCreated, and the rest of the handling depends on it. On dismissal the download service
 * is stopped unless a type 1 or 2 event has arrived, and then the optional listener is told.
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
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.event.PictureCacheLoadEvent;
import com.evronia.yayagushi.module.detail.service.PictureCacheLoadService;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.ViewUtils;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractionProgressDialogFragment extends BaseDialogFragment {

    public static final String ID_EXTRA = Cfg.getPackageName() + ".EXTRA_ID";
    public static final String SECTION_EXTRA = Cfg.getPackageName() + ".EXTRA_SECTION";
    public static final String DOWNLOAD_ITEM_EXTRA = Cfg.getPackageName() + ".EXTRA_DOWNLOAD_ITEM";
    public static final String PRE_DOWNLOAD_EXTRA = Cfg.getPackageName() + ".EXTRA_IS_PRE_DOWNLOAD";

    /**
     * Compared with each event's timestamp to drop events from other downloads; stays 0 until
     * loadArguments runs.
     */
    public long targetId;
    public CompositeDisposable disposables;
    public OnDismissListener dismissListener;
    /**
     * Last percentage shown in the label; reset to 0 whenever the content view is built.
     */
    public int progress;
    public FontTextView progressText;
    /**
     * Set only by type 1 and 2 events, before they dismiss. Types 4 and 5 dismiss without setting
     * it, so those dismissals still stop the download service in onDismiss.
     */
    public boolean downloadFinished;

    public static InteractionProgressDialogFragment newInstance(long id,
                                                                int section,
                                                                int isPreDownload,
                                                                DownloadItem downloadItem){
        InteractionProgressDialogFragment dialog = new InteractionProgressDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ID_EXTRA, id);
        args.putInt(SECTION_EXTRA, section);
        args.putInt(PRE_DOWNLOAD_EXTRA, isPreDownload);
        // A null item leaves the key out of the bundle entirely; only the id is read back by this
        // class.
        if (downloadItem != null) {
            args.putSerializable(DOWNLOAD_ITEM_EXTRA, downloadItem);
        }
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
        ImageView loadIcon = contentView.findViewById(R.id.load_iv);
        ViewUtils.startAnimationDrawable(loadIcon);
        // Resetting before the first update makes a freshly built view read 0% rather than a stale
        // value.
        progress = 0;
        updateProgressText();
    }

    /**
     * With no arguments bundle, targetId keeps its previous value, so only events with that
     * timestamp are handled.
     */
    public final void loadArguments(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getLong(ID_EXTRA);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new container each time the activity is created; it is disposed in onDestroyView.
        disposables = new CompositeDisposable();
        downloadFinished = false;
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
        // A dismissal that comes before a finish or failure event, such as one caused by type 4 or
        // 5, cancels the running download.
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
                progress = event.index;
                // event.index is used directly as a percentage, so an index of 42 shows the
                // download text with "42%".
                updateProgressText();
                break;
            case 1:
                // Marked finished before dismissing so that onDismiss, which runs during
                // dismissal, leaves the service alone.
                downloadFinished = true;
                //跳转阅读器
                InteractionJumpHelper.openPictureReading(getActivity(), event.timestamp, event.subType, event.filePath);
                dismissAllowingStateLoss();
                break;
            case 2:
                downloadFinished = true;
                if (!TextUtils.isEmpty(event.cacheKey)) {
                    ToastUtil.showCustomToast(event.cacheKey);
                }
                dismissAllowingStateLoss();
                break;
            case 3:
                // Switches the label to the uncompress text; a later type 0 event overwrites it
                // again through updateProgressText.
                progressText.setText(getString(R.string.detail_uncompress_progress));
                break;
            case 4:
                if (getActivity() != null) {
                    DialogFragmentManager.showUpgradeDialog(getActivity());
                }
                dismissAllowingStateLoss();
                break;
            case 5:
                DialogFragmentManager.showSpaceNotEnoughDialog(getActivity(), event.cacheKey);
                dismissAllowingStateLoss();
                break;
            default:
                break;

        }
    }

    public final void updateProgressText() {
        // getString needs an attached fragment, so updates that arrive after the activity is gone
        // or the fragment is detached are dropped.
        if (Utils.isActivityGone(getActivity()) || !isAdded()) {
            return;
        }
        // The percent sign is appended here, so the format argument is a string such as "42%"
        // rather than a number.
        progressText.setText(getString(R.string.detail_download_progress, progress + "%"));
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener{
        void onDismiss();
    }
}

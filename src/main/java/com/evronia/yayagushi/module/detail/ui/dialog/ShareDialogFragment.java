/*
 * A share-target picker in which each of five layouts maps a click to a number from 0 to 4 and
 * passes it, with this dialog, to a listener. On the car channel the WeChat and QQ friend layouts
 * are hidden and get no click listener, so types 0 and 1 never fire. The dialog never dismisses
 * itself; the listener gets the dialog so it can close it.
 */
package com.evronia.yayagushi.module.detail.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.utils.UMengChannelUtil;

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    public OnShareClickListener shareClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.detail_dlg_share_recomm;
    }

    @Override
    public void initContentView(View contentView) {

        // Hidden layouts get no click listener, so the remaining three targets (types 2 to 4) are
        // the only ones offered.
        if (UMengChannelUtil.isCarChannel()) {
            contentView.findViewById(R.id.wechat_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.qq_friend_layout).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.wechat_layout).setOnClickListener(this);
            contentView.findViewById(R.id.qq_friend_layout).setOnClickListener(this);
        }
        contentView.findViewById(R.id.qq_layout).setOnClickListener(this);
        contentView.findViewById(R.id.qzone_layout).setOnClickListener(this);
        contentView.findViewById(R.id.sina_layout).setOnClickListener(this);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the dialog.
     */
    public ShareDialogFragment setShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
        return this;
    }



    @Override
    public void onClick(View v) {

        // Each layout id maps to a fixed type number from 0 to 4, and the listener branches on
        // that number.
        switch (v.getId()){
            case R.id.wechat_layout:
                notifyShareClick(0);
                break;
            case R.id.qq_friend_layout:
                notifyShareClick(1);
                break;
            case R.id.qq_layout:
                notifyShareClick(2);
                break;
            case R.id.qzone_layout:
                notifyShareClick(3);
                break;
            case R.id.sina_layout:
                notifyShareClick(4);
                break;
            default:
                break;
        }
    }

    /**
     * With no listener set, the click is dropped and the dialog stays open.
     */
    public final void notifyShareClick(int type) {
        if (shareClickListener != null){
            shareClickListener.onShareClick(type, this);
        }
    }

    public interface OnShareClickListener {
        void onShareClick(int type, ShareDialogFragment dialog);
    }
}

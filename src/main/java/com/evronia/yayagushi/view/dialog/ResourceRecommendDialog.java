/*
 * A dialog that shows one resource's cover image and reports two events to an optional listener. A
 * tap on the content view is reported as a play request, and a dismissal reported by the base
 * class is forwarded as onDismiss. The Builder collects the cover string and the listener, then
 * copies both into a new fragment's fields.
 */
package com.evronia.yayagushi.view.dialog;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.RoundDraweeView;

/**
 * Implementing the base class's dismiss callback lets the fragment register itself, so the
 * onDismiss override below is what runs.
 */
public class ResourceRecommendDialog extends BaseDialogFragment implements BaseDialogFragment.onDismissCallback {

    public static class Builder {
        private String mResCover;

        private OnPlayRecommendListener mOnPlayRecommendListener;

        public Builder setResCover(String resCover) {
            this.mResCover = resCover;
            return this;
        }

        public Builder setOnPlayRecommendListener(OnPlayRecommendListener listener){
            mOnPlayRecommendListener=listener;
            return this;
        }

        public ResourceRecommendDialog build() {
            ResourceRecommendDialog dialogFragment = new ResourceRecommendDialog();
            dialogFragment.mOnPlayRecommendListener=this.mOnPlayRecommendListener;
            // Values are written straight into fields, not into fragment arguments.
            dialogFragment.mResCover=this.mResCover;
            return dialogFragment;
        }
    }

    private OnPlayRecommendListener mOnPlayRecommendListener;

    private String mResCover;

    @Override
    public void initContentView(View view) {
        RoundDraweeView coverView = view.findViewById(R.id.iv_cover);
        // The stored cover string is first turned into a URL by CoverUtils. Utils.parseUriOrEmpty
        // then parses it into a Uri, which RoundDraweeView loads.
        coverView.setImageURI(Utils.parseUriOrEmpty(CoverUtils.getCoverUrl(mResCover)));
        // The listener is on the root content view, not on a button. A tap anywhere inside it that
        // no child consumes counts as a play request.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPlayRecommendListener != null) {
                    mOnPlayRecommendListener.onClickPlay(ResourceRecommendDialog.this);
                }
            }
        });
        // Registering here links the base class's dismiss notice to onDismiss below.
        setOnDismissCallback(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dlg_recommend_resource;
    }

    @Override
    public void onDismiss() {
        // A dialog built without a listener dismisses silently.
        if(mOnPlayRecommendListener != null) {
            mOnPlayRecommendListener.onDismiss();
        }
    }

    public interface OnPlayRecommendListener {
        void onClickPlay(ResourceRecommendDialog dialogFragment);

        void onDismiss();
    }
}

/*
 * Fills the plain resource share layout and then reports the view through ViewResult once the
 * cover load finishes. It sets the resource name and the recommendation reason, and picks a type
 * label and QR tip by resource type. It also adds a QR code for the share link and the cover.
 * Unlike the ability view, it has no numbered info sections.
 */
package com.evronia.yayagushi.utils.share;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.utils.CoverUtils;

public class ShareResourceBitmapView extends IBitmapView {
    public ResourceDetailSet resourceDetailSet;

    public ShareResourceBitmapView (ResourceDetailSet resourceDetailSet){
        this.resourceDetailSet = resourceDetailSet;
    }

    @Override
     public void onViewReady(View view, BitmapViewServer.ViewResult resultCallback) {
        if(resourceDetailSet==null || resourceDetailSet.getResourceDetail()==null){
            return;
        }
        ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
        final ImageView cover = view.findViewById(R.id.iv_cover);
        TextView mType = view.findViewById(R.id.tv_resource_type);
        TextView mTitle = view.findViewById(R.id.tv_resource_name);
        TextView mCommend = view.findViewById(R.id.tv_resource_commend);
        final ImageView mQrcodeView = view.findViewById(R.id.iv_qrcode);
        TextView mQrcodeTip = view.findViewById(R.id.tv_qrcode_tip);

        //资源名称
        mTitle.setText(resourceDetail.name);

        //推荐理由
        if(!TextUtils.isEmpty(resourceDetail.recReason)){
            // An empty reason leaves the layout's text unchanged.
            mCommend.setText(resourceDetail.recReason);
        }

        // Types 0, 1 and 2 each set a label and a matching QR tip; any other type leaves both
        // texts as the layout has them.
        switch (resourceDetail.resourceType){
            case 0:
                mType.setText("音频");
                mQrcodeTip.setText("长按识别、立即收听");
                break;
            case 1:
                mType.setText("绘本");
                mQrcodeTip.setText("长按识别，立即阅读");
                break;
            case 2:
                mType.setText("视频");
                mQrcodeTip.setText("长按识别，立即观看");
                break;
        }

        // The QR code encodes ShareResourceManager's share URL, the same one a link share opens; a
        // null code leaves the image view untouched.
        Bitmap qrcode = LoadBitmap.encodeQrCode(ShareResourceManager.getShareUrl(resourceDetail.id),200, 200);
          if (qrcode != null){
                  mQrcodeView.setImageBitmap(qrcode);
          }


            // success fires only from this callback, after the cover is set or fails to load, so
            // the view is never reported before the cover attempt ends.
            LoadBitmap.loadImage(CoverUtils.getCoverUrl(resourceDetail.cover), new LoadBitmap.ResultCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if(bitmap!=null){
                        cover.setImageBitmap(bitmap);
                    }
                    resultCallback.success(view);
                }
            });
     }

    @Override
    public void release() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.share_resource_detail;
    }
}

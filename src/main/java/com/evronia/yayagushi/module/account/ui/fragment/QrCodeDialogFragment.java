/*
 * Shows a given QR code bitmap in a fixed-size dialog and switches between a scanned state and a
 * scan tip. Builder passes the bitmap in, and initContentView binds it and keeps the two views.
 * When QrCodeScannedEvent arrives on the main thread, the event handler toggles those two views.
 */
package com.evronia.yayagushi.module.account.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.event.QrCodeScannedEvent;
import com.evronia.yayagushi.view.font.FontTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrCodeDialogFragment extends BaseDialogFragment {

    public static class Builder {
        public Bitmap qrBitmap;

        public Builder setQrBitmap(Bitmap qrBitmap) {
            this.qrBitmap = qrBitmap;
            return this;
        }

        public QrCodeDialogFragment  build() {
            QrCodeDialogFragment fragment = new QrCodeDialogFragment();
            fragment.qrBitmap = qrBitmap;
            return fragment;
        }
    }

    /**
     * May be null, in which case the image view keeps whatever the layout gives it.
     */
    public Bitmap qrBitmap;
    /**
     * Both views are bound in initContentView, and onQrCodeScannedEvent needs them set before an
     * event is delivered.
     */
    public Group scannedGroup;
    public FontTextView wxScanTipView;

    @Override
    public int getLayoutResId() {
        return R.layout.dlg_qr_code;
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public int getHeight() {
        // The size comes from dimension resources, so it does not follow the screen size.
        return ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_260);
    }

    @Override
    public int getWidth() {
        return ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_160);
    }

    @Override
    public void initContentView(View view) {
        ImageView qrCodeView = view.findViewById(R.id.iv_qrcode);
        scannedGroup = view.findViewById(R.id.group_scanned);
        wxScanTipView = view.findViewById(R.id.tv_wx_scann);
        if (null != qrBitmap) {
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public boolean userEventBus() {
        return true;
    }

    @Override
    public boolean cancelTouchOutSide() {
        // Unlike the unbind dialog, a touch outside cancels this one.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQrCodeScannedEvent(QrCodeScannedEvent event) {
        // Exactly one of the two views is visible: scanned true shows the group and hides the tip,
        // and false does the reverse.
        boolean scanned = event.scanned;
        scannedGroup.setVisibility(scanned ? View.VISIBLE : View.GONE);
        wxScanTipView.setVisibility(scanned ? View.GONE : View.VISIBLE);
    }
}

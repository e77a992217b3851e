/*
 * Slide-in dialog that asks the user to become a VIP to get the named resource. newInstance stores
 * the resource id, name and source. createContentView builds the view and button, and
 * onViewCreated then fills in the name and title. The button's action depends on the channel. On
 * the XiaoDu channel it releases BotSdkHelper when logged in, or opens jump type 31 otherwise.
 * Elsewhere it opens jump type 34 with "from_video" and "id" parameters. A source of 2 changes the
 * prompt text and sets "from_video".
 */
package com.evronia.yayagushi.module.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseSlideDialogFragment;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.ViewUtils;
import com.evronia.yayagushi.view.font.FontTextView;

public class PaymentVipDialogFragment extends BaseSlideDialogFragment {
    public String productName;
    public int source;
    public long resourceId;

    /**
     * Assigned in createContentView and read in onViewCreated, so the content view must be created
     * before onViewCreated runs.
     */
    public FontTextView nameView;
    public FontTextView promptView;

    public static PaymentVipDialogFragment newInstance(long resourceId, String productName,int source) {
        PaymentVipDialogFragment fragment = new PaymentVipDialogFragment();
        fragment.productName=productName;
        fragment.source=source;
        fragment.resourceId=resourceId;
        return fragment;
    }

    @Override
    public View createContentView(ViewGroup parent) {
        // Inflates with the application context and no parent, so the layout root's own layout_
        // attributes are not applied by a parent here.
        View view = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.dlg_payment_vip, null);
        nameView = (FontTextView) view.findViewById(R.id.tv_name);
        promptView = (FontTextView) view.findViewById(R.id.ftv_vip_prompt);
        final TextView bt_text = (FontTextView) view.findViewById(R.id.ftv_vip_bt_text);
        View bt_bg = view.findViewById(R.id.view_button_bg);
        bt_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UMengChannelUtil.isXiaoDuChannel()) {
                    if (AccountHelper.isLogin()) {
                        BotSdkHelper.getInstance().release();
                    } else {
                        JumpUtils.getInstance().newParameterValueForType(31).start(getContext());
                    }
                } else {
                    ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(34);
                    // Only source 2 marks the jump as coming from video; any other value sends
                    // false.
                    parameterValue.putBoolean("from_video",source == 2 ? true:false);
                    parameterValue.putLong("id",resourceId);
                    parameterValue.start(getActivity());
                }
                // Every branch dismisses the dialog after starting its action.
                dismissAllowingStateLoss();
            }
        });
        if (source == 2) {
            promptView.setText(getResources().getString(R.string.dlg_payment_video_vip_prompt));
        }
        if (UMengChannelUtil.isXiaoDuChannel()) {
            bt_text.setText(getResources().getString(R.string.dlg_payment_vip_bt_text_xiaodu));
        } else {
            // Outside the XiaoDu channel the button keeps its layout text and a VIP tag is
            // inflated from the stub instead.
            ViewStub viewStub = view.findViewById(R.id.vs_vip_activity_tag);
            ViewUtils.inflateVipTag(true, viewStub);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView.setText(productName);
        setTitle2(getString(R.string.payment_dlg_title_vip));
        // The voice prompt plays only when canExitPictureReading allows it.
        if (canExitPictureReading()) {
            playVoice();
        }
    }

    @Override
    public int getContentType() {
        // The source given to newInstance doubles as the dialog's content type.
        return source;
    }

}

package com.evronia.yayagushi.module.account.ui.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Dialog showing a nickname and a VIP-days reward, with a close button and an account link.
 */
public class RegisterRewardDialogFragment extends BaseDialogFragment {
    /**
     * The keys depend on Cfg.getPackageName(). Writers and readers must use these constants rather
     * than literal strings.
     */
    public static final String NICK_NAME_KEY = Cfg.getPackageName() + ".EXTRA_NICK_NAME";
    public static final String VIP_DAY_KEY = Cfg.getPackageName() + ".EXTRA_VIP_DAY";

    public static String getNickNameKey() {
        return NICK_NAME_KEY;
    }

    public static String getVipDayKey() {
        return VIP_DAY_KEY;
    }

    public static String ellipsizeOf(RegisterRewardDialogFragment fragment, FontTextView textView, String nickName, String vipDayText) {
        return fragment.ellipsize(textView, nickName, vipDayText);
    }

    /**
     * vipDay is a string and is formatted into register_reward_vip as given.
     */
    public static RegisterRewardDialogFragment newInstance(String nickName, String vipDay) {
        RegisterRewardDialogFragment fragment = new RegisterRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NICK_NAME_KEY, nickName);
        bundle.putString(VIP_DAY_KEY, vipDay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.account_dlg_register_reward;
    }

    @Override
    public void initContentView(View contentView) {
        FontTextView contentTextView = contentView.findViewById(R.id.content_tv);
        TextView accountView = contentView.findViewById(R.id.ftv_account);

        setupContentText(contentTextView);

        contentView.findViewById(R.id.ib_close).setOnClickListener(new RegisterRewardDialogFragment$1(this));
        accountView.setOnClickListener(new RegisterRewardDialogFragment$2(this));
    }

    /**
     * Touches outside do not close the dialog. The close button and the account link both call
     * dismiss().
     */
    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    public final void setupContentText(final FontTextView contentTextView) {
        final Bundle args = getArguments();
        if (args != null) {
            // Posted so the view has been measured first. With a width of 0, ellipsize would trim
            // every nickname to "...".
            contentTextView.post(new Runnable() {
                @Override
                public void run() {
                    String nickName = args.getString(NICK_NAME_KEY);
                    String vipDay = args.getString(VIP_DAY_KEY);

                    String vipDayText = getString(R.string.register_reward_vip, vipDay);
                    String nickNameFixed = ellipsize(contentTextView, nickName, vipDayText);

                    String contentText = getString(R.string.register_reward_content, nickNameFixed, vipDayText);
                    TextSpanUtil.setTextSpans(contentTextView, new String[]{nickNameFixed, vipDayText}, contentText,
                            getResources().getColor(R.color.color_e78e6b),
                            getResources().getDimensionPixelSize(R.dimen.dimen_16),
                            false, null);
                }
            });
        }
    }

    /**
     * Fits the nickname into three lines of the view's width. For example, a width of 200 gives
     * 600. If the text without the name measures 450, the name gets 150. A name measuring 180 is
     * then trimmed to at most 150 minus the width of "...". A null or empty name gives "".
     */
    public final String ellipsize(FontTextView textView, String nickName, String vipDayText) {
        if (StringUtil.isEmptyOrNull(nickName)) return "";

        Paint paint = textView.getPaint();
        String content = getString(R.string.register_reward_content, "", vipDayText);
        float contentLength = paint.measureText(content);
        float viewWidth = (float) textView.getMeasuredWidth() * 3;
        float nickLength = viewWidth - contentLength;
        if (paint.measureText(nickName) <= nickLength) return nickName;

        float ellipsizeLength = nickLength - paint.measureText("...");
        // The first character is dropped before any measuring. A one-character name that does not
        // fit becomes "...".
        String result = nickName.substring(0, nickName.length() - 1);
        // The length check ends the loop once the string is empty, even if the target width is
        // negative.
        while (paint.measureText(result) > ellipsizeLength && result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return result + "...";
    }
}

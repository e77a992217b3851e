/*
 * Shows a reward notice after registration, built from a nickname and a VIP-day value that
 * newInstance stores in the argument bundle. After the content view has a measured width, the text
 * is filled from string resources, and the nickname is cut to fit within three times that width.
 * Both inserted pieces are then highlighted through TextSpanUtil. The close button only dismisses
 * the dialog. The account link either releases the bot SDK or starts a jump, depending on channel,
 * and then dismisses. Both listeners are static nested classes whose clicks pass through
 * MediaPlayAspect.playApplySound with a closure that runs the action.
 */
package com.evronia.yayagushi.module.account.ui.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class RegisterRewardDialogFragment extends BaseDialogFragment {
    /**
     * Both keys are prefixed with the package name from Cfg; newInstance writes and
     * setupContentText reads the same pair.
     */
    public static final String NICK_NAME_KEY = Cfg.getPackageName() + ".EXTRA_NICK_NAME";
    public static final String VIP_DAY_KEY = Cfg.getPackageName() + ".EXTRA_VIP_DAY";

    public static String getNickNameKey() {
        return NICK_NAME_KEY;
    }

    public static String getVipDayKey() {
        return VIP_DAY_KEY;
    }

    /**
     * A static path to the instance ellipsize method, taking the same arguments.
     */
    public static String ellipsizeOf(RegisterRewardDialogFragment fragment, FontTextView textView, String nickName, String vipDayText) {
        return fragment.ellipsize(textView, nickName, vipDayText);
    }

    /**
     * Both values go into the bundle as strings; a null or empty nickname later turns into an
     * empty string in ellipsize.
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

        contentView.findViewById(R.id.ib_close).setOnClickListener(new CloseButtonClickListener(this));
        accountView.setOnClickListener(new AccountLinkClickListener(this));
    }

    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    public final void setupContentText(final FontTextView contentTextView) {
        final Bundle args = getArguments();
        // Without arguments the content text view keeps whatever the layout gave it.
        if (args != null) {
            // Deferred with post so that ellipsize reads the view's measured width after it has
            // been through layout; before that, getMeasuredWidth can be zero.
            contentTextView.post(new Runnable() {
                @Override
                public void run() {
                    String nickName = args.getString(NICK_NAME_KEY);
                    String vipDay = args.getString(VIP_DAY_KEY);

                    // The VIP text is formatted first, because ellipsize, the content string and
                    // the highlight list all need that exact text.
                    String vipDayText = getString(R.string.register_reward_vip, vipDay);
                    String nickNameFixed = ellipsize(contentTextView, nickName, vipDayText);

                    String contentText = getString(R.string.register_reward_content, nickNameFixed, vipDayText);
                    // The shortened nickname and the VIP text are the two pieces highlighted
                    // inside the final content, with the given color and pixel size.
                    TextSpanUtil.setTextSpans(contentTextView, new String[]{nickNameFixed, vipDayText}, contentText,
                            getResources().getColor(R.color.color_e78e6b),
                            getResources().getDimensionPixelSize(R.dimen.dimen_16),
                            false, null);
                }
            });
        }
    }

    public final String ellipsize(FontTextView textView, String nickName, String vipDayText) {
        // A null or empty nickname yields an empty string, so the content shows no name.
        if (StringUtil.isEmptyOrNull(nickName)) return "";

        Paint paint = textView.getPaint();
        // Measures the content with an empty nickname, so whatever remains of the available width
        // is the room left for the name.
        String content = getString(R.string.register_reward_content, "", vipDayText);
        float contentLength = paint.measureText(content);
        // For example, a measured width of 200 px gives 600. If the nameless content measures 450,
        // the name gets 150, and a name measuring 120 is returned unchanged.
        float viewWidth = (float) textView.getMeasuredWidth() * 3;
        float nickLength = viewWidth - contentLength;
        if (paint.measureText(nickName) <= nickLength) return nickName;

        // In the over-long case, room for "..." is reserved: 150 minus a 15 px ellipsis leaves
        // 135. Trimming starts one character short of the full name and removes characters from
        // the end until the text measures at most 135.
        float ellipsizeLength = nickLength - paint.measureText("...");
        String result = nickName.substring(0, nickName.length() - 1);
        // The length check stops the loop at an empty string, in which case the result is just
        // "...".
        while (paint.measureText(result) > ellipsizeLength && result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return result + "...";
    }

    /**
     * Closes the dialog on tap; it has no other action.
     */
    public static class CloseButtonClickListener  implements View.OnClickListener{
        static {
            // Sets pointcutPart when the class loads, before any click builds a join point.
            initPointcut();
        }
        public final RegisterRewardDialogFragment fragment;
        public CloseButtonClickListener(RegisterRewardDialogFragment ref){
            fragment = ref;
        }
        public static void initPointcut(){
            Factory fac = new Factory("RegisterRewardDialogFragment.java",CloseButtonClickListener.class);
            pointcutPart = fac.makeSJP("method-execution",fac.makeMethodSig("1","onClick","com.evronia.yayagushi.module.account.ui.dialog.RegisterRewardDialogFragment$CloseButtonClickListener","android.view.View","v","","void"
            ),58);
        }

        public static JoinPoint.StaticPart pointcutPart;
        public static Annotation annotationCache;

        public static final void dismissDialog(CloseButtonClickListener ref,View v,JoinPoint joinPoint){
            ref.fragment.dismiss();
        }

        @MediaPlayApply(value = "btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            try {
                // Creates the join point and a closure over listener, view and join point, then
                // passes both to the aspect. dismissDialog runs only if the aspect proceeds.
                JoinPoint jPoint = Factory.makeJP(pointcutPart,this,this,v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this,v,jPoint};
                ProceedingJoinPoint aProceedingJoinpoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                // The MediaPlayApply annotation is looked up by reflection once and then shared by
                // every instance through the static cache.
                Annotation annotation = annotationCache;
                if (annotation == null){
                    annotation = CloseButtonClickListener.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    annotationCache = annotation;
                }
                aspect.playApplySound(aProceedingJoinpoint,(MediaPlayApply)annotation);

            } catch (Throwable t){
                // The generic cast lets checked throwables propagate out of onClick without
                // wrapping.
                throw rethrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure{
            public AjcClosure1(Object[] args) {
                super(args);
            }

            // runs the original click body when the aspect proceeds
            @Override
            public Object run(Object[] args) {
                // Unpacks in the order onClick stored: listener, view, join point.
                Object[] state = this.state;

                CloseButtonClickListener.dismissDialog(
                        (CloseButtonClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }

    /**
     * Handles a tap on the account link view.
     */
    public static class AccountLinkClickListener implements View.OnClickListener{
        static {
            initPointcut();
        }
        public final RegisterRewardDialogFragment fragment;
        public AccountLinkClickListener(RegisterRewardDialogFragment ref){
            this.fragment = ref;
        }
        public static void initPointcut(){
            Factory fac = new Factory("RegisterRewardDialogFragment.java",AccountLinkClickListener.class);
            pointcutPart = fac.makeSJP("method-execution",fac.makeMethodSig("1","onClick",
                    "com.evronia.yayagushi.module.account.ui.dialog.RegisterRewardDialogFragment$AccountLinkClickListener"
            ,"android.view.View","v","","void"),65);
        }

        public static JoinPoint.StaticPart pointcutPart;
        /**
         * On the channel that UMengChannelUtil flags, only the bot SDK singleton is released.
         * Elsewhere, a JumpUtils jump of type 34 starts from the fragment's activity. The dialog
         * is dismissed in both cases.
         */
        public static final void openBotOrJump(AccountLinkClickListener ref,View v,JoinPoint joinPoint){
            if (UMengChannelUtil.isXiaoDuChannel()){
                BotSdkHelper.getInstance().release();
            } else {
                JumpUtils.getInstance().newParameterValueForType(34).start(ref.fragment.getActivity());
            }
            ref.fragment.dismiss();
        }

        public static Annotation annotationCache;

        @MediaPlayApply(value = "btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            try {
                JoinPoint jPoint = Factory.makeJP(pointcutPart,this,this,v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this,v,jPoint};
                // Same sequence as the close listener: join point, closure with listener, view and
                // join point, cached annotation, then the aspect call that may run openBotOrJump.
                ProceedingJoinPoint aProceedingJoinpoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = annotationCache;
                if (annotation == null){
                    annotation = AccountLinkClickListener.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    annotationCache = annotation;
                }
                aspect.playApplySound(aProceedingJoinpoint,(MediaPlayApply)annotation);

            } catch (Throwable t){
                // Propagates any Throwable from onClick unwrapped, through the erased generic
                // cast.
                throw rethrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure{
            public AjcClosure1(Object[] args) {
                super(args);
            }

            // runs the original click body when the aspect proceeds
            @Override
            public Object run(Object[] args) {
                // The array order matches onClick: listener, view, join point.
                Object[] state = this.state;

                AccountLinkClickListener.openBotOrJump(
                        (AccountLinkClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }
}

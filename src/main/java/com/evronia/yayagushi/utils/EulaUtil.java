/*
 * Tracks whether the terms were accepted, as a boolean in the private "eula" SharedPreferences
 * file, and runs the dialog flow that sets it. showStateTermsDialog first dismisses any visible
 * terms dialog, then shows a new one. In the agree variant, confirming stores acceptance, starts
 * app initialisation and notifies the activity. In the non-agree variant, confirming reopens the
 * agree variant. Cancelling finishes the activity in both variants.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment;

public class EulaUtil {

    /**
     * An activity implementing this is called back once acceptance has been stored and
     * initOnStartup has run.
     */
    public interface OnEulaAgreedTo {
        void onEulaAgreed();
    }

    public static void markEulaAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("eula", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously. isEulaAccepted reads the same file and key, and
        // returns false until the first acceptance.
        preferences.edit().putBoolean("eula.accepted", true).apply();
    }

    public static void showEulaTermsDialog(FragmentActivity activity, boolean isAgree, String title, String content, String agreeMsg, String noAgreeMsg) {
        showStateTermsDialog(activity, isAgree, title, content, agreeMsg, noAgreeMsg);
    }

    public static void acceptEula(Context context) {
        markEulaAccepted(context);
    }

    public static boolean isEulaAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("eula", Context.MODE_PRIVATE);
        return preferences.getBoolean("eula.accepted", false);
    }

    public static void showEulaDialog(FragmentActivity activity) {
        // Returns early for a gone activity. Otherwise it shows the agree variant with the
        // built-in terms strings.
        if (Utils.isActivityGone(activity)) return;
        showStateTermsDialog(activity, true,
                activity.getString(R.string.guide_state_terms_title),
                activity.getString(R.string.guide_state_terms_content),
                activity.getString(R.string.guide_state_terms_agree),
                activity.getString(R.string.guide_state_terms_not_agree_exixt));
    }

    public static void showStateTermsDialog(final FragmentActivity activity, final boolean isAgree, String title, String content, String agreeMsg, String noAgreeMsg) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("dlg_state_terms");
        // A visible dialog under the same tag is dismissed first, so at most one terms dialog is
        // on screen.
        if(f instanceof BaseDialogFragment && ((BaseDialogFragment) f).isVisible()){
            ((BaseDialogFragment) f).dismissAllowingStateLoss();
        }
        // Null or empty content shows nothing, even though any earlier dialog has already been
        // dismissed above.
        if(!TextUtils.isEmpty(content)) {
            StateTermsDialogFragment.Builder builder = new StateTermsDialogFragment.Builder();
            builder.setTitle(title);
            builder.setContent(content);
            builder.setAgreeState(isAgree);
            // The agree variant gets a 288 dp content area and the other variant 180 dp, converted
            // to pixels for the current screen.
            builder.setContentHeight(ConvertUtils.dpToPx(activity, isAgree ? 288.0F : 180.0F));
            builder.setConfirm(agreeMsg, new StateTermsDialogFragment.OnConfirmClickListener() {
                        @Override
                        public void onConfirm(StateTermsDialogFragment dialogFragment) {
                            dialogFragment.dismissAllowingStateLoss();
                            // In the non-agree variant, confirming does not accept. It swaps in
                            // the agree variant with the default strings.
                            if (!isAgree) {
                                showEulaTermsDialog(activity,true,
                                        activity.getString(R.string.guide_state_terms_title),
                                        activity.getString(R.string.guide_state_terms_content),
                                        activity.getString(R.string.guide_state_terms_agree),
                                        activity.getString(R.string.guide_state_terms_not_agree_exixt));
                            } else {
                                // The flag is written first, so it is already set when
                                // initOnStartup and the activity callback run.
                                acceptEula(activity);
                                MainApplication.getInstance().initOnStartup();
                                if (activity instanceof EulaUtil.OnEulaAgreedTo) {
                                    ((EulaUtil.OnEulaAgreedTo) activity).onEulaAgreed();
                                }
                            }
                        }
                    });
            builder.setCancel(noAgreeMsg, new StateTermsDialogFragment.OnCancelClickListener() {
                        @Override
                        public void onCancel(StateTermsDialogFragment dialogFragment) {
                            dialogFragment.dismissAllowingStateLoss();
                            // Declining closes the calling activity.
                            activity.finish();
                        }
                    });
            builder.build().show(activity.getSupportFragmentManager(), "dlg_state_terms");
        }

    }
}

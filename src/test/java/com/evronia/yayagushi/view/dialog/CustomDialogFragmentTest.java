/*
 * Builds CustomDialogFragment through its Builder with a shared title, content and dismiss
 * listener. Each dialog is shown on a FragmentActivity, and the test clicks views found in the
 * dialog's decor view. The calls list records confirm, cancel and dismiss as they happen, so one
 * toString comparison checks both which listeners ran and their order. One builder yields two
 * dialogs in turn, so build() is called twice with the same settings.
 */
package com.evronia.yayagushi.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evronia.yayagushi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The common tip dialog (CustomDialogFragment) built and shown as the app's screens do it, its
 * buttons clicked: the confirm and cancel listeners get the dialog, and closing it, by a listener
 * or by the close icon, reaches the dismiss listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogFragmentTest {
    private FragmentActivity activity;
    /**
     * Filled by every listener; JUnit makes a new test instance per method, so each test starts
     * with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Every dialog gets the same title, content and dismiss listener; each test adds its own
     * buttons and close-icon settings.
     */
    private CustomDialogFragment.Builder builder() {
        return new CustomDialogFragment.Builder()
                .setDlgTitle("提示")
                .setDlgContent("当前不是WiFi网络")
                .setCustomDismissListener(new CustomDialogFragment.OnCustomDismissListener() {
                    @Override
                    public void onCustomDismiss() {
                        calls.add("dismiss");
                    }
                });
    }

    /**
     * Idling after show lets the fragment transaction commit, so getDialog() is non-null and
     * showing. The decor view is returned because the dialog's views live in its window, not in
     * the activity's layout.
     */
    private View show(CustomDialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog_custom");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void buttonsCallConfirmAndCancelListeners() {
        // An array lets the anonymous listeners record the fragment they were handed, because they
        // can only capture final locals.
        final CustomDialogFragment[] seen = new CustomDialogFragment[2];
        CustomDialogFragment.Builder builder = builder()
                .showCloseBtn(false)
                .showTitleImage(false)
                .setLeftBtnClick("继续播放", new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment fragment) {
                        calls.add("confirm");
                        seen[0] = fragment;
                        // The listener closes the dialog itself. That dismissal is what reaches
                        // the dismiss listener, which yields "confirm" followed by "dismiss".
                        fragment.dismiss();
                    }
                })
                .setRightBtnClick("取消", new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment fragment) {
                        calls.add("cancel");
                        seen[1] = fragment;
                        fragment.dismiss();
                    }
                });

        CustomDialogFragment first = builder.build();
        View root = show(first);
        assertEquals("提示", ((TextView) root.findViewById(R.id.tv_dlg_title)).getText().toString());
        assertEquals("当前不是WiFi网络", ((TextView) root.findViewById(R.id.tv_dlg_content)).getText().toString());
        // With showCloseBtn(false), the close icon is GONE rather than merely invisible.
        assertEquals(View.GONE, root.findViewById(R.id.iv_dlg_close).getVisibility());
        TextView confirm = root.findViewById(R.id.tv_dlg_left_btn);
        assertEquals("继续播放", confirm.getText().toString());
        confirm.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(first, seen[0]);
        // Once the dismissal has run, the fragment is no longer attached to the activity.
        assertFalse(first.isAdded());

        CustomDialogFragment second = builder.build();
        TextView cancel = show(second).findViewById(R.id.tv_dlg_right_btn);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(second, seen[1]);
        // Two full rounds, each a click followed by its dismissal, in exactly this order.
        assertEquals("[confirm, dismiss, cancel, dismiss]", calls.toString());
    }

    @Test
    public void buttonWithoutListenerKeepsItOpenAndCloseIconDismisses() {
        // The left button has text but a null listener, and the right button is hidden.
        CustomDialogFragment dialog = builder().setLeftBtnClick("确定", null).showRightBtn(false).build();
        View root = show(dialog);
        assertEquals(View.GONE, root.findViewById(R.id.tv_dlg_right_btn).getVisibility());
        root.findViewById(R.id.tv_dlg_left_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A click with no listener neither closes the dialog nor calls any listener.
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(calls.isEmpty());

        View close = root.findViewById(R.id.iv_dlg_close);
        assertNotNull(close);
        // This builder never calls showCloseBtn, and the icon is VISIBLE.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // The close icon leads to exactly one call of the dismiss listener.
        assertEquals("[dismiss]", calls.toString());
    }
}

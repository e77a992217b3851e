/*
 * Reads and drives the screen from a test. texts, find and shown walk the view tree depth-first,
 * and the first match in child order wins. click and clickInDialogs act on what find locates, and
 * idle advances the main looper so that the effects of a click or a request reach the views.
 * Matching always compares the whole text of a TextView.
 */
package com.evronia.yayagushi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the visible texts of an activity's window and of the dialogs shown over it. */
public final class Screens {
    private Screens() {
    }

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        // getShownDialogs also lists dialogs shown earlier in the test and dismissed since, hence
        // the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    public static String describe(Activity activity) {
        return activity.getClass().getName() + " " + texts(activity);
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped, so a label padded with spaces is reported
            // without them.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the main looper over the given time, in steps that also give background work (network
     * calls on other threads) real time to post back.
     */
    public static void idle(long millis) {
        // Works in 100 ms steps, so millis is rounded up. For example, idle(250) runs three steps,
        // giving 300 ms of looper time and about 60 ms of real sleep; idle(0) does nothing.
        for (long done = 0; done < millis; done += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on with the next step.
                Thread.currentThread().interrupt();
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Clicks the view under root that shows the text, or its nearest parent with a click listener. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Stops at the first ancestor that has a listener. If none has one, the walk ends at the
        // topmost View and that view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible view under root showing the text, or null. */
    public static View find(View view, String text) {
        // Only the matching view's own visibility is checked, not that of its ancestors.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under root showing the text, laid out with a size and inside the window, or null. */
    public static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A matching text that is not shown gives null for this branch only, so the search
            // goes on through its siblings.
            return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a direct child of a RecyclerView) holding the view. */
    public static View rowOf(View view) {
        // The view must lie inside a RecyclerView; otherwise the walk reaches a parent that is not
        // a View and the cast throws.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the text in the first shown dialog that shows it, as click does. */
    public static void clickInDialogs(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // find is tried first, so a dialog without the text is passed over instead of making
            // click throw.
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                click(dialog.getWindow().getDecorView(), text);
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }
}

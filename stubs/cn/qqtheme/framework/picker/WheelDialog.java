// Working replacement for the confirm popup of qqtheme WheelPicker: a dialog with a cancel/submit
// bar over one or more platform wheels (android.widget.NumberPicker).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Collects wheels and display settings, then each show() builds a new Dialog from them, so setters
 * take effect only on the next show. The one row of wheels is shared by every dialog it builds,
 * and is taken out of its previous parent before it is added again. Submit dismisses before
 * calling the listener, cancel only dismisses, and a text size of 0 or less keeps the TextView
 * default.
 */
public class WheelDialog {
    public interface OnSubmitListener {
        void onSubmit();
    }

    private final Activity activity;
    private final LinearLayout wheels;
    private boolean canceledOnTouchOutside = true;
    private int gravity = Gravity.BOTTOM;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int cancelTextSize;
    private int submitTextSize;
    private OnSubmitListener onSubmitListener;

    public WheelDialog(Activity activity) {
        this.activity = activity;
        this.wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
    }

    public Activity getActivity() {
        return activity;
    }

    public NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextSize(int px) {
        cancelTextSize = px;
    }

    public void setSubmitTextSize(int px) {
        submitTextSize = px;
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        onSubmitListener = listener;
    }

    /** Shows the wheels with a cancel and a submit button; submit calls the submit listener. */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(android.R.string.cancel, cancelTextColor, cancelTextSize);
        TextView submit = button(android.R.string.ok, submitTextColor, submitTextSize);
        View space = new View(activity);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onSubmitListener != null) {
                    onSubmitListener.onSubmit();
                }
            }
        });
        if (wheels.getParent() != null) {
            ((ViewGroup) wheels.getParent()).removeView(wheels);
        }
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(int text, int color, int sizePx) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        if (sizePx > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}

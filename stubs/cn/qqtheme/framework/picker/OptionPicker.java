// Working replacement for qqtheme WheelPicker's OptionPicker: a dialog that shows the options given
// on a platform wheel and calls back with the one picked.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

/**
 * Builds a platform NumberPicker each time show() is called. setDividerRatio and setShadowColor
 * have empty bodies here, while the library's picker applies the divider length and the shadow to
 * its own wheel view.
 */
public class OptionPicker {
    public interface OnOptionPickListener {
        /** Called with the picked option and its index. */
        void onOptionPicked(int index, String item);
    }

    private final WheelDialog dialog;
    private final String[] items;
    private int selectedIndex;
    private boolean cycleDisable;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        this.dialog = new WheelDialog(activity);
        this.items = items;
    }

    /** Whether a touch outside the dialog closes it. */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /** Cancel button text size, in px. */
    public void setCancelTextSize(int textSize) {
        dialog.setCancelTextSize(textSize);
    }

    /** Submit button text size, in px. */
    public void setSubmitTextSize(int textSize) {
        dialog.setSubmitTextSize(textSize);
    }

    /** Cancel button text colour. */
    public void setCancelTextColor(int color) {
        dialog.setCancelTextColor(color);
    }

    /** Submit button text colour. */
    public void setSubmitTextColor(int color) {
        dialog.setSubmitTextColor(color);
    }

    /**
     * Divider length as a part of the wheel's width; the platform wheel draws full-width
     * dividers, which is what 0 (fill) asks for.
     */
    public void setDividerRatio(float ratio) {
    }

    /** Shadow colour and alpha over the wheel; the platform wheel fades its edges itself. */
    public void setShadowColor(int color, int alpha) {
    }

    /** The option selected when the picker opens. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Whether the wheel stops at its ends instead of going round. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** Where the dialog sits on the screen (a Gravity value). */
    public void setGravity(int gravity) {
        dialog.setGravity(gravity);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    /** Shows the picker. */
    public void show() {
        final NumberPicker wheel = dialog.addWheel();
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.length - 1));
        wheel.setDisplayedValues(items.length == 0 ? null : items);
        wheel.setValue(Math.max(0, Math.min(selectedIndex, items.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
        dialog.setOnSubmitListener(new WheelDialog.OnSubmitListener() {
            @Override
            public void onSubmit() {
                int index = wheel.getValue();
                selectedIndex = index;
                if (onOptionPickListener != null && index < items.length) {
                    onOptionPickListener.onOptionPicked(index, items[index]);
                }
            }
        });
        dialog.show();
    }
}

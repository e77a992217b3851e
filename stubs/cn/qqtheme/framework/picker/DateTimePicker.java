// Plain stand-in for qqtheme WheelPicker's DateTimePicker: nothing in the app builds one; the
// account screens' date helpers only preselect a date on a picker handed to them, so it keeps
// nothing.
package cn.qqtheme.framework.picker;

/**
 * Unlike this class, qqtheme's DateTimePicker is a dialog whose setSelectedItem preselects the
 * given date and time on its wheels.
 */
public class DateTimePicker {
    /** Selects year, month (1-12), day, hour and minute. */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
    }
}

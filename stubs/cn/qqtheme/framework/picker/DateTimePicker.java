// Working replacement for qqtheme WheelPicker's DateTimePicker: holds the date and time selected
// when the picker opens (the only part the app calls).
package cn.qqtheme.framework.picker;

public class DateTimePicker {
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;

    /** Selects year, month (1-12), day, hour and minute. */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }
}

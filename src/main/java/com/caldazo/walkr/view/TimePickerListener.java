/*
 * Writes a picked value into a TimeSelectorView's selected time. Index 0 sets the hours from the
 * hours list at the given position, and any other index sets the minutes from the minutes list.
 */
package com.caldazo.walkr.view;

public final class TimePickerListener {

    public final int index;
    public final TimeSelectorView timeSelector;

    public TimePickerListener(TimeSelectorView timeSelectorView, int index) {
        this.index = index;
        timeSelector = timeSelectorView;
    }

    public final void onValueSelected(int position) {
        switch (index) {
            case 0:
                // Each list entry is read as a Number and converted with intValue before it is
                // stored.
                timeSelector.getSelectTime().setHours(((Number) this.timeSelector.hours.get(position)).intValue());
                return;
            default:
                timeSelector.getSelectTime().setMinutes(((Number) this.timeSelector.minutes.get(position)).intValue());
                return;
        }
    }
}

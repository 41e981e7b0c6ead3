/*
 * Keeps one picker row's highlight in step with the picker's selected position, using the holder's
 * selected flag so that it acts only on changes. When the row becomes selected it gets color mode
 * 2, and the adapter's listener, cast to TimePickerListener, receives the position; when it stops
 * being selected it returns to color mode 5.
 */
package com.caldazo.walkr.view;

import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeTextView;

import picker.PickerData;

public final class SelectionUpdater {
    public final NumberPickerViewHolder holder;

    public SelectionUpdater(NumberPickerViewHolder numberPickerViewHolder) {
        holder = numberPickerViewHolder;
    }

    // Highlights the item when it becomes selected and resets it when it no longer is.
    public final void updateSelection(int position) {
        int selectedPosition = holder.selectedPosition;
        PickerData<?> pickerAdapter = holder.pickerAdapter;
        // The flag blocks repeat notifications: with selectedPosition 3, two calls with 3 fire the
        // listener only once.
        if (position == selectedPosition && !holder.selected) {
            View itemView = holder.getView();
            ((ThemeTextView) itemView.findViewById(R.id.text)).setColorMode(2);
            ((TimePickerListener) pickerAdapter.listener).onValueSelected(selectedPosition);
            holder.selected = true;
        } else if (position != selectedPosition && holder.selected) {
            View itemView2 = holder.getView();
            ((ThemeTextView) itemView2.findViewById(R.id.text)).setColorMode(5);
            holder.selected = false;
        }
    }
}

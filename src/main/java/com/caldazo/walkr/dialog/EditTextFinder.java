/*
 * Finds one time field in a DialogTimeInput's root view: index 0 returns the hours field and any
 * other index the minutes field. Each call searches the root again, so getRoot must already hold
 * the inflated layout.
 */
package com.caldazo.walkr.dialog;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeEditText;

import kotlin.jvm.functions.Function0;

public final class EditTextFinder implements Function0<ThemeEditText> {
    public final int index;
    public final DialogTimeInput dialog;

    public EditTextFinder(DialogTimeInput dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final ThemeEditText invoke() {
        switch (this.index) {
            case 0:
                return (ThemeEditText) this.dialog.getRoot().findViewById(R.id.edit_text_hours);
            default:
                return (ThemeEditText) this.dialog.getRoot().findViewById(R.id.edit_text_minutes);
        }
    }
}

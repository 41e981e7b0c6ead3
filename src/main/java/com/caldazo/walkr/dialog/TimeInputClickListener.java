/*
 * Handles the DialogTimeInput buttons: index 1 checks the hours and minutes texts and plays the
 * input_error animation on any field that fails, while every other index dismisses the dialog.
 */
package com.caldazo.walkr.dialog;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.caldazo.walkr.R;

/**
 * Index 1 (confirm) checks both time fields; index 0 (cancel) dismisses the dialog.
 */
public final class TimeInputClickListener implements View.OnClickListener {
    public final int index;
    public final DialogTimeInput dialog;

    public TimeInputClickListener(DialogTimeInput dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 1:
                DialogTimeInput dialogTimeInput = this.dialog;
                // Both texts are read fresh from the fields on every click.
                String hoursText = dialogTimeInput.getHoursInput().getString();
                String minutesText = dialogTimeInput.getMinutesInput().getString();
                // Shake the field whose text is not a number
                if (hoursText.length() > 0) {
                    // Hours are checked before minutes and each failure returns at once, so with
                    // "1a" and "x" only the hours field shakes. parseInt also rejects values
                    // beyond int range such as 99999999999, while "-5" passes.
                    try {
                        Integer.parseInt(hoursText);
                    } catch (Exception e) {
                        View hoursInput = dialogTimeInput.getHoursInput();
                        hoursInput.startAnimation(AnimationUtils.loadAnimation(hoursInput.getContext(), R.anim.input_error));
                        return;
                    }
                }
                if (minutesText.length() > 0) {
                    try {
                        Integer.parseInt(minutesText);
                    } catch (Exception e2) {
                        View minutesInput = dialogTimeInput.getMinutesInput();
                        minutesInput.startAnimation(AnimationUtils.loadAnimation(minutesInput.getContext(), R.anim.input_error));
                        return;
                    }
                }
                // Empty texts skip the number checks above, so this catches the case where both
                // are empty and shakes both; one empty field next to a valid number passes.
                if (hoursText.length() == 0 && minutesText.length() == 0) {
                    View hoursInput2 = dialogTimeInput.getHoursInput();
                    hoursInput2.startAnimation(AnimationUtils.loadAnimation(hoursInput2.getContext(), R.anim.input_error));
                    View minutesInput2 = dialogTimeInput.getMinutesInput();
                    minutesInput2.startAnimation(AnimationUtils.loadAnimation(minutesInput2.getContext(), R.anim.input_error));
                    return;
                }
                return;
            // Any index other than 1, not just 0, dismisses the dialog.
            default:
                this.dialog.dismiss();
                return;
        }
    }
}

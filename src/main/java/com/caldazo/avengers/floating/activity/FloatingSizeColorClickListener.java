/*
 * Click handler shared by the size and colour options of a floating window's settings screen. Each
 * instance is built with an action index that stands for one fixed value. On click it saves that
 * value under the activity's own preference key and then updates the on-screen selection with the
 * same string. One class thus serves every option button, for any FloatingBaseActivity subclass.
 */
package com.caldazo.avengers.floating.activity;

import android.view.View;

import app.presenter.AppPrefs;

public final class FloatingSizeColorClickListener implements View.OnClickListener {
    public final int action;
    public final FloatingBaseActivity activity;

    public FloatingSizeColorClickListener(FloatingBaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FloatingBaseActivity activity = this.activity;
        // Actions 0, 1, 8, 9 and the default choose sizes (x_large, xx_large, small, normal,
        // large), while actions 2 to 7 choose colours. Any unlisted action, including negatives,
        // ends up as floating_size_large.
        switch (action) {
            case 0: {
                // The key comes from getPreferenceKey, so each floating window keeps its own size.
                // For example, the clock screen stores it under its floating model's key.
                AppPrefs.setSize(activity.getPreferenceKey(), "floating_size_x_large");
                activity.updateSizeSelection("floating_size_x_large");
                break;
            }
            case 1: {
                AppPrefs.setSize(activity.getPreferenceKey(), "floating_size_xx_large");
                activity.updateSizeSelection("floating_size_xx_large");
                break;
            }
            case 2: {
                // Colours follow the same order as sizes: setColor is written first, then
                // selectColor receives the identical string so the highlighted choice matches what
                // was saved.
                AppPrefs.setColor(activity.getPreferenceKey(), "color_black");
                activity.selectColor("color_black");
                break;
            }
            case 3: {
                AppPrefs.setColor(activity.getPreferenceKey(), "color_white");
                activity.selectColor("color_white");
                break;
            }
            case 4: {
                AppPrefs.setColor(activity.getPreferenceKey(), "color_green");
                activity.selectColor("color_green");
                break;
            }
            case 5: {
                AppPrefs.setColor(activity.getPreferenceKey(), "color_blue");
                activity.selectColor("color_blue");
                break;
            }
            case 6: {
                AppPrefs.setColor(activity.getPreferenceKey(), "color_yellow");
                activity.selectColor("color_yellow");
                break;
            }
            case 7: {
                AppPrefs.setColor(activity.getPreferenceKey(), "color_purple");
                activity.selectColor("color_purple");
                break;
            }
            case 8: {
                AppPrefs.setSize(activity.getPreferenceKey(), "floating_size_small");
                activity.updateSizeSelection("floating_size_small");
                break;
            }
            case 9: {
                AppPrefs.setSize(activity.getPreferenceKey(), "floating_size_normal");
                activity.updateSizeSelection("floating_size_normal");
                break;
            }
            default: {
                // The default branch handles both action 10 and any out-of-range index the same
                // way.
                AppPrefs.setSize(activity.getPreferenceKey(), "floating_size_large");
                activity.updateSizeSelection("floating_size_large");
                break;
            }
        }
    }
}

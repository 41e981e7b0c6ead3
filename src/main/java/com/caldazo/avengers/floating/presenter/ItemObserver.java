/*
 * Observer that asks its presenter to refresh one launcher slot whenever the observed data
 * changes. The slot is chosen by the index fixed at construction, and the changed value itself is
 * ignored.
 */
package com.caldazo.avengers.floating.presenter;

import androidx.lifecycle.Observer;
import com.caldazo.avengers.R;

public final class ItemObserver implements Observer {
    public final int index;
    public final FloatingWidgetPresenter owner;

    public ItemObserver(FloatingWidgetPresenter owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Indexes 0 to 3 map to slots 1 to 4, and indexes 4 to 6 map to slots 6 to 8. Any other
        // index, including negatives or 7 and above, falls to slot 9, so slot 5 is never refreshed
        // here. For example, index 4 refreshes slot 6.
        switch (this.index) {
            case 0:
                this.owner.updateAppIcon(1, R.id.icon_launcher_3, R.id.icon_launcher_2);
                return;
            case 1:
                this.owner.updateAppIcon(2, R.id.icon_launcher_7, R.id.icon_launcher_6);
                return;
            case 2:
                this.owner.updateAppIcon(3, R.id.icon_launcher_11, R.id.icon_launcher_10);
                return;
            case 3:
                this.owner.updateAppIcon(4, R.id.icon_launcher_15, R.id.icon_launcher_14);
                return;
            case 4:
                this.owner.updateAppIcon(6, R.id.icon_launcher_19, R.id.icon_launcher_18);
                return;
            case 5:
                this.owner.updateAppIcon(7, R.id.icon_launcher_23, R.id.icon_launcher_22);
                return;
            case 6:
                this.owner.updateAppIcon(8, R.id.icon_launcher_27, R.id.icon_launcher_26);
                return;
            default:
                this.owner.updateAppIcon(9, R.id.icon_launcher_31, R.id.icon_launcher_30);
                return;
        }
    }
}

package com.caldazo.avengers.floating.presenter;

import androidx.lifecycle.Observer;
import app.presenter.AppPrefs;
import com.caldazo.avengers.R;
import kotlin.jvm.functions.Function1;

/**
 * Observer whose behaviour depends on type. Types 0 to 7 refresh one launcher slot on a
 * FloatingHomeAppPresenter. Any other type forwards the value to a function. The target must match
 * the type, or the cast throws ClassCastException.
 */
public final class PresenterCallback implements Observer {
    public final int type;
    public final Object target;

    public PresenterCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Cases 0 to 3 read slots 1 to 4, and cases 4 to 7 read slots 6 to 9, so slot 5 is never
        // read. Each slot passes its icon, empty-slot and default-icon ids.
        switch (this.type) {
            case 0:
                // The observed value is not used: the icon comes from the stored package.
                String s = AppPrefs.getAppPackage(1);
                ((FloatingHomeAppPresenter) this.target).updateIcon(s, R.id.app_slot_1_icon, R.id.app_slot_1_empty, R.id.app_slot_1_default_icon);
                return;
            case 1:
                String s2 = AppPrefs.getAppPackage(2);
                ((FloatingHomeAppPresenter) this.target).updateIcon(s2, R.id.app_slot_2_icon, R.id.app_slot_2_empty, R.id.app_slot_2_default_icon);
                return;
            case 2:
                String s3 = AppPrefs.getAppPackage(3);
                ((FloatingHomeAppPresenter) this.target).updateIcon(s3, R.id.app_slot_3_icon, R.id.app_slot_3_empty, R.id.app_slot_3_default_icon);
                return;
            case 3:
                String s4 = AppPrefs.getAppPackage(4);
                ((FloatingHomeAppPresenter) this.target).updateIcon(s4, R.id.app_slot_4_icon, R.id.app_slot_4_empty, R.id.app_slot_4_default_icon);
                return;
            case 4:
                String s5 = AppPrefs.getAppPackage(6);
                ((FloatingHomeAppPresenter) this.target).updateIcon(s5, R.id.app_slot_6_icon, R.id.app_slot_6_empty, R.id.app_slot_6_default_icon);
                return;
            case 5:
                String s6 = AppPrefs.getAppPackage(7);
                ((FloatingHomeAppPresenter) this.target).updateIcon(s6, R.id.app_slot_7_icon, R.id.app_slot_7_empty, R.id.app_slot_7_default_icon);
                return;
            case 6:
                String s7 = AppPrefs.getAppPackage(8);
                ((FloatingHomeAppPresenter) this.target).updateIcon(s7, R.id.app_slot_8_icon, R.id.app_slot_8_empty, R.id.app_slot_8_default_icon);
                return;
            case 7:
                String s8 = AppPrefs.getAppPackage(9);
                ((FloatingHomeAppPresenter) this.target).updateIcon(s8, R.id.app_slot_9_icon, R.id.app_slot_9_empty, R.id.app_slot_9_default_icon);
                return;
            default:
                // Null values are dropped instead of being passed to the function.
                if (value != null) {
                    ((Function1) this.target).invoke(value);
                }
                return;
        }
    }
}

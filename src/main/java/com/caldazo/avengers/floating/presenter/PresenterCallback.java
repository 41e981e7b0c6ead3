package com.caldazo.avengers.floating.presenter;

import androidx.lifecycle.Observer;
import app.AppPrefs;
import com.caldazo.avengers.R;
import function.Action;

/**
 * Observer whose behaviour depends on type. Types 0 to 7 refresh one launcher slot on a
 * FloatingLauncherPresenter. Any other type forwards the value to an Action. The target must match
 * the type, or the cast throws ClassCastException.
 */
public final class PresenterCallback implements Observer {
    public final int type;
    public final Object target;

    public PresenterCallback(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Cases 0 to 3 read slots 1 to 4, and cases 4 to 7 read slots 6 to 9, so slot 5 is never
        // read. Icon ids step by four per slot: slot 1 uses 3, 1, 2, and slot 2 uses 7, 5, 6.
        switch (this.type) {
            case 0:
                // The observed value is only cast and never used, because the icon comes from the
                // stored package. A non-String value throws here.
                String str = (String) obj;
                String s = AppPrefs.getAppPackage(1);
                ((FloatingLauncherPresenter) this.target).updateIcon(s, R.id.icon_launcher_3, R.id.icon_launcher_1, R.id.icon_launcher_2);
                return;
            case 1:
                String str2 = (String) obj;
                String s2 = AppPrefs.getAppPackage(2);
                ((FloatingLauncherPresenter) this.target).updateIcon(s2, R.id.icon_launcher_7, R.id.icon_launcher_5, R.id.icon_launcher_6);
                return;
            case 2:
                String str3 = (String) obj;
                String s3 = AppPrefs.getAppPackage(3);
                ((FloatingLauncherPresenter) this.target).updateIcon(s3, R.id.icon_launcher_11, R.id.icon_launcher_9, R.id.icon_launcher_10);
                return;
            case 3:
                String str4 = (String) obj;
                String s4 = AppPrefs.getAppPackage(4);
                ((FloatingLauncherPresenter) this.target).updateIcon(s4, R.id.icon_launcher_15, R.id.icon_launcher_13, R.id.icon_launcher_14);
                return;
            case 4:
                String str5 = (String) obj;
                String s5 = AppPrefs.getAppPackage(6);
                ((FloatingLauncherPresenter) this.target).updateIcon(s5, R.id.icon_launcher_19, R.id.icon_launcher_17, R.id.icon_launcher_18);
                return;
            case 5:
                String str6 = (String) obj;
                String s6 = AppPrefs.getAppPackage(7);
                ((FloatingLauncherPresenter) this.target).updateIcon(s6, R.id.icon_launcher_23, R.id.icon_launcher_21, R.id.icon_launcher_22);
                return;
            case 6:
                String str7 = (String) obj;
                String s7 = AppPrefs.getAppPackage(8);
                ((FloatingLauncherPresenter) this.target).updateIcon(s7, R.id.icon_launcher_27, R.id.icon_launcher_25, R.id.icon_launcher_26);
                return;
            case 7:
                String str8 = (String) obj;
                String s8 = AppPrefs.getAppPackage(9);
                ((FloatingLauncherPresenter) this.target).updateIcon(s8, R.id.icon_launcher_31, R.id.icon_launcher_29, R.id.icon_launcher_30);
                return;
            default:
                // Null values are dropped instead of being passed to the Action.
                if (obj != null) {
                    ((Action) this.target).invoke(obj);
                }
                return;
        }
    }
}

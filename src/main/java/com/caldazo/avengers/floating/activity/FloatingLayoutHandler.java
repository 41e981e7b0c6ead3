/*
 * Kotlin-callable callback that refreshes one app slot in the floating launcher. The action fixed
 * at construction picks a slot number, and the package stored for that slot is read from AppPrefs.
 * That package goes to updateIcon together with two resource ids and the slot's own empty-view id.
 * The argument to invoke is ignored, and Unit.INSTANCE is returned.
 */
package com.caldazo.avengers.floating.activity;

import com.caldazo.avengers.R;
import app.presenter.AppPrefs;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class FloatingLayoutHandler implements Function1<Object, Object> {
    public final int action;
    public final FloatingLauncherActivity activity;

    public FloatingLayoutHandler(FloatingLauncherActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        FloatingLauncherActivity activity = this.activity;
        int action = this.action;
        // Action to slot: 0→1, 1→2, 2→3, 3→4, 4→6, 5→7, 6→8, any other→9. The empty-view id always
        // matches the slot read from AppPrefs; for example, action 4 reads package 6 and uses
        // app_slot_6_empty.
        switch (action) {
            case 0:
                activity.updateIcon(AppPrefs.getAppPackage(1), 2131231069, R.id.app_slot_1_empty, 2131231068);
                break;
            case 1:
                activity.updateIcon(AppPrefs.getAppPackage(2), 2131231073, R.id.app_slot_2_empty, 2131231072);
                break;
            case 2:
                activity.updateIcon(AppPrefs.getAppPackage(3), 2131231077, R.id.app_slot_3_empty, 2131231076);
                break;
            case 3:
                activity.updateIcon(AppPrefs.getAppPackage(4), 2131231081, R.id.app_slot_4_empty, 2131231080);
                break;
            case 4:
                activity.updateIcon(AppPrefs.getAppPackage(6), 2131231085, R.id.app_slot_6_empty, 2131231084);
                break;
            case 5:
                activity.updateIcon(AppPrefs.getAppPackage(7), 2131231089, R.id.app_slot_7_empty, 2131231088);
                break;
            case 6:
                activity.updateIcon(AppPrefs.getAppPackage(8), 2131231093, R.id.app_slot_8_empty, 2131231092);
                break;
            default:
                activity.updateIcon(AppPrefs.getAppPackage(9), 2131231097, R.id.app_slot_9_empty, 2131231096);
                break;
        }

        return unit;
    }
}

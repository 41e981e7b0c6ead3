/*
 * Kotlin-callable callback that refreshes one slot of the floating assistant's icons. The action
 * fixed at construction picks a slot number and a pair of resource ids for updateIcons, and invoke
 * always returns Unit.INSTANCE as Kotlin function types expect.
 */
package com.caldazo.avengers.floating.activity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AssistantLayoutHandler implements Function1<Object, Object> {
    public final int action;
    public final FloatingAssistantActivity activity;

    public AssistantLayoutHandler(FloatingAssistantActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        FloatingAssistantActivity activity = this.activity;
        int action = this.action;
        // The argument must be a String or null, since any other type fails this cast before any
        // icon changes.
        String s = (String) value;
        // Action to slot: 0→1, 1→2, 2→3, 3→4, 4→6, 5→7, 6→8, and every other action→9, so slot 5
        // is never passed from here.
        switch (action) {
            case 0:
                activity.updateIcons(1, 2131231069, 2131231068);
                break;
            case 1:
                activity.updateIcons(2, 2131231073, 2131231072);
                break;
            case 2:
                activity.updateIcons(3, 2131231077, 2131231076);
                break;
            case 3:
                activity.updateIcons(4, 2131231081, 2131231080);
                break;
            case 4:
                activity.updateIcons(6, 2131231085, 2131231084);
                break;
            case 5:
                activity.updateIcons(7, 2131231089, 2131231088);
                break;
            case 6:
                activity.updateIcons(8, 2131231093, 2131231092);
                break;
            default:
                activity.updateIcons(9, 2131231097, 2131231096);
                break;
        }

        return unit;
    }
}

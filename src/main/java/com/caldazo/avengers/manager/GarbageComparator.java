/*
 * Compares two Garbage items by size in reverse order, so sorting with it puts larger ones first.
 */
package com.caldazo.avengers.manager;

import function.SwitchCallback;

public final class GarbageComparator implements SwitchCallback {
    @Override // function.SwitchCallback
    public final Object invoke(Object first, Object second) {
        return Long.compare(((Garbage) second).getSize(), ((Garbage) first).getSize());
    }
}

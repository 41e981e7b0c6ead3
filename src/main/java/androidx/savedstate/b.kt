/*
 * Tracks a lifecycle and mirrors whether it is started into the owner's c_3 flag. The flag is set
 * true on ON_START and false on ON_STOP, and every other event leaves it unchanged.
 */
package androidx.savedstate

import androidx.appcompat.widget.s_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

public class b(public val owner: s_2) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            owner.c_3 = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            owner.c_3 = false;
        }
    }
}

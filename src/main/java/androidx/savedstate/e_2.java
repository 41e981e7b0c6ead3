/*
 * Extends lifecycle's s_2 with a method b returning appcompat's widget s_2.
 */
package androidx.savedstate;

import androidx.lifecycle.s_2;

public
interface e_2 extends s_2 {

    androidx.appcompat.widget.s_2 b();
}

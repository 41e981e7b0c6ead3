/*
 * Only delegates to FloatingTheme.applyFloatingColors, passing the window's key unchanged.
 */
package overlay

import animation2.FloatingTheme

/**
 * Re-applies a window's stored colour and opacity, when it is showing.
 */
object FloatingStateStore {
    fun refresh(key: String) {
        FloatingTheme.applyFloatingColors(key)
    }
}

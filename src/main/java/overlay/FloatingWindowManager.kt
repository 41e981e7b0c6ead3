package overlay

import animation2.FloatingManager

/**
 * The floating window registry under the name the older detail screen uses.
 */
typealias FloatingWindowManager = FloatingManager

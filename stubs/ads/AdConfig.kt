// Stand-in for the ad configuration (an outside ad service) of the older settings screen. Ads count
// as enabled, so the screen lays out its ad row, which the stand-in ad row leaves empty.
package ads

object AdConfig {
    @JvmStatic
    fun isDisabled(): Boolean = false
}

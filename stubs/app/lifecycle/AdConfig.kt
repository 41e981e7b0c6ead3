// Stand-in for the ad slot settings of the ad service (banner ad unit id and the slot's margins).
// No ad is loaded from it: the app's ad rows show no ad.
package app.lifecycle

data class AdConfig(
    val adUnitId: String,
    val leftMargin: Int = 0,
    val rightMargin: Int = 0,
    val bottomMargin: Int = 0
)

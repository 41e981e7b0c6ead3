// Stand-in for the interstitial ad that the older clean and cooler screens show through the
// application (an outside ad service): it shows no ad and lets the screen run.
package com.caldazo.avengers

fun MarvelApp.showAd() {}

fun MarvelApp.onFeatureUsed() {}

/** The interstitial loader the older clean screen loads and shows through: there is none. */
fun MarvelApp.getAdManager(): InterstitialAds? = null

class InterstitialAds {
    fun load(unitId: String) {}

    fun show(activity: android.app.Activity) {}
}

/** The ad network the older RAM boost screen's banner loads from: there is none. */
fun MarvelApp.adSource(): String? = null

// Stand-in for the interstitial ad that the older clean and cooler screens show through the
// application (an outside ad service): it shows no ad and lets the screen run.
package com.caldazo.avengers

fun MarvelApp.showAd() {}

fun MarvelApp.onFeatureUsed() {}

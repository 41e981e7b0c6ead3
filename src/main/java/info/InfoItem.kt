/*
 * A plain mutable holder; the icon defaults to 0 and both texts to empty.
 */
package info

/**
 * One labelled row of a device-information card: an icon resource, a title and its value.
 */
class InfoItem {
    var icon: Int = 0
    var title: String = ""
    var value: String = ""
}

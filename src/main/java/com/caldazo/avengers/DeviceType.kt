/*
 * Constants only: the four drawable ids come from the resource table, while BATTERY and
 * BATTERY_PERCENT are negative, so no app resource id, which is always positive, can equal them.
 */
package com.caldazo.avengers

/**
 * The device rows whose values presenter.DeviceTwoColPresenter refreshes, named by their icon (the
 * icon resource id doubles as the row's type): the values of utils.MarvelUtil's RAM and battery
 * cards. BATTERY (current) and BATTERY_PERCENT have no row in those cards and match none.
 */
object DeviceType {
    /** Used memory. */
    val RAM = R.drawable.ic_sysinfo_memory_used
    /** Battery capacity. */
    val STORAGE = R.drawable.ic_sysinfo_capacity
    /** Battery voltage. */
    val CPU = R.drawable.ic_sysinfo_input
    /** Battery temperature. */
    val GPU = R.drawable.ic_sysinfo_temp
    const val BATTERY = -1
    const val BATTERY_PERCENT = -2
    /** Battery level. */
    val BATTERY_TEMP = R.drawable.ic_sysinfo_level
}

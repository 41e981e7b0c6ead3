package com.caldazo.walkr.notification

/**
 * Battery and background settings screens of device makers, keyed by Build.MANUFACTURER: each
 * value lists "package/.Activity" component names to try in order. No maker's screens are known
 * here, so the generic settings screens of SettingsLauncher are used.
 */
class NotificationHelperHashMap : HashMap<String, List<String>>()

package com.caldazo.walkr.util

/** The older RAM boost screen's name for the preference helper [PrefsHelper]. */
typealias PreferenceHelper = PrefsHelper

package com.caldazo.walkr.common.presenter

/**
 * The text of a list title row.
 */
data class TitleBean(val title: String = "")

/*
 * Holds one popup menu row: index 0 removes the top gap, and the provider lambdas restyle the icon
 * and name views after the fixed values.
 */
package com.caldazo.walkr.popup

import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundImageView

data class MenuModel(
    val index: Int,
    val model: Any,
    val iconRound: Int? = null,
    val iconRoundProvider: ((RoundImageView) -> Unit)? = null,
    val iconColor: Int? = null,
    val iconGrey: Int? = null,
    val name: String = "",
    val nameProvider: ((ThemeTextView) -> Unit)? = null,
    val description: String? = null,
    val value: String? = null
)

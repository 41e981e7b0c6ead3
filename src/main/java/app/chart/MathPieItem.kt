/*
 * Holds one pie slice's name, amount, slice index and percentage.
 */
package app.chart

import java.math.BigDecimal

data class MathPieItem(
    val name: String,
    val value: BigDecimal,
    val pieIndex: Int,
    val percent: BigDecimal
)

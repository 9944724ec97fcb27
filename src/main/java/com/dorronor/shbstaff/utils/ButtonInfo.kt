/*
 * Holds the background, label and operator for one order action button.
 */
package com.dorronor.shbstaff.utils

open class ButtonInfo(
    val backgroundRes: Int,
    val textRes: Int,
    val operator: OrderOperator
)

package com.dorronor.shbstaff.utils

import android.content.Context

/**
 * Plain-function forms of dp2px and dialPhone. They compile to the same JVM signatures as the
 * extension forms in Extensions.kt, so they live in their own file.
 */

fun dp2px(dp: Int, context: Context): Int = dp.dp2px(context)

fun dialPhone(phone: String?, context: Context) = Utils.dialPhone(context, phone)

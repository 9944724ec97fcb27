package com.dorronor.shbstaff.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Small extension helpers for texts, numbers, views and screens. The plain-function forms of
 * dp2px and dialPhone are in Functions.kt (same JVM signatures, so not in this file).
 */

/** The number in the text, 0 for null or text that is not a whole number. */
fun String?.toIntValue(): Int = this?.trim()?.toIntOrNull() ?: 0

fun String?.toLongValue(): Long = this?.trim()?.toLongOrNull() ?: 0L

fun String?.toDoubleValue(): Double = this?.trim()?.toDoubleOrNull() ?: 0.0

/** An amount as "¥12.50"; null or unparsable text shows ¥0.00. */
fun String?.priceFormat(): String = String.format(Locale.CHINA, "¥%.2f", toDoubleValue())

/**
 * A unix time in seconds formatted with [pattern]; null when the text is empty or not a number.
 */
fun String?.timeFormat(pattern: String): String? {
    val seconds = this?.trim()?.toLongOrNull() ?: return null
    return SimpleDateFormat(pattern, Locale.CHINA).format(Date(seconds * 1000))
}

/** This text followed by [text], where only [text] carries [span]. */
fun String.appendSpan(text: CharSequence, span: Any): CharSequence =
    SpannableStringBuilder(this).append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

fun Int.dp2px(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()

/** Opens the dialer with this number; nothing happens for an empty number. */
fun String?.dialPhone(context: Context) = Utils.dialPhone(context, this)

fun ImageView.loadPhoto(url: String?) {
    Glide.with(this).load(url).into(this)
}

/** The screen's view model of that class (AndroidViewModel or plain ViewModel). */
fun <T : ViewModel> AppCompatActivity.obtainViewModel(cls: Class<T>): T =
    ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(cls)

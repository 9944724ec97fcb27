/*
 * Builds its whole content in the constructor: one inflated row per key/value pair, added to
 * ll_income in list order. Its only button just closes the dialog.
 */
package com.dorronor.shbstaff.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.model.KeyValueBean

/**
 * The estimated income of an order, one row per part (key and amount).
 */
class IncomeInfoDialog(context: Context, infos: List<KeyValueBean>?) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_income_info)
        val container = findViewById<LinearLayout>(R.id.ll_income)
        // A null or empty list leaves the container empty, but the dialog still shows.
        infos?.forEach {
            // Passing the container with attachToRoot false gives the row the container's layout
            // params, and addView then attaches it.
            val row = LayoutInflater.from(context).inflate(R.layout.item_income_info, container, false)
            row.findViewById<TextView>(R.id.tv_key).text = it.key
            row.findViewById<TextView>(R.id.tv_value).text = it.value
            container.addView(row)
        }
        findViewById<View>(R.id.tv_known).setOnClickListener { dismiss() }
    }
}

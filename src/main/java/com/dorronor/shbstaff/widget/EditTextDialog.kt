package com.dorronor.shbstaff.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.EditText
import com.dorronor.shbstaff.R

/**
 * A text box with cancel and submit. The submit button is set with setNegativeButton; its listener
 * reads et_input, then the dialog closes.
 */
class EditTextDialog(context: Context) : Dialog(context) {
    val et_input: EditText

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_edit_text)
        et_input = findViewById(R.id.et_input)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setNegativeButton(listener: View.OnClickListener) {
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            listener.onClick(it)
            dismiss()
        }
    }
}

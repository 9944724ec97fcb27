package com.dorronor.waimaibiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.dorronor.shbstaff.R

/**
 * Asks for a new quick phrase and hands the trimmed text to the listener; the caller dismisses it
 * once the server has answered.
 */
class AddQuickTextDialog : DialogFragment() {

    private var onAddQuickTextListener: ((String) -> Unit)? = null

    fun setOnAddQuickTextListener(listener: (String) -> Unit) {
        onAddQuickTextListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_add_quick_text, container, false)
        val etContent = view.findViewById<EditText>(R.id.et_quick_content)
        view.findViewById<View>(R.id.tv_quick_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_quick_confirm).setOnClickListener {
            onAddQuickTextListener?.invoke(etContent.text.toString().trim())
        }
        return view
    }
}

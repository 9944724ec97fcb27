/*
 * Dismisses the given bottom sheet dialog whenever the view it is attached to is clicked.
 */
package com.dorronor.shbstaff.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class DismissClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}

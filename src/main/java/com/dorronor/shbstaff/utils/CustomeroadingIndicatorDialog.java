package com.dorronor.shbstaff.utils;

import android.app.Dialog;
import android.content.Context;

import com.dorronor.shbstaff.R;

/**
 * The one loading dialog of the app: showProgressDialog replaces any dialog still showing, and
 * dismiss closes it (doing nothing when none is showing).
 */
public class CustomeroadingIndicatorDialog {
    private static Dialog dialog;

    public static void showProgressDialog(Context context) {
        dismiss();
        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // The window of a finished activity is already gone.
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}

package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short Snackbar messages. The optional second view is the input whose soft keyboard is closed
 * first, so the message is not hidden behind it.
 */
public class SnackUtils {

    public static void show(View anchor, String message, View other) {
        if (anchor == null) {
            return;
        }
        if (other != null) {
            InputMethodManager imm = (InputMethodManager) other.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(other.getWindowToken(), 0);
            }
        }
        Snackbar.make(anchor, message == null ? "" : message, Snackbar.LENGTH_SHORT).show();
    }
}

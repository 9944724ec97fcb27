// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2; not the real library): only the constructor,
// which the app calls and whose result it never uses. Like the library, it keeps the activity and does
// nothing with it until a permission is requested.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }
}

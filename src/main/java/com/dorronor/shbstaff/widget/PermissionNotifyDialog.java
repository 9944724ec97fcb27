/*
 * A non-cancelable dialog that explains a permission request and offers two choices plus a close
 * icon. Callers set the four texts and a PermissionNotifyCallback before showing it. onCreate
 * inflates the layout, binds the views and copies the stored texts into them. Taps arrive in
 * onClick, which passes the choice to the callback if one is set and then dismisses the dialog.
 */
package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;

public class PermissionNotifyDialog extends Dialog {
    ImageView iv_close;
    TextView tv_title;
    TextView tv_describe;
    TextView tv_negative;
    TextView tv_positive;

    private PermissionNotifyCallback permissionNotifyCallback;
    private String mTitle,mDescribe,mPositiveText,mNegativeText;
    public PermissionNotifyDialog(Context context) {
        this(context,R.style.Dialog);
    }

    public PermissionNotifyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_notify);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // content. Setters called after onCreate has run only change the stored strings, not the
        // text on screen.
        ButterKnife.bind(this);
        // The back key does not close it, so within this class only the close icon and the two
        // buttons dismiss it.
        setCancelable(false);
        tv_title.setText(mTitle);
        tv_describe.setText(mDescribe);
        tv_positive.setText(mPositiveText);
        tv_negative.setText(mNegativeText);
    }

    public void setTitleText(String title) {
        mTitle = title;
    }
    public void setDescribeText(String mDescribeText) {
        this.mDescribe = mDescribeText;
    }
    public void setPositiveText(String positiveText) {
        this.mPositiveText = positiveText;
    }
    public void setNegativeText(String negativeText){
        this.mNegativeText = negativeText;
    }

    public void setPermissionNotifyCallback(PermissionNotifyCallback permissionNotifyCallback) {
        this.permissionNotifyCallback = permissionNotifyCallback;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                //关闭
                dismiss();
                break;
            case R.id.tv_negative:
                //手动设置位置信息
                if (permissionNotifyCallback != null) {
                    permissionNotifyCallback.goHandSetLocation();
                }
                dismiss();
                break;
            case R.id.tv_positive:
                //授权
                if (permissionNotifyCallback != null) {
                    permissionNotifyCallback.goGetPermissions();
                }
                dismiss();
                break;
        }
    }

    public interface PermissionNotifyCallback {

        void goHandSetLocation();

        void goGetPermissions();

    }
}

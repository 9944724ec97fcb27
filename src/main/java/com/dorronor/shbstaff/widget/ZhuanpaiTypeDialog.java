/*
 * Offers two transfer choices and reports the chosen type constant to a listener set after
 * construction. onViewClicked closes the dialog first. Then, if a listener is set, it passes
 * TYPE_STAFF for ll_staff or TYPE_DIAODU for tv_diaodu.
 */
package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;

/**
 * Asks how an order is transferred: to another rider (TYPE_STAFF) or back to dispatch
 * (TYPE_DIAODU). A choice dismisses the dialog and reaches the listener.
 */
public class ZhuanpaiTypeDialog extends Dialog {
    public static final int TYPE_STAFF = 18;
    public static final int TYPE_DIAODU = 1;

    // Views are bound by ZhuanpaiTypeDialog$$ViewBinder
    LinearLayout llStaff;
    TextView tvDiaodu;
    TextView tvCancel;

    private OnItemClickListener onItemClickListener;

    public ZhuanpaiTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zhuanpai_type);
        ButterKnife.bind(this);
    }

    /**
     * The listener is read at click time, so it may be set before or after show. With null, a
     * click only closes the dialog.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void onViewClicked(View view) {
        // Dismissing before the checks means every click closes the dialog, including tvCancel and
        // any id outside the switch. A missing listener only skips the callback.
        dismiss();
        if (onItemClickListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_staff:
                onItemClickListener.onItemClick(TYPE_STAFF);
                break;
            case R.id.tv_diaodu:
                onItemClickListener.onItemClick(TYPE_DIAODU);
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int type);
    }
}

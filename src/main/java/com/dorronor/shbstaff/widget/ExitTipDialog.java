/*
 * A two-button confirm dialog in the SettingsDialog style. Its outcome goes to the callback passed
 * to the constructor. onClick tells the buttons apart by view id, calls the callback's matching
 * method first, and only then dismisses.
 */
package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;

/**
 * Asks whether to log out. Either button calls the matching method of setTipDialogCilck and then
 * closes the dialog.
 */
public class ExitTipDialog extends Dialog {
    TextView tipMessage;
    LinearLayout tipTipMessage;
    TextView tipNegative;
    TextView tipPositive;

    private setTipDialogCilck tipDialogCilck;

    public ExitTipDialog(Context context, setTipDialogCilck tipDialogCilck) {
        super(context, R.style.SettingsDialog);
        this.tipDialogCilck = tipDialogCilck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_tip);
        ButterKnife.bind(this);
    }

    /**
     * The constructor's callback is called with no null check, so it must be non-null. A click on
     * any other id does nothing, and the dialog stays open.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tip_negative:
                tipDialogCilck.setNegativeListener();
                dismiss();
                break;
            case R.id.tip_positive:
                tipDialogCilck.setPositiveListener();
                dismiss();
                break;
        }
    }

    /**
     * setPositiveListener answers tip_positive and setNegativeListener answers tip_negative.
     * Neither registers a listener.
     */
    public interface setTipDialogCilck {
        void setPositiveListener();

        void setNegativeListener();
    }
}

/*
 * A two-button prompt whose setters write straight into its text views and remember the listeners,
 * and whose onClick dispatches to them by view id. Setting a listener replaces the stored one, so
 * the last call for each button wins.
 */
package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;

/**
 * A confirm dialog with a title, a message and two buttons. The setters return the dialog so
 * they can be chained; each button runs its listener (the dialog stays open unless the listener
 * dismisses it).
 */
public class CallDialog extends Dialog {
    TextView tipTitle;
    LinearLayout llTipTitle;
    TextView tipMessage;
    LinearLayout tipTipMessage;
    TextView tipNegative;
    TextView tipPositive;

    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public CallDialog(Context context) {
        super(context, R.style.Dialog);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.dialog_call);
        ButterKnife.bind(this);
    }

    public CallDialog setTipTitle(String title) {
        tipTitle.setText(title);
        return this;
    }

    public CallDialog setMessage(String message) {
        tipMessage.setText(message);
        return this;
    }

    public CallDialog setNegativeButton(String text, View.OnClickListener listener) {
        tipNegative.setText(text);
        negativeListener = listener;
        return this;
    }

    public CallDialog setPositiveButton(String text, View.OnClickListener listener) {
        tipPositive.setText(text);
        positiveListener = listener;
        return this;
    }

    /**
     * A button without a listener just closes the dialog; with one, closing is left to the
     * listener. Ids other than the two buttons are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tip_negative:
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                } else {
                    dismiss();
                }
                break;
            case R.id.tip_positive:
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                } else {
                    dismiss();
                }
                break;
        }
    }
}

/*
 * A compact text view styled in code as a badge: centred white 10sp text on the bg_badge
 * background. The one-argument constructor delegates to the XML one, so both get the same styling,
 * and setBadgeNumber takes the count as a string.
 */
package com.dorronor.shbstaff.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorronor.shbstaff.R;

/**
 * A small red badge showing a count.
 */
public class BadgeTextView extends AppCompatTextView {

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setBackgroundResource(R.drawable.bg_badge);
    }

    /**
     * Shows the number; null shows an empty badge.
     */
    public void setBadgeNumber(String number) {
        setText(number == null ? "" : number);
    }
}

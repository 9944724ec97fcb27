package com.dorronor.shbstaff.widget

import android.content.Context
import android.widget.Button

/**
 * A button that counts down to an absolute end time (epoch ms) once a second while it is on
 * screen, showing the time left as "mm:ss" through the text format. At zero it calls the finish
 * listener once.
 */
class CountdownButton(context: Context) : Button(context) {

    private var mEndTime = 0L
    private var textFormat: ((String) -> String)? = null
    private var onFinishListener: (() -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            if (showTimeLeft()) {
                postDelayed(this, 1000)
            } else {
                onFinishListener?.invoke()
            }
        }
    }

    fun setMEndTime(endTime: Long) {
        mEndTime = endTime
        showTimeLeft()
    }

    fun setTextFormat(format: (String) -> String) {
        textFormat = format
        showTimeLeft()
    }

    fun setOnFinishListener(listener: (() -> Unit)?) {
        onFinishListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(tick)
        tick.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    /**
     * Whole seconds left, rounded up, so 59.2 s shows 01:00 and the end shows 00:00. False once
     * the end time is reached.
     */
    private fun showTimeLeft(): Boolean {
        val left = Math.max(0L, (mEndTime - System.currentTimeMillis() + 999) / 1000)
        text = textFormat?.invoke(String.format("%02d:%02d", left / 60, left % 60)) ?: text
        return left > 0
    }
}

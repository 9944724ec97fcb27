package com.dorronor.shbstaff.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/**
 * Ticks every few seconds while a chat screen is bound, so the chat reloads its newest messages.
 * Unbound it stays started but idle.
 */
class MyMsgLooperService : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private val binder = MsgBinder()
    private var refreshListener: (() -> Unit)? = null

    private val looper = object : Runnable {
        override fun run() {
            refreshListener?.invoke()
            handler.postDelayed(this, LOOP_MILLIS)
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onUnbind(intent: Intent?): Boolean {
        binder.setOnRefreshListener(null)
        return false
    }

    override fun onDestroy() {
        handler.removeCallbacks(looper)
        super.onDestroy()
    }

    inner class MsgBinder : Binder() {
        /** Null stops the ticks. */
        fun setOnRefreshListener(listener: (() -> Unit)?) {
            handler.removeCallbacks(looper)
            refreshListener = listener
            if (listener != null) {
                handler.postDelayed(looper, LOOP_MILLIS)
            }
        }
    }

    companion object {
        const val LOOP_MILLIS = 5000L
    }
}

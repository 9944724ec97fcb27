package com.dorronor.shbstaff.activity

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.dorronor.shbstaff.service.MyMsgLooperService

/**
 * The chat screen's link to MyMsgLooperService: while bound, each tick of the service reloads the
 * newest page of messages.
 */
class ContactDialogueConn(private val activity: ContactDialogueActivity) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val binder = service as? MyMsgLooperService.MsgBinder
        activity.mMsgBinder = binder
        binder?.setOnRefreshListener { activity.onMessageRefresh(1) }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.mMsgBinder = null
    }
}

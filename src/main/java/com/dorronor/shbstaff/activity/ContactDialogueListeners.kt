/*
 * Small listener classes for the chat screen's alert dialogs and voice playback. Each one passes
 * the framework callback on to a colour change, a lambda or a
 * ContactDialogueActivity.PlayCallBack. The activity keeps the logic, and these classes hold no
 * state beyond their constructor arguments.
 */
package com.dorronor.shbstaff.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.media.MediaPlayer

/** Colours the alert's buttons once it is shown. */
class DialogShowListener(private val dialog: AlertDialog, private val negativeColor: Int, private val positiveColor: Int) :
    DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        // A dialog built without one of these buttons returns null here, and the safe call then
        // skips it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(negativeColor)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(positiveColor)
    }
}

class NegativeDialogListener(private val negativeText: Int, private val negativeAction: (() -> Unit)?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A null action leaves the negative button only dismissing the dialog.
        negativeAction?.invoke()
    }
}

class PositiveDialogListener(private val positiveAction: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        positiveAction()
    }
}

/** Starts the voice once it is prepared. */
class StartSoundPreparedListener(private val recUrl: String, private val callBack: ContactDialogueActivity.PlayCallBack) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
        callBack.onStartPlay()
    }
}

class StartSoundCompletionListener(private val recUrl: String, private val callBack: ContactDialogueActivity.PlayCallBack) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        callBack.onPlayComplete()
    }
}

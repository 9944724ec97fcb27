/*
 * Runs the chat view of one order: it inflates its layout and wires its buttons either to local
 * panel toggles or to the host's listener. The host feeds data back through setMessages for the
 * newest page, addMessages for older pages and setQuickTextData for phrases, and calls resetInput
 * after a send. historyPage moves only when addMessages gets a non-empty page, so an empty history
 * answer can be retried with the same number. Holding the talk button records audio to the cache
 * directory and hands the file path and the length in milliseconds to the listener.
 */
package com.dorronor.shbstaff.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.activity.ContactDialogueActivity
import com.dorronor.shbstaff.model.ContactMsgRespBean
import com.dorronor.shbstaff.model.ContactPersonsInfoBean
import com.dorronor.shbstaff.model.ContactResponseBean
import com.dorronor.shbstaff.utils.ToastUtil
import com.dorronor.shbstaff.utils.timeFormat
import java.io.File

/**
 * The chat of one order: the message list (newest at the bottom, older pages on request), the
 * text input with send, voice recording, the album/camera/quick-phrase panels and the title bar.
 * Everything that needs the server goes out through OnContactDialogActionListener.
 */
class ContactDialoguePage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Null until the host sets it; every call site uses ?. so taps before that do nothing.
     */
    private var listener: OnContactDialogActionListener? = null
    private var orderId = ""
    /** The last history page shown; page 1 is the newest. */
    private var historyPage = 1

    private val msgAdapter = MsgAdapter()
    private val quickAdapter = QuickTextAdapter()
    private val rvMsg: RecyclerView
    private val etInput: EditText
    private val tvHold: TextView
    private val tvPersons: TextView
    private val llMore: View
    private val llQuick: View

    /**
     * A non-null recorder means a recording is running; startRecord sets all three only after
     * start succeeds, and stopRecord clears the recorder first.
     */
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStart = 0L

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_contact_dialogue_page, this, true)
        rvMsg = findViewById(R.id.rv_chat_msg)
        etInput = findViewById(R.id.et_chat_input)
        tvHold = findViewById(R.id.tv_chat_hold)
        tvPersons = findViewById(R.id.tv_chat_persons)
        llMore = findViewById(R.id.ll_chat_more)
        llQuick = findViewById(R.id.ll_chat_quick)

        rvMsg.layoutManager = LinearLayoutManager(context)
        rvMsg.adapter = msgAdapter
        val rvQuick = findViewById<RecyclerView>(R.id.rv_chat_quick)
        rvQuick.layoutManager = LinearLayoutManager(context)
        rvQuick.adapter = quickAdapter

        // Asks for the next older page; the answer arrives through addMessages.
        findViewById<View>(R.id.tv_chat_history).setOnClickListener { listener?.onLoadHistory(historyPage + 1) }
        findViewById<View>(R.id.iv_chat_back).setOnClickListener { listener?.onClickBack() }
        findViewById<View>(R.id.tv_chat_kefu).setOnClickListener { listener?.onClickCallKefu() }
        findViewById<View>(R.id.tv_chat_send).setOnClickListener {
            // Surrounding spaces are trimmed and blank input sends nothing; the text stays in the
            // box until the host calls resetInput.
            val content = etInput.text.toString().trim()
            if (content.isNotEmpty()) {
                listener?.sendTextMsg(content)
            }
        }
        findViewById<View>(R.id.tv_chat_more).setOnClickListener {
            // The two panels share space: opening the extra panel closes the phrase panel, and a
            // second tap closes the extra panel again.
            llQuick.visibility = View.GONE
            llMore.visibility = if (llMore.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.tv_chat_album).setOnClickListener { listener?.onClickAlBum() }
        findViewById<View>(R.id.tv_chat_camera).setOnClickListener { listener?.onClickTakePhoto() }
        findViewById<View>(R.id.tv_chat_quick).setOnClickListener {
            // Unlike the extra panel, this one only opens; it closes through the extra button or
            // resetInput.
            llMore.visibility = View.GONE
            llQuick.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.tv_chat_add_quick).setOnClickListener { listener?.onAddQuickClicked() }

        val tvVoice = findViewById<TextView>(R.id.tv_chat_voice)
        tvVoice.setOnClickListener {
            // The hold button's visibility is the mode flag: while it is hidden the tap switches
            // to voice, swapping it in for the text box and changing this label to keyboard.
            val toVoice = tvHold.visibility != View.VISIBLE
            tvHold.visibility = if (toVoice) View.VISIBLE else View.GONE
            etInput.visibility = if (toVoice) View.GONE else View.VISIBLE
            tvVoice.setText(if (toVoice) R.string.chat_keyboard else R.string.chat_voice)
        }
        // Consuming every event, down included, is what makes the view receive the matching up or
        // cancel; moves are not handled, so a drag off the button keeps recording until release.
        tvHold.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startRecord()
                MotionEvent.ACTION_UP -> stopRecord(true)
                MotionEvent.ACTION_CANCEL -> stopRecord(false)
            }
            true
        }
    }

    fun setOnContactDialogActionListener(listener: OnContactDialogActionListener) {
        this.listener = listener
    }

    fun initOrderId(orderId: String) {
        this.orderId = orderId
    }

    /** After a successful send: empties the input, closes the panels and reloads the newest page. */
    fun resetInput() {
        etInput.setText("")
        llMore.visibility = View.GONE
        llQuick.visibility = View.GONE
        listener?.onMessageRefresh(1)
    }

    fun setPersonsData(items: ContactPersonsInfoBean.PersonsInfo) {
        // Null shop or member names show as empty in the formatted line.
        tvPersons.text = context.getString(R.string.chat_persons_format, items.shop_name ?: "", items.member_name ?: "")
    }

    /** Shows who takes part in this order's chat. */
    fun setShopAndStaffStatus() {
        tvPersons.visibility = View.VISIBLE
    }

    /**
     * The newest page (newest first). Messages already shown that are not in it are older ones
     * (loaded history), so they stay above it.
     */
    fun setMessages(items: List<ContactMsgRespBean.MsgItem>?) {
        val newest = items ?: return
        val ids = newest.map { it.msg_id }
        // Read before the list changes; it is true when the user is at the bottom or the list fits
        // the screen.
        val atBottom = !rvMsg.canScrollVertically(1)
        // True when the page holds at least one id not shown yet, meaning something new arrived.
        val grew = newest.any { item -> msgAdapter.messages.none { it.msg_id == item.msg_id } }
        val older = msgAdapter.messages.filter { it.msg_id !in ids }
        // Shown ids [1,2,3] and a page [5,4,3] give older [1,2] and a list [1,2,3,4,5]; a message
        // in both takes the page's copy. An empty page leaves the list as it was, and a null one
        // returns before anything changes.
        msgAdapter.messages = older + newest.reversed()
        msgAdapter.notifyDataSetChanged()
        // Scrolls down only for new messages, and only if the user was already at the bottom or
        // nothing older is shown, so reading history is not interrupted.
        if (grew && (atBottom || older.isEmpty())) {
            rvMsg.scrollToPosition(msgAdapter.itemCount - 1)
        }
    }

    /** An older page (newest first), put above what is shown. */
    fun addMessages(items: List<ContactMsgRespBean.MsgItem>?) {
        if (items.isNullOrEmpty()) {
            // An empty answer leaves historyPage as it was, so the next history tap asks for the
            // same page again.
            ToastUtil.show(context, context.getString(R.string.chat_no_more))
            return
        }
        // Counted even when every item below turns out to be a repeat.
        historyPage++
        // New messages since page 1 shift the pages, so an older page may repeat a few shown ones.
        val page = items.filter { item -> msgAdapter.messages.none { it.msg_id == item.msg_id } }
        // Shown [3,4,5] and page [3,2,1] drop the repeated 3 and give [1,2,3,4,5]; the list then
        // jumps to the top so the added messages are in view.
        msgAdapter.messages = page.reversed() + msgAdapter.messages
        msgAdapter.notifyDataSetChanged()
        rvMsg.scrollToPosition(0)
    }

    fun setQuickTextData(items: List<ContactResponseBean.QuickText>) {
        quickAdapter.phrases = items
        quickAdapter.notifyDataSetChanged()
    }

    private fun startRecord() {
        // An Activity is needed to ask for the permission; any other context records nothing and
        // gives no message.
        val activity = context as? Activity ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // This press only asks for permission and records nothing; the user has to press again
            // once it is granted, and the request code lets the activity recognise the answer.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            return
        }
        // Named by start time in the cache directory, so each recording gets its own file.
        val file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = MediaRecorder()
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // On failure the recorder is released and the fields stay untouched, so the matching
            // stopRecord finds no recorder and returns.
            mediaRecorder.release()
            ToastUtil.show(context, context.getString(R.string.chat_record_failed))
            return
        }
        recorder = mediaRecorder
        recordFile = file
        recordStart = System.currentTimeMillis()
        tvHold.setText(R.string.chat_release_send)
    }

    private fun stopRecord(send: Boolean) {
        val mediaRecorder = recorder ?: return
        // Cleared before stopping, so a second up or cancel for the same press returns at the line
        // above.
        recorder = null
        tvHold.setText(R.string.chat_hold_talk)
        val stopped = try {
            // stop throws a RuntimeException when no audio data was captured, as after a very
            // short press; that counts as not stopped and nothing is sent.
            mediaRecorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        mediaRecorder.release()
        if (send && stopped) {
            // The duration is wall-clock milliseconds from start: pressed at 10000 and released at
            // 13500 gives 3500.
            listener?.onRecFinished(recordFile?.absolutePath, System.currentTimeMillis() - recordStart)
        }
    }

    private inner class MsgAdapter : RecyclerView.Adapter<MsgHolder>() {
        /**
         * Oldest first, newest last; setMessages and addMessages replace the whole list and redraw
         * it.
         */
        var messages: List<ContactMsgRespBean.MsgItem> = emptyList()

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MsgHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_msg, parent, false))

        override fun onBindViewHolder(holder: MsgHolder, position: Int) {
            val msg = messages[position]
            // Messages from "staff" are this user's and sit right-aligned with the mine bubble;
            // everything else sits left.
            val mine = msg.from == "staff"
            holder.tvTime.text = msg.dateline.timeFormat("MM-dd HH:mm")
            holder.tvName.text = msg.name
            holder.body.gravity = if (mine) Gravity.END else Gravity.START
            val bubble = if (mine) R.drawable.bg_chat_bubble_mine else R.drawable.bg_chat_bubble_other
            // The type picks one of three views; an unknown type shows none of them, only time and
            // name.
            holder.tvText.visibility = if (msg.type == "text") View.VISIBLE else View.GONE
            holder.ivPhoto.visibility = if (msg.type == "img") View.VISIBLE else View.GONE
            holder.tvVoice.visibility = if (msg.type == "voice") View.VISIBLE else View.GONE
            holder.tvText.setBackgroundResource(bubble)
            holder.tvVoice.setBackgroundResource(bubble)
            holder.tvText.text = msg.content
            if (msg.type == "img") {
                // Only picture rows get a click handler; other types hide the image view, so a
                // recycled row's old handler cannot be tapped.
                Glide.with(holder.ivPhoto).load(msg.photo).placeholder(R.mipmap.chat_default_pic).into(holder.ivPhoto)
                holder.ivPhoto.setOnClickListener { listener?.onClickPicture(msg.photo) }
            }
            // Built once per bind so the playing label can be reverted to it; a null length shows
            // as empty.
            val voiceText = context.getString(R.string.chat_voice_format, msg.voice_length ?: "")
            holder.tvVoice.text = voiceText
            holder.tvVoice.setOnClickListener {
                val voice = msg.voice ?: return@setOnClickListener
                listener?.onStartSound(voice, object : ContactDialogueActivity.PlayCallBack {
                    override fun onStartPlay() {
                        // The label shows the playing text until the host reports completion,
                        // which restores the length text.
                        holder.tvVoice.setText(R.string.chat_voice_playing)
                    }

                    override fun onPlayComplete() {
                        holder.tvVoice.text = voiceText
                    }
                })
            }
        }
    }

    private class MsgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_msg_time)
        val body: LinearLayout = itemView.findViewById(R.id.ll_msg_body)
        val tvName: TextView = itemView.findViewById(R.id.tv_msg_name)
        val tvText: TextView = itemView.findViewById(R.id.tv_msg_text)
        val ivPhoto: ImageView = itemView.findViewById(R.id.iv_msg_photo)
        val tvVoice: TextView = itemView.findViewById(R.id.tv_msg_voice)
    }

    /** A tapped phrase is sent as a text message. */
    private inner class QuickTextAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var phrases: List<ContactResponseBean.QuickText> = emptyList()

        override fun getItemCount() = phrases.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_quick, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each row's root view must be a TextView, as the line below casts it.
            val phrase = phrases[position]
            (holder.itemView as TextView).text = phrase.content
            // This bypasses the input box and the send button's blank check.
            holder.itemView.setOnClickListener { listener?.sendTextMsg(phrase.content) }
        }
    }

    /**
     * Every server action and navigation goes out through this interface, while the view only
     * collects taps and recordings. onLoadHistory and onMessageRefresh receive page numbers, where
     * 1 is the newest.
     */
    interface OnContactDialogActionListener {
        fun onStartSound(recUrl: String, callBack: ContactDialogueActivity.PlayCallBack)
        fun onRecFinished(absolutePath: String?, duration: Long)
        fun onLoadHistory(page: Int)
        fun onMessageRefresh(page: Int)
        fun sendTextMsg(content: String?)
        fun onAddQuickClicked()
        fun onClickAlBum()
        fun onClickTakePhoto()
        fun onClickPicture(imageUrl: String?)
        fun onClickCallKefu()
        fun onClickBack()
    }

    companion object {
        /**
         * Request code for the microphone permission, passed to requestPermissions so the activity
         * can match the result.
         */
        private const val REQUEST_RECORD_AUDIO = 31
    }
}

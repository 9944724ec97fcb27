/*
 * Lists the message threads. onResume posts an empty JSON body to the message summary endpoint,
 * and on error "0" the parsed items replace the adapter rows wholesale while the empty label
 * follows the new count. Any other error code shows the server message and leaves the old rows on
 * screen. Each row formats its dateline as month-day and time and passes its item to
 * Utils.goChatPage.
 */
package com.dorronor.shbstaff.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.model.Items
import com.dorronor.shbstaff.model.StaffResponse
import com.dorronor.shbstaff.utils.HttpUtils2
import com.dorronor.shbstaff.utils.OnRequestSuccessCallback
import com.dorronor.shbstaff.utils.ToastUtil
import com.dorronor.shbstaff.utils.Utils
import com.dorronor.shbstaff.utils.timeFormat
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 消息管理: one row per order chat (newest first, a dot while unread); a row opens that chat.
 * Reloaded on every return to the screen, so read chats lose their dot.
 */
class MessageActivity : BaseActivity() {

    private val messageAdapter = MessageAdapter()
    private val gson = Gson()
    private lateinit var tvEmpty: TextView

    override fun initView() {
        setContentView(R.layout.activity_message)
        findViewById<View>(R.id.title_back).setOnClickListener { finish() }
        tvEmpty = findViewById(R.id.tv_message_empty)
        val rvMessage = findViewById<RecyclerView>(R.id.rv_message)
        rvMessage.layoutManager = LinearLayoutManager(this)
        rvMessage.adapter = messageAdapter
    }

    override fun onResume() {
        super.onResume()
        requestMessages()
    }

    private fun requestMessages() {
        HttpUtils2.postUrl(this, "staff/waimai/msg/getmsgstatic", JSONObject().toString(), false, object : OnRequestSuccessCallback {
            override fun onSuccess(url: String?, s: String?) {
                // An empty body is dropped silently, so the list keeps its previous rows and the
                // empty label keeps its previous state.
                if (TextUtils.isEmpty(s)) {
                    return
                }
                val resp = gson.fromJson(s, StaffResponse::class.java)
                if ("0" == resp.error) {
                    // Missing data or items gives an empty list, which the line below turns into
                    // the empty label rather than a crash.
                    messageAdapter.rows = resp.data?.items ?: emptyList()
                    messageAdapter.notifyDataSetChanged()
                    // Set after notifyDataSetChanged from the new rows: for example, 0 items shows
                    // tv_message_empty and 3 items hide it.
                    tvEmpty.visibility = if (messageAdapter.rows.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    ToastUtil.show(this@MessageActivity, resp.message)
                }
            }

            override fun onErrorAnimate() {
            }

            override fun onBeforeAnimate() {
            }
        })
    }

    /**
     * Inner so a row can open the chat with the activity as context. rows is only ever replaced,
     * never edited in place, so notifyDataSetChanged is the only refresh it needs.
     */
    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows: List<Items> = emptyList()

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = rows[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tv_msg_title).text = item.title
            view.findViewById<TextView>(R.id.tv_msg_content).text = item.content
            view.findViewById<TextView>(R.id.tv_msg_time).text = item.dateline.timeFormat("MM-dd HH:mm")
            // Only the exact string "0" counts as unread; any other value, null included, hides
            // the dot.
            view.findViewById<View>(R.id.v_msg_unread).visibility = if (item.is_read == "0") View.VISIBLE else View.GONE
            view.setOnClickListener { Utils.goChatPage(this@MessageActivity, item) }
        }
    }
}

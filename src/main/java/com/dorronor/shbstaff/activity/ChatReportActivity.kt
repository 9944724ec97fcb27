/*
 * Shows a chat report screen for one order and the chat message ids passed in the intent. The user
 * picks a violation type from a two-column grid, which is filled from ChatReportViewModel's
 * reportTypeList, and types the report content. Submitting checks both inputs locally before
 * calling reportChat. The screen closes once reportSubmitResult emits true.
 */
package com.dorronor.shbstaff.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.adapter.BaseHolder
import com.dorronor.shbstaff.adapter.BaseRvAdapter
import com.dorronor.shbstaff.utils.ToastUtil
import com.dorronor.shbstaff.viewmodel.ChatReportViewModel
import kotlinx.android.synthetic.main.activity_chat_report.*

class ChatReportActivity : AppCompatActivity() {

    // Falls back to an empty string when the ORDER_ID extra is absent, so the report is still sent
    // with "" rather than null.
    var orderId = ""
    private var selectedMessageIds = arrayListOf<String>()
    // Stays empty until a type tile is tapped. The submit handler treats empty as "no type
    // chosen".
    var selectedType = ""
    private lateinit var typeAdapter: ReportTypeAdapter
    private lateinit var chatReportViewModel: ChatReportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_report)
        orderId = intent.getStringExtra("ORDER_ID") ?: ""
        selectedMessageIds =
            intent.getStringArrayListExtra("MESSAGE_IDS") ?: arrayListOf<String>()

        chatReportViewModel = ViewModelProviders.of(this).get(ChatReportViewModel::class.java)

        ivBack.setOnClickListener {
            finish()
        }
        // The listener only records the chosen text. Highlighting the tile is handled inside the
        // adapter.
        typeAdapter = ReportTypeAdapter(this)
        typeAdapter.setListener { index, data ->
            selectedType = data
        }
        rvReportType.layoutManager = GridLayoutManager(this, 2)
        rvReportType.adapter = typeAdapter

        // A vertical and a horizontal divider together draw lines both between rows and between
        // the two columns of the grid.
        val itemDecoration1 = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val itemDecoration2 = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)

        itemDecoration1.setDrawable(resources.getDrawable(R.drawable.shape_item_decoration))
        itemDecoration2.setDrawable(resources.getDrawable(R.drawable.shape_item_decoration))

        rvReportType.addItemDecoration(itemDecoration1)
        rvReportType.addItemDecoration(itemDecoration2)

        // The observers are registered before getReportTypeData runs at the end of onCreate, so
        // they are ready for the view model's results.
        chatReportViewModel.reportTypeList.observe(this, Observer {
            // The type check guards against emissions that are not a list. Anything else is
            // ignored.
            if (it is List<*>) {
                typeAdapter.addData(it)
                typeAdapter.notifyDataSetChanged()
            }
        })

        chatReportViewModel.reportSubmitResult.observe(this, Observer {
            // A false result leaves the screen open so the user can retry.
            if (it) {
                finish()
            }
        })

        tvReportSubmit.setOnClickListener {
            val content = etContent.text.toString().trim()
            // Content is checked before the type, so with both missing only the content toast
            // appears. Whitespace-only input counts as empty because of the trim.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(this, "请输入举报内容")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(selectedType)) {
                ToastUtil.show(this, "请选择违规类型")
                return@setOnClickListener
            }
            chatReportViewModel.reportChat(orderId, selectedType, content, selectedMessageIds)
        }
        getReportTypeData()
    }

    private fun getReportTypeData() {
        chatReportViewModel.getReportTypeData()
    }

    class ReportTypeAdapter(context: Context) : BaseRvAdapter<String>(context) {

        /**
         * -1 means no tile is highlighted, which matches the empty selectedType in the activity.
         */
        var selectedIndex = -1

        override fun getItemLayout(viewType: Int): Int {
            return R.layout.item_chat_report_type
        }

        override fun onBindViewHolder(holder: BaseHolder, position: Int) {
            holder.getView<TextView>(R.id.tv_type).text = data[position]
            holder.itemView.setBackgroundResource(if(selectedIndex == position) R.drawable.bg_btn_positive_shape_round else R.drawable.bg_btn_disable_shape_round)
            // The listener is called before selectedIndex is updated. The full refresh that
            // follows rebinds every tile, so the previously chosen tile loses its highlight.
            holder.itemView.setOnClickListener {
                listener?.invoke(position, data[position])
                selectedIndex = position
                notifyDataSetChanged()
            }
        }

    }
}

/*
 * Binds order records (Items) to list rows and shows a single placeholder row when there is no
 * data. getItemCount, getItemViewType and getItemLayout work together: an empty list reports one
 * row of type 19, which uses the no-data layout, while real rows use type 18. onBindViewHolder
 * fills the fixed fields itself and hands phone, product, distance, button and tip views to
 * private helpers, then sets the status label. Tapping an action button reports an OrderOperator
 * through onOperatorListener, and a countdown button that finishes reports through
 * onCountdownFinishListener.
 */
package com.dorronor.shbstaff.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.model.Api
import com.dorronor.shbstaff.model.Items
import com.dorronor.shbstaff.utils.OrderOperator
import com.dorronor.shbstaff.utils.OrderOperatorHelper
import com.dorronor.shbstaff.utils.Utils
import com.dorronor.shbstaff.utils.appendSpan
import com.dorronor.shbstaff.utils.dialPhone
import com.dorronor.shbstaff.utils.dp2px
import com.dorronor.shbstaff.utils.priceFormat
import com.dorronor.shbstaff.utils.toDoubleValue
import com.dorronor.shbstaff.utils.toIntValue
import com.dorronor.shbstaff.utils.toLongValue
import com.dorronor.shbstaff.widget.CountdownButton
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/**
 * Rows are recycled, so every bind sets each view's visibility, text and listeners again instead
 * of relying on what the layout starts with.
 */
class OrderAdapter(context: Context) : BaseRvAdapter<Items>(context) {
    /**
     * Its current value is handed to each CountdownButton when the row is bound, so it must be set
     * before binding; buttons bound while it is null keep null.
     */
    var onCountdownFinishListener: (() -> Unit)? = null
    /**
     * Receives the tag of the action button that was tapped, so every button OrderOperatorHelper
     * returns must carry an OrderOperator tag or the cast in setButtonInfo fails.
     */
    var onOperatorListener: ((OrderOperator) -> Unit)? = null


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // The placeholder row has no Items behind it, so it must return before data[position] is
        // read; on an empty list that read would go out of range.
        if (getItemViewType(position) == 19) {
            holder.itemView.visibility = View.VISIBLE
            // With coarse location granted, the usual no-data text is shown; otherwise the row
            // asks the user to pull down and grant location, which refreshing orders needs.
            holder.getView<TextView>(R.id.tv_no_data)?.text =
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    context.getString(R.string.暂无数据)
                } else {
                    "刷新订单需要位置信息\n下拉页面开启定位权限"
                }
            return
        }
        val dataItem = data[position]
        holder.getView<TextView>(R.id.tv_order_num)?.text = "#${dataItem.day_num}"
        holder.getView<TextView>(R.id.tv_price)?.text = dataItem.staff_amount.priceFormat()
        // Only type "waimai" hides the run tag; any other type, including null, shows it.
        holder.getView<View>(R.id.iv_run_tag)?.visibility =
            if ("waimai" == dataItem.type) View.GONE else View.VISIBLE

        val tvShopName = holder.getView<TextView>(R.id.tv_shop_name)
        val tvAddress01 = holder.getView<TextView>(R.id.tv_top_address)
        val tvAddress02 = holder.getView<TextView>(R.id.tv_bottom_address)

        tvShopName?.text = dataItem.shop_name
        tvAddress01?.text = dataItem.o_addr
        tvAddress02?.text = dataItem.addr

        holder.getView<TextView>(R.id.tv_chu_can)?.apply {
            text = dataItem.chucan_time_label
            visibility = if (dataItem.chucan_time_label.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // Visibility depends on pei_time, while the text uses pei_time_label, so a set label with
        // pei_time "0" stays hidden.
        holder.getView<TextView>(R.id.tv_pei_time_label)?.apply {
            text = "预订单${dataItem.pei_time_label}到"
            visibility =
                if (dataItem.pei_time.isNullOrEmpty() || dataItem.pei_time == "0") View.GONE else View.VISIBLE
        }

        holder.getView<TextView>(R.id.tv_intro)?.apply {
            text = "备注：${dataItem.intro}"
            visibility = if (dataItem.intro.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // The label is hidden only when chucan_status is "-1" and online_pay is "1". Otherwise the
        // order of the when picks it: online_pay "0" wins over chucan_status, so online_pay "0"
        // with chucan_status "1" shows label_daishou.
        if ("-1" == dataItem.chucan_status && "1" == dataItem.online_pay) {
            holder.getView<View>(R.id.iv_huodao)?.visibility = View.GONE
        } else {
            holder.getView<View>(R.id.iv_huodao)?.visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_huodao)?.setImageResource(
                when {
                    "0" == dataItem.online_pay -> R.mipmap.label_daishou
                    "1" == dataItem.chucan_status -> R.mipmap.chucan_label_1
                    else -> R.mipmap.chucan_label_0
                }
            )
        }

        // Refund status 1 or 3 overrides the choice above and makes the image visible even where
        // the previous branch hid it.
        if (dataItem.refund_status.toIntValue() == 1 || dataItem.refund_status.toIntValue() == 3) {
            holder.getView<View>(R.id.iv_huodao)?.visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_huodao)?.setImageResource(R.mipmap.refund_label)
        }

        // setPhoneInfo must run before the chat block below, which may hide the top or bottom call
        // button after setPhoneInfo has shown it.
        setPhoneInfo(holder, dataItem)
        setProductInfoForRun(holder, dataItem)
        setDistanceInfo(holder, dataItem)
        setButtonInfo(holder, dataItem)
        // A row counts as in progress unless order_status is -2, 4 or 8 or refund_status is 1 to
        // 3. For example, status 2 with refund 0 is in progress, and status 2 with refund 2 is
        // not. This flag drives both the tip and the status label.
        val isInProgress =
            !listOf(-2, 4, 8).contains(dataItem.order_status.toIntValue()) && !(1..3).contains(
                dataItem.refund_status.toIntValue()
            )//订单是否进行中
        setTipInfo(holder, dataItem, isInProgress)
        holder.getView<View>(R.id.iv_chat)?.apply {
            val orderStatus = dataItem.order_status.toIntValue()
            val showChat = when {
                // Chat is offered only for status 2 or 3 with a courier assigned (staff_id not
                // "0") while the server's chat switch is on. It then replaces the top call button.
                orderStatus in 2..3 && dataItem.staff_id != "0" && Api.show_chat == "1" -> true
                else -> false
            }
            val ivChat = holder.getView<ImageView>(R.id.iv_chat)
            val ivCall1 = holder.getView<View>(R.id.iv_call_top)
            val ivCall2 = holder.getView<View>(R.id.iv_call_bottom)
            if (showChat) {
                visibility = View.VISIBLE
                ivCall1?.visibility = View.GONE
                // The click listener is set on every bind so that it captures the row now shown,
                // not an earlier item that used this holder.
                ivChat.onClick {
                    Log.d("jyw", "点击了聊天")
                    Utils.goChatPage(this@OrderAdapter.context, dataItem)
                }
            } else {
                visibility = View.GONE
            }

            //隐藏聊天按钮
            if (ivChat.visibility == View.VISIBLE && Api.show_chat != "1") {
                ivChat.visibility = View.GONE
            }

            //隐藏电话按钮
            if (listOf(-2, 4, 8).contains(dataItem.order_status.toIntValue())) {
                ivCall2?.visibility = View.GONE
            }

        }

        holder.getView<TextView>(R.id.tv_order_status).text = calculateTimeLabel(isInProgress, dataItem)

        // position and dataItem are captured when the row is bound and passed to the base
        // adapter's listener.
        holder.itemView.setOnClickListener {
            listener?.invoke(position, dataItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 of an empty list gets 19; super.getItemCount gives the real data size,
        // not the padded count from the override below.
        if (position == 0 && super.getItemCount() == 0) {
            return 19
        } else {
            return 18
        }
    }

    override fun getItemCount(): Int {
        // Reporting one row for empty data is what lets the placeholder appear; the type check
        // above tells that row apart from real ones.
        if (super.getItemCount() == 0) {
            return 1
        }
        return super.getItemCount()
    }

    override fun getItemLayout(viewType: Int): Int {
        return if (viewType == 18) {
            R.layout.list_item_order_layout
        } else {
            R.layout.custom_no_data
        }
    }

    /**
     * For in-progress orders, diff is expect_time (seconds) minus now in seconds. A negative diff
     * means overdue: the timeout text is used and the sign flipped. Hours appear only when above
     * zero, minutes always, and seconds are dropped. For example, diff -3900 gives timeout, 1,
     * hour, 5, minute, and diff 3599 gives remainder, 59, minute. Orders not in progress show
     * order_status_label.
     */
    private fun calculateTimeLabel(inProgress: Boolean, item: Items): String {
        return inProgress.takeIf { it }?.let {
            var diff = item.expect_time.toLongValue() - System.currentTimeMillis() / 1000 //预计送达时间差
            StringBuilder().apply {
                if (diff < 0) { //已超时
                    append(context.getString(R.string.timeout))
                    diff = -diff
                } else {
                    append(context.getString(R.string.remainder)) //未超时
                }
                val hour = diff / 3600
                val minute = diff % 3600 / 60
                if (hour > 0) {
                    append(hour.toString())
                    append(context.getString(R.string.hour)) //时
                }
                append(minute.toString()) //分
                append(context.getString(R.string.minute))
            }.toString()
        } ?: item.order_status_label
    }

    private fun setButtonInfo(holder: BaseHolder, item: Items) {
        val container = holder.getView<LinearLayout>(R.id.ll_btn_container)
        // The old buttons are removed first, or a recycled row would keep the previous order's
        // buttons next to the new ones.
        container?.removeAllViews()
        // paidan_difftime is in seconds; times 1000 plus the current millis turns it into an
        // absolute deadline in milliseconds.
        val list = OrderOperatorHelper.getButtonList(
            context,
            item.order_id,
            item.order_status.toIntValue(),
            item.staff_id,
            item.aide_order_status.toIntValue(),
            System.currentTimeMillis() + item.paidan_difftime.toLongValue() * 1000,
            item.is_paidan,
            item.refund_status.toIntValue(),
            item.from,
            item.type,
            item.chucan_time,
            item.reporting_explain
        )
        if (list.isEmpty()) {
            container?.visibility = View.GONE
        } else {
            container?.visibility = View.VISIBLE
            // The last button gets weight 1.5 and the others 1, so three buttons share width
            // 1:1:1.5. Each after the first gets a 10dp start margin. The cast requires
            // OrderOperatorHelper to attach LinearLayout.LayoutParams to each button.
            list.forEachIndexed { index, button ->
                if (button is CountdownButton) {
                    button.setOnFinishListener(onCountdownFinishListener)
                }
                button.setOnClickListener {
                    onOperatorListener?.invoke(it.tag as OrderOperator)
                }
                button.layoutParams = (button.layoutParams as LinearLayout.LayoutParams).apply {
                    weight = if (index == list.size - 1) 1.5f else 1f
                    if (index > 0) {
                        marginStart = 10.dp2px(context)
                    }
                }
                container?.addView(button)
            }
        }
    }

    private fun setDistanceInfo(helper: BaseHolder, item: Items) {
        val tvTopDistance = helper.getView<TextView>(R.id.tv_top_distance)
        val tvTopUnit = helper.getView<TextView>(R.id.tv_top_unit)
        val tvBottomDistance = helper.getView<TextView>(R.id.tv_bottom_distance)
        val tvBottomUnit = helper.getView<TextView>(R.id.tv_bottom_unit)


        // "km" is tested before "m" because "km" also contains "m". For example, "1.2km" shows 1.2
        // and km, "800m" shows 800 and m, and text with neither shows whole with no unit.
        if (item.juli_qidian.contains("km")) {
            tvTopDistance?.text = item.juli_qidian.split("km")[0]
            tvTopUnit?.text = "km"
        } else if (item.juli_qidian.contains("m")) {
            tvTopDistance?.text = item.juli_qidian.split("m")[0]
            tvTopUnit?.text = "m"
        } else {
            tvTopDistance?.text = item.juli_qidian
            tvTopUnit?.text = null
        }

        // The destination distance is split the same way, and the same km-before-m order is
        // needed.
        if (item.juli_zhongdian.contains("km")) {
            tvBottomDistance?.text = item.juli_zhongdian.split("km")[0]
            tvBottomUnit?.text = "km"
        } else if (item.juli_zhongdian.contains("m")) {
            tvBottomDistance?.text = item.juli_zhongdian.split("m")[0]
            tvBottomUnit?.text = "m"
        } else {
            tvBottomDistance?.text = item.juli_zhongdian
            tvBottomUnit?.text = null
        }
    }

    private fun setProductInfoForRun(helper: BaseHolder, item: Items) {
        val llBuyInfo = helper.getView<View>(R.id.ll_buy_info)
        val tvBuyProduct = helper.getView<TextView>(R.id.tv_buy)
        val tvEstimatePrice = helper.getView<TextView>(R.id.tv_estimate_price)


        val product = item.product
        // With no products the whole buy block is hidden and nothing else here runs, so the
        // estimated price stays as it was.
        if (product.isNullOrEmpty()) {
            llBuyInfo.visibility = View.GONE
            return
        }
        llBuyInfo.visibility = View.VISIBLE
        // Products are joined with commas and no spaces, so ["a","b"] becomes "a,b".
        val productStr = product.foldIndexed(StringBuilder()) { index, acc: StringBuilder, s: String ->
            if (index > 0) {
                acc.append(",")
            }
            acc.append(s)
        }.toString()
        val prefix = when (item.type) {
            "mai" -> context.getString(R.string.帮我买)
            "bang" -> context.getString(R.string.帮帮)
            "shop" -> context.getString(R.string.代购)
            "song" -> context.getString(R.string.帮我送)
            else -> ""
        }
        // Known types get their label and a colon in front, so type "mai" with "a,b" shows the 帮我买
        // string, then ":a,b"; unknown types show the list alone.
        tvBuyProduct.text = if (prefix.isNotEmpty()) "$prefix:$productStr" else productStr
        // The estimate shows only for a positive price, and the formatted amount is appended after
        // the label in red.
        if (item.yuji_price.toDoubleValue() > 0) {
            tvEstimatePrice.visibility = View.VISIBLE
            val prefixText = context.getString(R.string.estimate_price)
            tvEstimatePrice.text = prefixText.appendSpan(
                item.yuji_price.priceFormat(),
                ForegroundColorSpan(Color.parseColor("#FF3B30"))
            )
        } else {
            tvEstimatePrice.visibility = View.GONE
        }
    }

    private fun setPhoneInfo(helper: BaseHolder, item: Items) {
        val ivCallTop = helper.getView<View>(R.id.iv_call_top)
        val ivCallBottom = helper.getView<View>(R.id.iv_call_bottom)

        // show_phone "0" hides both buttons; any other value, including null, allows them.
        val hidePhone = "0" == item.show_phone
        when {
            hidePhone -> {
                ivCallTop.visibility = View.GONE
                ivCallBottom.visibility = View.GONE
            }
            else -> {
                // The top button shows if either shop number exists, and the bottom one if the
                // customer mobile exists. Listeners are attached even when the button is hidden.
                ivCallTop.visibility = when {
                    !item.o_mobile.isNullOrEmpty() -> View.VISIBLE
                    !item.shop_spare_phone.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
                ivCallTop.setOnClickListener {
                    showPhoneDialog(item)
                }
                ivCallBottom.visibility = if (!item.mobile.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                ivCallBottom.setOnClickListener {
                    showPhoneDialog2(item)
                }
            }
        }
    }

    private fun showPhoneDialog(item: Items) {
        when {
            // When either shop number is empty, dialPhone is called on both numbers in turn with
            // no sheet; what happens for the empty one depends on dialPhone.
            item.o_mobile.isNullOrEmpty() || item.shop_spare_phone.isNullOrEmpty() -> {
                item.o_mobile.dialPhone(context) //立马拨打商家电话
                item.shop_spare_phone.dialPhone(context) //立马拨打商家备用电话
            }
            // Identical numbers dial once instead of offering the same number twice.
            item.o_mobile == item.shop_spare_phone -> {
                item.o_mobile.dialPhone(context)
            }
            else -> {
                // Each sheet entry's tag is its phone number, so the click handler dials the tag
                // directly.
                QMUIBottomSheet.BottomListSheetBuilder(context)
                    .apply {
                        addItem(context.getString(R.string.contact_shop1), item.o_mobile)
                        addItem(context.getString(R.string.contact_shop2), item.shop_spare_phone)
                        setGravityCenter(true)
                        setCancelText(context.getString(R.string.取消))
                        setAddCancelBtn(true)
                        setAllowDrag(true)
                        setRadius(0)
                        setOnSheetItemClickListener { dialog, itemView, position, tag ->
                            dialog.dismiss()
                            (tag as String).dialPhone(context)
                        }
                    }
                    .build()
                    .show()
            }
        }
    }

    //嵌套弹框 选择联系用户还是联系商家
    private fun showPhoneDialog2(item: Items) {
        // "shanghu" is a marker tag for the shop entry: choosing it opens showPhoneDialog, which
        // may dial straight away or show a second sheet. Any other tag is the customer mobile and
        // is dialled.
        QMUIBottomSheet.BottomListSheetBuilder(context)
            .apply {
                addItem(context.getString(R.string.contact_client), item.mobile)
                addItem(context.getString(R.string.contact_shop), "shanghu")
                setGravityCenter(true)
                setCancelText(context.getString(R.string.取消))
                setAddCancelBtn(true)
                setAllowDrag(true)
                setRadius(0)
                setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()
                    if (tag == "shanghu") {
                        showPhoneDialog(item)
                    } else {
                        (tag as String).dialPhone(context)
                    }
                }
            }
            .build()
            .show()
    }

    private fun setTipInfo(helper: BaseHolder, item: Items, isInProgress: Boolean) {
        val bg = helper.getView<View>(R.id.v_bg)
        val tip = helper.getView<TextView>(R.id.tv_tip)
        val ivTipCall = helper.getView<View>(R.id.iv_tip_call)
        val tagUrge = helper.getView<View>(R.id.tv_urge_tag)

        // Defaults are restored each bind because a recycled row would otherwise keep the previous
        // order's colours, urge tag and tip click.
        bg.visibility = View.VISIBLE
        tip.visibility = View.VISIBLE
        ivTipCall.visibility = View.GONE
        tagUrge.visibility = View.GONE
        tip.setOnClickListener(null)

        val diff = item.expect_time.toLongValue() - System.currentTimeMillis() / 1000
        // The first matching case wins. A reassigned order (old staff id above zero) comes first,
        // then a dispatch note, then overdue, then nearly overdue; otherwise the tip area is
        // hidden. For example, diff 300 with timeout_time 600 on an in-progress order shows the
        // orange warning, and diff exactly 0 falls through to hidden.
        when {
            item.old_staff?.staff_id.toIntValue() > 0 -> {
                tip.text = context.getString(
                    R.string.transfer_tip_format,
                    item.old_staff.name,
                    item.old_staff.mobile
                )
                // Tapping the transfer tip dials the previous staff member's mobile.
                tip.setOnClickListener {
                    item.old_staff.mobile.dialPhone(context)
                }
                bg.setBackgroundColor(Color.parseColor("#F5F5F5"))
                tip.setTextColor(Color.parseColor("#FF3B30"))
                // The urge tag appears only for a positive cui_time, both here and in the overdue
                // case; the other cases leave it hidden.
                if (item.cui_time.toIntValue() > 0) {
                    tagUrge.visibility = View.VISIBLE
                }
            }
            !item.paidan_intro.isNullOrEmpty() -> {
                tip.text = context.getString(R.string.remark_format, item.paidan_intro)
                bg.setBackgroundColor(Color.parseColor("#F5F5F5"))
                tip.setTextColor(Color.parseColor("#FF3B30"))
            }
            diff < 0 && isInProgress -> {//已超时
                tip.setText(R.string.overtime_tip2)
                if (item.cui_time.toIntValue() > 0) {
                    tagUrge.visibility = View.VISIBLE
                }
                tip.setTextColor(Color.parseColor("#FF3B30"))
                bg.setBackgroundColor(Color.parseColor("#20FF3B30"))
            }
            diff > 0 && diff <= item.timeout_time.toLongValue() && isInProgress -> {//即将超时
                tip.setText(R.string.overtime_tip)
                tip.setTextColor(Color.parseColor("#F27703"))
                bg.setBackgroundColor(Color.parseColor("#20F1A000"))
            }
            else -> {
                bg.visibility = View.GONE
                tip.visibility = View.GONE
            }
        }
    }


}

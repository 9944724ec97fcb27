/*
 * Builds the row of action buttons for an order from its status fields and from the logged-in
 * staff user read from Hawk. getButtonList picks exactly one case, or returns early with no
 * buttons. It adds buttons through getButton, which maps an OrderOperator subtype to a ButtonInfo
 * and styles a Button from it, or through timeButton for a countdown grab button. Every button
 * stores its operator in its tag and gets zero width with the parent's full height.
 */
package com.dorronor.shbstaff.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.model.Data
import com.dorronor.shbstaff.model.OrderReportingExplain
import com.dorronor.shbstaff.widget.CountdownButton
import com.orhanobut.hawk.Hawk

object OrderOperatorHelper {


    const val ORDERS = 18               // 订单列表
    const val REFUSE_ORDER = 19         // 拒绝接单
    const val APPLY_TANSFER = 20         // 申请转派
    const val CANCEL_TANSFER = 21         // 取消转派

    const val TRANSFERING = 22         // 转派中
    const val IN_SHOP = 23         // 我已到店
    const val START_DELIVERY = 24               // 开始配送
    const val CONFIRM_COMPELTE_DELIVERY = 25     // 确认送达


    /**
     * Forward steps get the positive shape, while refusal, transfer requests and reports get the
     * negative shape and Transfering gets the disable shape. ConfirmComplete and
     * ConfirmCompleteSong share one label. Any other subtype throws NoWhenBranchMatchedException.
     */
    private fun getButton(operator: OrderOperator, context: Context): Button {
        val buttonInfo = when (operator) {
            is Receive -> ButtonInfo(R.drawable.bg_btn_positive_shape, R.string.抢单, operator)
            is InShop -> ButtonInfo(R.drawable.bg_btn_positive_shape, R.string.我已到店, operator)
            is HaveBought -> ButtonInfo(R.drawable.bg_btn_positive_shape, R.string.已购买, operator)
            is HaveTook -> ButtonInfo(R.drawable.bg_btn_positive_shape, R.string.已取件, operator)
            is StartDelivery -> ButtonInfo(R.drawable.bg_btn_positive_shape, R.string.开始配送, operator)
            is RefuseOrder -> ButtonInfo(R.drawable.bg_btn_negative_shape, R.string.拒接, operator)
            is ApplyTransfer -> ButtonInfo(R.drawable.bg_btn_negative_shape, R.string.申请转派, operator)
            is CancelTransfer -> ButtonInfo(R.drawable.bg_btn_positive_shape, R.string.转派取消, operator)
            is ConfirmComplete -> ButtonInfo(R.drawable.bg_btn_positive_shape, R.string.确认送达, operator)
            is Transfering -> ButtonInfo(R.drawable.bg_btn_disable_shape, R.string.transfering, operator)
            is ConfirmCompleteSong -> ButtonInfo(R.drawable.bg_btn_positive_shape, R.string.确认送达, operator)
            is ReportingExplain -> ButtonInfo(R.drawable.bg_btn_negative_shape, R.string.申报, operator)
            else -> throw NoWhenBranchMatchedException()
        }
        return buttonInfo.toButton(context)
    }

    private fun ButtonInfo.toButton(context: Context): Button {

        return Button(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            it.setTextColor(Color.WHITE)
            it.setBackgroundResource(backgroundRes)
            it.setText(textRes)
            // The tag holds the operator, so a click handler can read both the action and the
            // order id.
            it.tag = operator
            it.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Builds the grab button that counts down to endTime. Its text is the grab label followed by
     * the value from setTextFormat in parentheses, and its tag is a Receive carrying the pickup
     * label.
     */
    private fun timeButton(context: Context, orderId: String, endTime: Long, chuCanTimestamp: String?): CountdownButton {
        return CountdownButton(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.bg_btn_positive_shape)
            setMEndTime(endTime)
            // 倒计时文字
            setTextFormat {
                "${context.getString(R.string.抢单)}($it)"
            }
            // This is null when the timestamp is null or empty, or when timeFormat yields null.
            // Otherwise it is the HH:mm time placed into chu_can_time_format.
            val chuCanLable = chuCanTimestamp?.takeIf { it.isNotEmpty() }?.let {
                it.timeFormat("HH:mm")?.let {
                    context.getString(R.string.chu_can_time_format, it)
                }
            }
            tag = Receive(orderId, chuCanLable)
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     *
     * @param context Context
     * @param orderId String
     * @param orderStatus Int       外卖status ： 0待接单 1待到店 2:待取件 3：配送中 8：强制退款？
     * @param staffId String        staff_id ： 外卖  0未接单 有为已接单
     * @param aideStatus Int        aide_status ： 0 可以转派 1 抢单中 2 转派中
     * @param paiDanTime Long       paidan_time
     * @param isPaiDan String       ispaidan   0不是派单 1 是派单
     * @param refundStatus Int      refund_status 退款状态:0没有退款/1用户申请退款/2平台仲裁/3商户拒绝退款
     * @return MutableList<Button>
     */
    fun getButtonList(
        context: Context,
        orderId: String,
        orderStatus: Int,
        staffId: String,
        aideStatus: Int,
        paiDanTime: Long,
        isPaiDan: String,
        refundStatus: Int,
        from: String,
        type: String,
        chuCanTimestamp: String? = null,
        reporting_explain: OrderReportingExplain
    ): MutableList<Button> = mutableListOf<Button>().apply {
        // The stored user and its staff_id are both required; if either is missing, building the
        // list throws instead of returning buttons.
        val user = Hawk.get<Data>("user") ?: throw IllegalStateException("程序出错")
        val userStaffId = user.staff_id ?: throw IllegalStateException("程序出错")
        // True for statuses 1 to 3 when another staff member holds the order and aide_status is 2.
        // It is computed only if the early-return checks pass.
        val isTransfering by lazy {
            // 是否转派中（由其他配送员转派）
            1 <= orderStatus && 3 >= orderStatus && staffId != userStaffId && aideStatus == 2
        }



        // Statuses -2, 4 and 8, and refund statuses 1 to 3, give an empty list. For example,
        // orderStatus 1 with refundStatus 2 returns no buttons.
        if (orderStatus in arrayOf(-2, 4, 8) || 1 <= refundStatus && 3 >= refundStatus) {
            // 待配送 以及 非废单、 退款退货中、退款已结束
            return this
        }

        // 配送单 ,外卖是否已到店
        // 外卖运单列表规定：在待接单的时候就显示抢单
        if (isTransfering || isPaiDan == "1") {
            // Orders transferred in from another staff member, or dispatched orders, get the
            // countdown grab button ending at paiDanTime, and this case is checked before every
            // other one.
            add(timeButton(context, orderId, paiDanTime, chuCanTimestamp))
        } else if (orderStatus in arrayOf(0, 2) && staffId.toIntValue() == 0) {
            // 待接单 或者 待取件，抢单
            val takeTime = if (!TextUtils.isEmpty(chuCanTimestamp) && chuCanTimestamp != "0") {
                // Unlike timeButton, a null or "0" timestamp gives an empty label here, although a
                // failed format still gives null.
                chuCanTimestamp?.takeIf { it.isNotEmpty() }?.let {
                    it.timeFormat("HH:mm")?.let {
                        context.getString(R.string.chu_can_time_format, it)
                    }
                }
            } else ""
            // For example, orderStatus 0 with a staffId that converts to 0 and no pickup time
            // gives one Receive button with an empty label.
            add(getButton(Receive(orderId, takeTime), context) )
        } else if (orderStatus in 1..3 && staffId == userStaffId && aideStatus == 2) {
            // 转派中,已接/待到店/配送中 & 已转派
            add(getButton(CancelTransfer(orderId), context))
            // For this user's own order that is being transferred, the cancel button comes first,
            // followed by the disabled transferring button.
            add(getButton(Transfering(orderId), context))
        } else if (orderStatus in 1..2) {
            //  代到店/代取件   ： 申请转派，拒绝接单,
            // 根据business字段status
            // 外卖待到店 ： 我已到店  ；其他订单为确认送达
            add(getButton(ApplyTransfer(orderId), context)) // 转派

            // The report button is added only when is_allow_reporting is exactly "1", and it sits
            // between the transfer button and the next-step button.
            if (reporting_explain.is_allow_reporting == "1") add(getButton(ReportingExplain(orderId), context))

            // For example, status 2 with aideStatus 0 from "waimai" adds ApplyTransfer, the
            // optional report button, then InShop. Status 1 and other sources use the type
            // instead, and an unknown type gets StartDelivery.
            if (orderStatus == 2 && aideStatus == 0 && "waimai" == from) {
                add(getButton(InShop(orderId), context))
            } else {
                // 根据不同类型 ： own/mai/song/bang/shop来定
                when (type) {
                    "mai", "bang", "shop" -> add(getButton(HaveBought(orderId), context))
                    "song" -> add(getButton(HaveTook(orderId), context))
                    else -> add(getButton(StartDelivery(orderId), context))
                }
            }
        } else if (orderStatus == 3 && staffId == userStaffId) {
            // This branch covers orders in delivery held by this user. A status 3 order held by
            // someone else with aideStatus other than 2 matches no case and gets an empty list.
            add(getButton(ApplyTransfer(orderId), context))
            if (reporting_explain.is_allow_reporting == "1") add(getButton(ReportingExplain(orderId), context))
            // from ： waimai/paotui
            if ((type == "song" || type == "own") && from == "paotui") {
                // song : 跑腿
                add(getButton(ConfirmCompleteSong(orderId), context))
            } else {
                // Only paotui orders of type song or own confirm with ConfirmCompleteSong; all
                // others use ConfirmComplete, which shows the same label.
                add(getButton(ConfirmComplete(orderId), context))
            }
        }
    }
}

/*
 * Shows one order's details to a staff member and lets them act on it. OrderDetailsViewModel loads
 * the order's Data, and bindDetailData redraws every section each time a result arrives. That
 * method also picks one of two layouts: an in-progress order gets a map fragment, a draggable
 * bottom sheet, a countdown refreshed every minute and a route request, while any other order gets
 * a fixed header and a plain scrolling behavior. Action buttons from OrderOperatorHelper go
 * through doOperator, either to a local dialog or activity or to OrderOperatorViewModel, and a
 * successful operation reloads the order or closes the screen. The EventBus tag "complete_changed"
 * and a successful transfer result also reload the order, and mHandler holds the single countdown
 * chain.
 */
package com.dorronor.shbstaff.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorronor.shbstaff.R
import com.dorronor.map_proxy.MapUtil
import com.dorronor.maplib.map.MapOperator
import com.dorronor.maplib.map.OnMapCallBackListener
import com.dorronor.shbstaff.adapter.OrderTimeLineAdapter
import com.dorronor.shbstaff.model.Api
import com.dorronor.shbstaff.model.Data
import com.dorronor.shbstaff.model.Logs
import com.dorronor.shbstaff.model.Product
import com.dorronor.shbstaff.utils.ApplyTransfer
import com.dorronor.shbstaff.utils.ConfirmComplete
import com.dorronor.shbstaff.utils.ConfirmCompleteSong
import com.dorronor.shbstaff.utils.CustomeroadingIndicatorDialog
import com.dorronor.shbstaff.utils.DeliveryCompleteLogicUtils
import com.dorronor.shbstaff.utils.OrderOperator
import com.dorronor.shbstaff.utils.OrderOperatorHelper
import com.dorronor.shbstaff.utils.RefuseOrder
import com.dorronor.shbstaff.utils.ReportingExplain
import com.dorronor.shbstaff.utils.Utils
import com.dorronor.shbstaff.utils.appendSpan
import com.dorronor.shbstaff.utils.dialPhone
import com.dorronor.shbstaff.utils.dp2px
import com.dorronor.shbstaff.utils.loadPhoto
import com.dorronor.shbstaff.utils.obtainViewModel
import com.dorronor.shbstaff.utils.priceFormat
import com.dorronor.shbstaff.utils.timeFormat
import com.dorronor.shbstaff.utils.toDoubleValue
import com.dorronor.shbstaff.utils.toIntValue
import com.dorronor.shbstaff.utils.toLongValue
import com.dorronor.shbstaff.viewmodel.OrderDetailResult
import com.dorronor.shbstaff.viewmodel.OrderDetailsViewModel
import com.dorronor.shbstaff.viewmodel.OrderOperatorViewModel
import com.dorronor.shbstaff.widget.BaseApplication
import com.dorronor.shbstaff.widget.CountdownButton
import com.dorronor.shbstaff.widget.EditTextDialog
import com.dorronor.shbstaff.widget.IncomeInfoDialog
import com.dorronor.shbstaff.widget.OrderTimelineDecoration
import com.dorronor.shbstaff.widget.ScrollBehavior
import com.dorronor.shbstaff.widget.ZhuanpaiTypeDialog
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class OrderDetailActivity : AppCompatActivity(), OnMapCallBackListener {

    /**
     * Order id read from the launching intent in onCreate and reused for every reload, route
     * request and map line call.
     */
    private lateinit var orderId: String

    private lateinit var orderDetailsViewModel: OrderDetailsViewModel
    private lateinit var orderOperatorViewModel: OrderOperatorViewModel
    private lateinit var timeLineAdapter: OrderTimeLineAdapter<Logs>
    /**
     * Runs the minute-by-minute countdown posted by calculateTimeLabel; its queue is cleared on
     * each rebind and in onDestroy so only one chain is ever pending.
     */
    private val mHandler = Handler()
    /**
     * Latest order bound by bindDetailData; showDialog reads it later to choose the navigation
     * target and returns early while it is still null.
     */
    private var mData: Data? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // A missing extra becomes an empty id, which is still sent to requestOrderDetail.
        orderId = intent.getStringExtra("orderId").orEmpty()
        // initView must run before initObserver because it creates both view models that the
        // observers subscribe to.
        initView()
        initObserver()
        // Observers are attached first, so the first detail result is bound as soon as it arrives.
        orderDetailsViewModel.requestOrderDetail(orderId)
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending countdown update so it cannot touch the views after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any EventBus post under this tag reloads the order, whatever the payload is.
     */
    @Subscriber(tag = "complete_changed")
    fun onOrderChange(any: Any?) {
        orderDetailsViewModel.requestOrderDetail(orderId)
    }

    private fun initObserver() {
        // A successful RefuseOrder closes the screen, since the order is no longer this staff
        // member's; any other successful operation refetches the detail so status, buttons and
        // tips update. A failed result does nothing here.
        orderOperatorViewModel.operatorResult.observe(this, {
            if (it.isSuccess) {
                if (it.operator is RefuseOrder) {
                    finish()
                } else {
                    orderDetailsViewModel.requestOrderDetail(orderId)
                }
            }
        })
        // Both view models drive the same shared progress dialog, so a false from either one
        // dismisses it even while the other is still loading.
        orderOperatorViewModel.showLoadingDialog.observe(this, {
            if (it) {
                CustomeroadingIndicatorDialog.showProgressDialog(this)
            } else {
                CustomeroadingIndicatorDialog.dismiss()
            }
        })
        orderDetailsViewModel.showLoadingDialog.observe(this, {
            if (it) {
                CustomeroadingIndicatorDialog.showProgressDialog(this)
            } else {
                CustomeroadingIndicatorDialog.dismiss()
            }
        })
        orderDetailsViewModel.orderDetail.observe(this, {
            when (it) {
                is OrderDetailResult -> bindDetailData(it.data)
            }
        })
        // Route lines are applied only when the "map" fragment exists, which initMap guarantees
        // only for in-progress orders, and only when the list is non-empty.
        orderDetailsViewModel.lines.observe(this, { lines ->
            (supportFragmentManager.findFragmentByTag("map") as? MapOperator)?.let { mapOperator ->
                (mapOperator.takeIf { !lines.isNullOrEmpty() })?.setLines(lines, orderId)
            }
        })
        orderOperatorViewModel.showTipDialog.observe(this, { showTipDialog(it) })
    }

    /**
     * The button padding is set in the show listener because AlertDialog creates its buttons only
     * when the dialog is shown, so getButton would return null before that.
     */
    private fun showTipDialog(tip: String) {
        val dialog = AlertDialog.Builder(this).setMessage(tip).setTitle(R.string.温馨提示).setPositiveButton(R.string.知道了, { dialog, which ->
            dialog.dismiss()
        }).create()
        dialog.setOnShowListener({
            val padding = 10.dp2px(dialog.context)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(padding, 0, padding, 0)
        })
        dialog.show()
    }


    /**
     * ApplyTransfer, ConfirmComplete, ConfirmCompleteSong and ReportingExplain are handled on this
     * screen; ConfirmCompleteSong differs from ConfirmComplete only by the true flag passed to
     * doDeliveryComplete. Every other operator goes straight to OrderOperatorViewModel, whose
     * result is handled in initObserver.
     */
    private fun doOperator(operator: OrderOperator) {
        if (operator is ApplyTransfer) {
            showTransferDialog(operator.orderId)
        } else if (operator is ConfirmComplete) {
            DeliveryCompleteLogicUtils(this).doDeliveryComplete(operator.orderId)
        } else if (operator is ConfirmCompleteSong) {
            DeliveryCompleteLogicUtils(this).doDeliveryComplete(operator.orderId,true)
        } else if (operator is ReportingExplain) {
            showReportingExplainDialog(operator)
        } else {
            orderOperatorViewModel.doOperator(operator)
        }
    }

    /**
     * Lets the user pick a transfer type in ZhuanpaiTypeDialog and opens the matching screen for
     * result; onActivityResult then refreshes the order.
     */
    private fun showTransferDialog(orderId: String) {
        ZhuanpaiTypeDialog(this).apply {
            setOnItemClickListener(object : ZhuanpaiTypeDialog.OnItemClickListener {
                override fun onItemClick(type: Int) {
                    // TYPE_STAFF opens SelectTargetActivity, and any other type opens
                    // ChangeOrderReasonActivity with the id under "shippingId". Both share one
                    // request code, so either result reloads the detail.
                    if (type == ZhuanpaiTypeDialog.TYPE_STAFF) {
                        startActivityForResult(SelectTargetActivity.buildIntent(this@OrderDetailActivity, orderId), REQUEST_CODE_APPLY_TRANSFER)
                    } else {
                        Intent(this@OrderDetailActivity, ChangeOrderReasonActivity::class.java).run {
                            putExtra("shippingId", orderId)
                            startActivityForResult(this, REQUEST_CODE_APPLY_TRANSFER)
                        }
                    }
                }
            })
        }.show()
    }

    /**
     * The operator is sent only from the dialog's negative button, after its content has been
     * filled in.
     */
    private fun showReportingExplainDialog(operator: ReportingExplain) {
        EditTextDialog(this).apply {
            setNegativeButton(View.OnClickListener {
                // The trimmed text of et_input becomes the report content; an empty input is still
                // sent.
                operator.content = et_input.text.toString().trim()
                orderOperatorViewModel.doOperator(operator)
            })
        }.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from either transfer screen triggers a reload; cancelling leaves the
        // current data shown.
        if (requestCode == REQUEST_CODE_APPLY_TRANSFER && resultCode == Activity.RESULT_OK) {
            orderDetailsViewModel.requestOrderDetail(orderId)
        }
    }

    /**
     * Fills every section from one Data object, in a fixed order: header and labels, phone and
     * chat, product and distance info, buttons, detail rows, timeline, then the in-progress or
     * finished layout. It runs on every detail result, so each step must fully reset what it
     * changes.
     */
    private fun bindDetailData(it: Data) {
        this.mData = it;
        val orderStatus = it.order_status.toIntValue()
        // Status and staff together choose the header label. For example, status 2 with staff_id 0
        // matches the first branch, status 2 with staff_id 5 matches the second, status 3 matches
        // the third whatever the staff, and anything else clears the text.
        tv_price.text = when {
            (orderStatus in arrayOf(0, 2)) && it.staff_id.toIntValue() == 0 -> getString(R.string.待抢单)
            (orderStatus in 1..2) && it.staff_id.toIntValue() > 0 -> getString(R.string.待取送)
            orderStatus == 3 -> getString(R.string.待完成)
            else -> null
        }

        tvChuCan.text = it.chucan_time_label
        tvChuCan.visibility = if (it.chucan_time_label.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_shop_name.text = it.shop_name
        tv_top_address.text = it.o_addr
        tv_bottom_address.text = it.addr
        tv_order_num.text = "#${it.day_num}"
        // The icon is hidden only when chucan_status is "-1" and online_pay is "1". Otherwise
        // online_pay "0" shows label_daishou, then chucan_status "1" shows chucan_label_1, and
        // anything else shows chucan_label_0.
        if (mData?.chucan_status == "-1" && mData?.online_pay == "1") {
            iv_daishou.visibility = View.GONE
        } else {
            iv_daishou.visibility = View.VISIBLE
            iv_daishou.setImageResource(if (mData?.online_pay == "0") R.mipmap.label_daishou else if (mData?.chucan_status == "1") R.mipmap.chucan_label_1 else R.mipmap.chucan_label_0)
        }

        // This check runs after the one above, so refund status 1 or 3 always shows the refund
        // label, even where the previous step hid the icon.
        if (mData?.refund_status.toIntValue() == 1 || mData?.refund_status.toIntValue() == 3) {
            iv_daishou.visibility = View.VISIBLE
            iv_daishou.setImageResource(R.mipmap.refund_label)

        }
        setPhoneInfo(it)
        setProductInfoForRun(it)
        // Blank when there is no contact name or the mobile has fewer than 4 characters; otherwise
        // the name is followed by true_mobile.
        tvCustomerInfo.text = it.run {
            if (contact.isNullOrEmpty() || mobile.orEmpty().length < 4) {
                return@run null
            }
            return@run "$contact ${true_mobile}"
        }

        //距离信息
        setDistanceInfo(it)
        //操作按钮
        setButtonInfo(it)
        //订单详情
        setOrderDetailPart(it)
        //商品信息
        setProductInfoPart(it)
        // The timeline list is rebuilt from scratch each time so that reloads do not duplicate log
        // entries.
        timeLineAdapter.clearData()
        timeLineAdapter.addData(it.logs)
        timeLineAdapter.onWidthChange()
        // Orders with status -2, 4 or 8, or with refund status 1 to 3, count as finished. For
        // example, status 3 with refund 0 is in progress, while status 3 with refund 2 is not.
        // calculateTimeLabel repeats the same test.
        val isInProgress = orderStatus !in arrayOf(-2, 4, 8) && it.refund_status.toIntValue() !in 1..3
        // Clears the previous countdown chain before calculateTimeLabel posts a new one, so
        // rebinding never leaves two timers updating tv_order_status.
        mHandler.removeCallbacksAndMessages(null)
        tv_order_status.text = calculateTimeLabel(it)
        // The map fragment is added or removed before the layout branch below, so that
        // requestAllRoutes finds the fragment by tag when its lines arrive.
        initMap(isInProgress)
        if (isInProgress) {
            setTipInfo(it)
            initBehavior()
            nsvScroll.setBackgroundColor(Color.parseColor("#F5F5F5"))
            vBg.visibility = View.GONE
            llTop.visibility = View.GONE
            // Routes are fetched only for in-progress orders; the lines observer hands them to the
            // map fragment.
            orderDetailsViewModel.requestAllRoutes(orderId)
        } else {
            ivBack.background.setTint(Color.WHITE)
            fmTitle.background.mutate().alpha = 255
            tvTitle.alpha = 1f
            nsvScroll.background = null
            group_top_tag.visibility = View.GONE
            divider1.visibility = View.GONE
            groupTopStatus.visibility = View.GONE
            v_bg.visibility = View.GONE
            tv_tip.visibility = View.GONE
            tv_urge_tag.visibility = View.GONE
            iv_tip_call.visibility = View.GONE
            vBg.visibility = View.VISIBLE
            llTop.visibility = View.VISIBLE
            tvOrderDayNum.text = String.format("#%s", it.day_num)
            tvOrderStatus.text = it.order_status_label
            tvOrderPrice.text = it.staff_amount.priceFormat()
            (nsvScroll.layoutParams as CoordinatorLayout.LayoutParams).run {
                topMargin = 0
                this.behavior = ScrollBehavior()
            }
        }
        //展示举报
        if (it.reporting_explain.is_already_reporting == "1") {
            // The report block is shown only when is_already_reporting is "1"; this method never
            // hides it again.
            clReport.visibility = View.VISIBLE
            tvReportContent.text = "${it.reporting_explain.content}"
            tvReportTime.text = it.reporting_explain.dateline
        }
    }

    /**
     * commitNow attaches the fragment synchronously, so findFragmentByTag("map") succeeds straight
     * away. Each in-progress bind replaces any existing map fragment with a new one from MapUtil.
     */
    private fun initMap(inProgress: Boolean) {
        if (inProgress) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fmMapContainer, MapUtil.getMapFragment(), "map")
            transaction.commitNow()
        } else {
            val fragment = supportFragmentManager.findFragmentByTag("map")
            if (fragment != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commitNow()
            }
        }
    }

    /**
     * For an in-progress order, returns the time left until expect_time, or the time past it, and
     * queues a call to itself one minute later to refresh the label. For any other order it
     * returns the status label and cancels any pending refresh.
     */
    private fun calculateTimeLabel(data: Data): String {
        val isInProgress = data.order_status.toIntValue() !in arrayOf(-2, 4, 8) && data.refund_status.toIntValue() !in 1..3
        return if (isInProgress) {
            // Each run posts exactly one follow-up, so the refresh continues as one chain until
            // bindDetailData or onDestroy clears the handler.
            mHandler.postDelayed({
                tv_order_status.text = calculateTimeLabel(data)
            }, 1000 * 60)
            // expect_time is in seconds, so the current time is divided from milliseconds to
            // seconds before subtracting.
            var delay = data.expect_time.toLongValue() - System.currentTimeMillis() / 1000
            val builder = StringBuilder()
            if (delay < 0) {
                builder.append(getString(R.string.timeout))
                delay = -delay
            } else {
                builder.append(getString(R.string.remainder))
            }
            // Worked example: 3900 seconds overdue gives delay -3900, which switches to the
            // timeout string and becomes 3900, so hour is 1 and minute is (3900 % 3600) / 60 = 5.
            // The hour part is left out when it is zero, and a delay of 59 seconds shows 0
            // minutes.
            val hour = delay / (60 * 60L)
            val minute = delay % (60 * 60L) / 60
            if (hour > 0) {
                builder.append(hour.toString())
                builder.append(getString(R.string.hour))
            }
            builder.append(minute.toString()).append(getString(R.string.minute))
            builder.toString()
        } else {
            mHandler.removeCallbacksAndMessages(null)
            data.order_status_label
        }
    }

    /**
     * Fills the product card. The "own" type hides it, "waimai" lists products per basket, and the
     * other types show a comma-joined product line with an optional photo.
     */
    private fun setProductInfoPart(it: Data) {
        if ("own" == it.type) {
            clProduct.visibility = View.GONE
            return
        }
        clProduct.visibility = View.VISIBLE
        tvOrderTypeTitle.text = when (it.type) {
            "waimai" -> getString(R.string.配送物品)
            "mai" -> getString(R.string.帮我买)
            "bang" -> getString(R.string.帮帮)
            "shop" -> getString(R.string.代购)
            "song" -> getString(R.string.帮我送)
            else -> ""
        }
        // For waimai, baskets are split out only when `products` holds more than one basket. Basket i
        // gets colour i % 3, so the fourth basket reuses the first colour.
        if ("waimai" == it.type) {
            tvRunProduct.visibility = View.GONE
            ivRunProduct.visibility = View.GONE
            llProductContainer.visibility = View.VISIBLE
            llProductContainer.removeAllViews()
            val list = arrayListOf<Int>(Color.parseColor("#FD7F00"), Color.parseColor("#FF6161"), Color.parseColor("#7070FF"))
            // A null products list gives size 0, and the loop below then adds nothing.
            val size = it.products?.size ?: 0
            it.products?.forEachIndexed { index, products ->
                if (size > 1) {
                    llProductContainer.addView(getBasketView(index, list[index % 3]))
                }
                val llBasketContainer = if (size > 1) getBasketContainer() else llProductContainer
                products.product.forEach { product ->
                    llBasketContainer.addView(getProductItemView(product))
                }
                if (size > 1) {
                    llProductContainer.addView(llBasketContainer)
                }

            }
        } else {
            tvRunProduct.visibility = View.VISIBLE
            llProductContainer.visibility = View.GONE
            // The product strings are joined with commas and no spaces, so ["a","b"] becomes
            // "a,b".
            tvRunProduct.text = it.product.foldIndexed(StringBuilder()) { index, acc, s ->
                if (index > 0) {
                    acc.append(",")
                }
                return@foldIndexed acc.append(s)
            }.toString()
            // Only the first photo is shown.
            if (it.product_photo.isNullOrEmpty()) {
                ivRunProduct.visibility = View.GONE
            } else {
                ivRunProduct.loadPhoto(it.product_photo[0])
            }
        }


    }

    /**
     * Builds the padded, full-width container that holds one basket's product rows, with a 10dp
     * bottom margin to separate it from the next basket.
     */
    private fun getBasketContainer(): LinearLayout {
        return LinearLayout(this).apply {
            val padding = 10.dp2px(this@OrderDetailActivity)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = padding
            layoutParams = params

            setPadding(padding, 0, padding, 0)
            setBackgroundColor(Color.parseColor("#F5F5F5"))
        }
    }

    /**
     * Builds one basket header, with the tint applied to both the text and the number badge's
     * background drawable.
     */
    private fun getBasketView(index: Int, color: Int): View {
        val basketView = layoutInflater.inflate(R.layout.item_basket_layout, null)
        basketView.findViewById<TextView>(R.id.tv_text).setTextColor(color)
        val drawable = resources.getDrawable(R.drawable.bg_red_point_shape, null)
        drawable.setTint(color)
        basketView.findViewById<TextView>(R.id.tv_num).run {
            // The badge shows the loop index as given, so the first basket is numbered 0.
            text = "$index"
            background = drawable
        }
        basketView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return basketView
    }

    /**
     * Inflates one product row with price, "x"-prefixed quantity and name, and a 10dp top margin.
     */
    private fun getProductItemView(product: Product.ProductBean): View {
        val it = layoutInflater.inflate(R.layout.item_product_info_layout, null)

        it.findViewById<TextView>(com.yida.waimaistaff.R.id.tv_price).text = product.product_prices.priceFormat()
        it.findViewById<TextView>(R.id.tv_count).text = String.format("x%s", product.product_number)
        it.findViewById<TextView>(R.id.tv_product).text = product.product_name
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = 10.dp2px(this)
        it.layoutParams = params
        return it
    }

    /**
     * The price row shows order_amount for "waimai" orders, yuji_price for other types when it is
     * above zero, and is hidden otherwise.
     */
    private fun setOrderDetailPart(it: Data) {
        if ("waimai" == it.type) {
            groupPrice.visibility = View.VISIBLE
            tvOrderInfoPriceTitle.setText(R.string.订单价格)
            tvOrderInfoPrice.text = it.order_amount.priceFormat()
        } else if (it.yuji_price.toDoubleValue() > 0) {
            groupPrice.visibility = View.VISIBLE
            tvOrderInfoPriceTitle.setText(R.string.estimate_price2)
            tvOrderInfoPrice.text = it.yuji_price.priceFormat()
        } else {
            groupPrice.visibility = View.GONE
        }
        tvOrderNum.text = it.order_id
        tvOrderTime.text = it.dateline.timeFormat("yyyy-MM-dd HH:mm:ss")
        tvOrderRemark.text = if (it.intro.isNullOrEmpty()) getString(R.string.无) else it.intro
        tvEstimatedIncome.text = it.staff_amount.priceFormat()
        // The click opens IncomeInfoDialog with the yuji_info of the Data from the latest bind.
        ivQuestion.setOnClickListener { _ ->
            IncomeInfoDialog(this@OrderDetailActivity, it.yuji_info).show()
        }
    }

    /**
     * Rebuilds the action buttons from OrderOperatorHelper, which receives the order's status
     * fields. The container is hidden when the list is empty.
     */
    private fun setButtonInfo(it: Data) {
        llBtnContainer.removeAllViews()
        // paidan_difftime is treated as seconds and turned into an absolute millisecond time by
        // adding it, times 1000, to the current clock.
        val list = OrderOperatorHelper.getButtonList(
                this,
                it.order_id,
                it.order_status.toIntValue(),
                it.staff_id,
                it.aide_order_status.toIntValue(),
                System.currentTimeMillis() + 1000 * it.paidan_difftime.toLongValue(),
                it.is_paidan,
                it.refund_status.toIntValue(),
                it.from,
                it.type,
                it.chucan_time,
                it.reporting_explain

        )
        if (list.isEmpty()) {
            llBtnContainer.visibility = View.GONE
            return
        }
        llBtnContainer.visibility = View.VISIBLE
        list.forEachIndexed { index, btn ->
            val layoutParams = btn.layoutParams as LinearLayout.LayoutParams
            // The last button gets weight 1.5 and the others 1. With three buttons, the weights
            // are 1, 1 and 1.5, so the last one takes 1.5/3.5 of the row.
            layoutParams.weight = if (index == list.size - 1) 1.5f else 1f
            if (index > 0) {
                layoutParams.marginStart = 10.dp2px(this@OrderDetailActivity)
            }
            btn.layoutParams = layoutParams
            (btn as? CountdownButton)?.setOnFinishListener {
                finish()
            }
            // Each button's tag must hold an OrderOperator; the cast throws if a button arrives
            // without one.
            btn.setOnClickListener { doOperator(it.tag as OrderOperator) }
            llBtnContainer.addView(btn)
        }
    }

    /**
     * Splits each distance string into a number and a unit. "km" is checked before "m" because
     * "km" also contains "m": "1.2km" gives "1.2" and "km", "850m" gives "850" and "m", and a
     * string with neither keeps the whole text and no unit.
     */
    private fun setDistanceInfo(it: Data) {
        it.juli_qidian.let {
            if (it.contains("km")) {
                val strings = it.split("km")
                tv_top_distance.text = strings[0]
                tv_top_unit.text = "km"
            } else if (it.contains("m")) {
                val strings = it.split("m")
                tv_top_distance.text = strings[0]
                tv_top_unit.text = "m"
            } else {
                tv_top_distance.text = it
                tv_top_unit.text = null
            }
        }
        it.juli_zhongdian.let {
            if (it.contains("km")) {
                val strings = it.split("km")
                tv_bottom_distance.text = strings[0]
                tv_bottom_unit.text = "km"
            } else if (it.contains("m")) {
                val strings = it.split("m")
                tv_bottom_distance.text = strings[0]
                tv_bottom_unit.text = "m"
            } else {
                tv_bottom_distance.text = it
                tv_bottom_unit.text = null
            }
        }
    }

    /**
     * Shows the joined product line prefixed with its type label, plus the estimated price when
     * yuji_price is above zero; the whole block is hidden when there are no products.
     */
    private fun setProductInfoForRun(it: Data) {
        if (it.product.isNullOrEmpty()) {
            ll_buy_info.visibility = View.GONE
            return
        }
        ll_buy_info.visibility = View.VISIBLE
        val value = it.product.foldIndexed(StringBuilder()) { index, acc, s ->
            if (index > 0) {
                acc.append(",")
            }
            return@foldIndexed acc.append(s)
        }.toString()
        val typeLabel = when (it.type) {
            "mai" -> getString(R.string.帮我买)
            "bang" -> getString(R.string.帮帮)
            "shop" -> getString(R.string.代购)
            "song" -> getString(R.string.帮我送)
            else -> ""
        }
        // Types without a label, such as "waimai", show only the joined products; otherwise the
        // result looks like "label:a,b".
        tv_buy.text = if (typeLabel.isNotEmpty()) "$typeLabel:$value" else value
        if (it.yuji_price.toDoubleValue() > 0) {
            tv_estimate_price.visibility = View.VISIBLE
            tv_estimate_price.text = getString(R.string.estimate_price).appendSpan(it.yuji_price.priceFormat(), ForegroundColorSpan(Color.parseColor("#FF3B30")))
        } else {
            tv_estimate_price.visibility = View.GONE
        }
    }

    private fun setPhoneInfo(it: Data) {
        // A show_phone of "0" hides both call icons. Otherwise the top icon needs at least one of
        // o_mobile or shop_spare_phone, and the bottom icon needs mobile.
        if ("0" == it.show_phone) {
            iv_call_top.visibility = View.GONE
            iv_call_bottom.visibility = View.GONE
        } else {
            iv_call_top.visibility = if (it.o_mobile.isNullOrEmpty() && it.shop_spare_phone.isNullOrEmpty()) View.GONE else View.VISIBLE
            iv_call_top.setOnClickListener { _ ->
                showPhoneDialog(it)
            }
            iv_call_bottom.visibility = if (it.mobile.isNullOrEmpty()) View.GONE else View.VISIBLE
            iv_call_bottom.setOnClickListener { _ ->
                showPhoneDialog2(it)
            }
        }

        val orderStatus = it.order_status.toIntValue()
        // Chat is offered for status 2..3 with staff assigned while the server's chat switch is
        // on, and it takes the top call icon's place.
        if (orderStatus in 2..3 && it.staff_id != "0" && Api.show_chat == "1") {
            iv_chat.visibility = View.VISIBLE
            iv_call_top.visibility = View.GONE
            iv_chat.onClick { _ ->
                Log.d("staff_dev", "点击了聊天")
                Utils.goChatPage(this, it.order_id)
            }
        } else {
            iv_chat.visibility = View.GONE

        }
        if (iv_chat.visibility == View.VISIBLE && Api.show_chat != "1") {
            iv_chat.visibility = View.GONE
        }
    }

    /**
     * Calls the pickup side. When both numbers are present and different, a sheet offers both,
     * each item's tag being its number.
     */
    private fun showPhoneDialog(it: Data) {
        // Here at least one number is null or empty, and both are passed to dialPhone in turn.
        if (it.o_mobile.isNullOrEmpty() || it.shop_spare_phone.isNullOrEmpty()) {
            dialPhone(it.o_mobile, this)
            dialPhone(it.shop_spare_phone, this)
        } else if (it.o_mobile == it.shop_spare_phone) {
            dialPhone(it.o_mobile, this)
        } else {
            QMUIBottomSheet.BottomListSheetBuilder(this)
                    .addItem(getString(R.string.contact_shop1), it.o_mobile)
                    .addItem(getString(R.string.contact_shop2), it.shop_spare_phone)
                    .setGravityCenter(true)
                    .setCancelText(getString(R.string.取消))
                    .setAddCancelBtn(true)
                    .setAllowDrag(true)
                    .setRadius(0)
                    .setOnSheetItemClickListener { dialog, itemView, position, tag -> dialog.dismiss()
                        dialPhone(tag, this@OrderDetailActivity) }
                    .build()
                    .show()
        }
    }

    /**
     * Offers the customer's mobile and a "shanghu" entry. Picking "shanghu" falls through to
     * showPhoneDialog's pickup-number logic, and any other tag is dialled directly.
     */
    private fun showPhoneDialog2(it: Data) {
        QMUIBottomSheet.BottomListSheetBuilder(this)
                .addItem(getString(R.string.contact_client), it.mobile)
                .addItem(getString(R.string.contact_shop), "shanghu")
                .setGravityCenter(true)
                .setCancelText(getString(R.string.取消))
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setRadius(0)
                .setOnSheetItemClickListener { dialog, itemView, position, tag -> dialog.dismiss()
                    if (tag == "shanghu"){
                        showPhoneDialog(it)
                    }else {
                        dialPhone(tag, this@OrderDetailActivity)
                    }
                }
                .build()
                .show()
    }

    /**
     * Fills the tip banner for in-progress orders. It checks a previous staff member first, then
     * paidan_intro, then how near expect_time is, and the first case that applies wins.
     */
    private fun setTipInfo(it: Data) {
        v_bg.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE
        iv_tip_call.visibility = View.GONE
        tv_urge_tag.visibility = View.GONE
        divider1.visibility = View.INVISIBLE
        // Seconds remaining until expect_time; a negative value means the order is overdue.
        var delay = it.expect_time.toLongValue() - System.currentTimeMillis() / 1000
        // An old_staff id above zero shows the transfer tip; tapping it dials that staff member,
        // and the urge tag appears when cui_time is above zero.
        if (it.old_staff?.staff_id.toIntValue() > 0) {
            tv_tip.text = getString(R.string.transfer_tip_format, it.old_staff.name, it.old_staff.mobile)
            tv_tip.setOnClickListener { _ -> dialPhone(it.old_staff.mobile, this) }
            v_bg.setBackgroundColor(Color.parseColor("#F5F5F5"))
            tv_tip.setTextColor(Color.parseColor("#FF3B30"))
            if (it.cui_time.toIntValue() > 0) {
                tv_urge_tag.visibility = View.VISIBLE
            }
        } else {
            if (!it.paidan_intro.isNullOrEmpty()) {
                tv_tip.text = getString(R.string.remark_format, it.paidan_intro)
                v_bg.setBackgroundColor(Color.parseColor("#F5F5F5"))
                tv_tip.setTextColor(Color.parseColor("#FF3B30"))
            } else {
                // Overdue orders get overtime_tip2 and, when cui_time is above zero, the urge tag.
                if (delay < 0) {
                    tv_tip.setText(R.string.overtime_tip2)
                    if (it.cui_time.toIntValue() > 0) {
                        tv_urge_tag.visibility = View.VISIBLE
                    }
                    tv_tip.setTextColor(Color.parseColor("#FF3B30"))
                    v_bg.setBackgroundColor(Color.parseColor("#20FF3B30"))
                } else if (delay > 0 && delay <= it.timeout_time.toLongValue()) {
                    tv_tip.setText(R.string.overtime_tip)
                    tv_tip.setTextColor(Color.parseColor("#F27703"))
                    v_bg.setBackgroundColor(Color.parseColor("#20F1A000"))

                } else {
                    // No tip applies, so the banner is hidden and divider1 returns in its place.
                    v_bg.visibility = View.GONE
                    tv_tip.visibility = View.GONE
                    divider1.visibility = View.VISIBLE
                }
            }

        }

    }

    /**
     * Creates both view models and the horizontal timeline list. It must run before initObserver.
     */
    private fun initView() {
        orderDetailsViewModel = obtainViewModel(OrderDetailsViewModel::class.java)
        orderOperatorViewModel = obtainViewModel(OrderOperatorViewModel::class.java)
        rvOrderTimeline.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        timeLineAdapter = OrderTimeLineAdapter(this, rvOrderTimeline)
        rvOrderTimeline.adapter = timeLineAdapter
        rvOrderTimeline.addItemDecoration(OrderTimelineDecoration(this))
        // While the bottom sheet is hidden, back brings it back to collapsed instead of closing
        // the screen; with no sheet behavior, back always finishes.
        ivBack.setOnClickListener {
            if (behavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                finish()
            }
        }
    }

    /**
     * Installs the bottom-sheet behavior on the detail scroll view, once per activity, because the
     * early return skips it on later binds. It also starts the title bar transparent so that it
     * fades in as the sheet is dragged up.
     */
    private fun initBehavior() {
        if (behavior != null) {
            return
        }
        ivBack.background.setTint(Color.parseColor("#383838"))
        fmTitle.background.mutate().alpha = 0
        tvTitle.alpha = 0f
        val behavior = BottomSheetBehavior<View>()
        behavior.isHideable = true
        behavior.skipCollapsed = false
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Negative offsets occur between collapsed and hidden and leave the title bar
                // unchanged.
                if (slideOffset < 0) {
                    return
                }
                if (slideOffset <= 0.5f) {
                    ivBack.background.setTint(Color.parseColor("#383838"))
                } else {
                    ivBack.background.setTint(Color.WHITE)
                }
                // The offset from 0 to 1 maps to alpha from 0 to 255. For example, 0.4 gives 102
                // with the dark back-button tint, and 0.6 gives 153 with the white tint.
                fmTitle.background.mutate().alpha = (slideOffset * 255).toInt()
                nsvScroll.background.mutate().alpha = (slideOffset * 255).toInt()
                tvTitle.alpha = slideOffset
            }

            // Hiding the sheet slides the button bar down by its own height, and collapsing it
            // slides the bar back.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    llBtnContainer.animate().translationY(llBtnContainer.height.toFloat()).setDuration(200L)
                            .start()
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (llBtnContainer.translationY != 0f) {
                        llBtnContainer.animate().translationY(0f).setDuration(200L)
                                .start()
                    }
                }
            }
        })
        this.behavior = behavior
        (nsvScroll.layoutParams as CoordinatorLayout.LayoutParams).behavior = this.behavior
        // Runs once, after the first layout, when fmTitle and clAddress have real positions. The
        // listener then removes itself so later layouts do not shift the sheet again.
        fmTitle.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val params = nsvScroll.layoutParams as CoordinatorLayout.LayoutParams
                params.topMargin = fmTitle.bottom
                nsvScroll.layoutParams = params
                fmTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The collapsed sheet shows everything down to the address block plus 64dp.
                this@OrderDetailActivity.behavior?.peekHeight = clAddress.bottom + 64.dp2px(this@OrderDetailActivity)
            }
        })
    }

    /**
     * Null until initBehavior runs for an in-progress order; after that it stays set for the rest
     * of the activity.
     */
    private var behavior: BottomSheetBehavior<View>? = null

    /**
     * A map tap switches the sheet between hidden and collapsed; an expanded or dragging sheet is
     * left as it is.
     */
    override fun onMapClick() {
        if (behavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (behavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * lat and lng are the position passed in by the map callback, used as the start point for
     * Baidu. The destination comes from mData: the pickup address before pickup, or the delivery
     * address at status "3".
     */
    private fun showDialog(lat: Double?, lng: Double?) {
        // Without loaded order data there is no destination, so no dialog is shown.
        mData ?: return
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(BaseApplication.context).inflate(R.layout.bottomsheet_navigation_dialog, null)
        val tGd = view.findViewById<TextView>(R.id.tv_gaode)
        val tBaidu = view.findViewById<TextView>(R.id.tv_baidu)
        val tTencent = view.findViewById<TextView>(R.id.tv_tencent)
        val tCancle = view.findViewById<TextView>(R.id.tv_cancle)
        // The o_ coordinates and address are used when isWaimaiPickup or shangPin holds. Order status
        // "3" uses lat, lng and addr. In any other state no dialog is shown.
        val isWaimaiPickup = "waimai" == mData!!.type && arrayOf("1", "2").contains(mData!!.order_status) && mData!!.staff_id.toIntValue() > 0
        val shangPin = "waimai" != mData!!.type && "1" == mData!!.order_status
        var finalLat: String? = null
        var finalLng: String? = null
        var finalAddr: String? = null
        if (isWaimaiPickup || shangPin) {
            finalLat = "${mData!!.o_lat}"
            finalLng = "${mData!!.o_lng}"
            finalAddr = mData!!.o_addr
        } else if ("3" == mData!!.order_status) {
            finalLat = "${mData!!.lat}"
            finalLng = "${mData!!.lng}"
            finalAddr = mData!!.addr
        }
        // The dialog is shown only when a destination was chosen; in other states this method does
        // nothing.
        if (finalLat != null && finalLng != null && finalAddr != null) {
            tGd.setOnClickListener {
                // When the Gaode launch reports failure, a toast is shown and the app store page
                // opens.
                val isSuccess = Utils.getGaoDeMapUri(this@OrderDetailActivity, finalLat, finalLng, finalAddr)
                if (!isSuccess) {
                    Toast.makeText(BaseApplication.context, R.string.您尚未安装高德地图, Toast.LENGTH_LONG).show()
                    val uri = Uri.parse("market://details?id=com.autonavi.minimap")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                dialog.dismiss()
            }
            tBaidu.setOnClickListener {
                try {
                    if (lat == null || lng == null) {
                        Toast.makeText(BaseApplication.context, "没有获取到定位信息，请稍后再试", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // 先将火星[为第三方标准gcj02]的坐标转化为百度坐标，再加载百度地图
                    val baiduPoint = Utils.gaoDeToBaidu(lat, lng)
                    // Both the current position and the destination are converted with
                    // gaoDeToBaidu before they are passed to getBaiduMapUri.
                    val bendiPoint = Utils.gaoDeToBaidu(Utils.parseDouble(finalLat), Utils.parseDouble(finalLng))
                    if (!Utils.getBaiduMapUri(
                                    this@OrderDetailActivity, baiduPoint[0].toString(), baiduPoint[1].toString(),
                                    bendiPoint[0].toString(), bendiPoint[1].toString(), finalAddr
                            )) {
                        Toast.makeText(BaseApplication.context, R.string.您尚未安装百度地图, Toast.LENGTH_LONG).show()
                        val uri = Uri.parse("market://details?id=com.baidu.BaiduMap")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
            tTencent.setOnClickListener {
                // Tencent navigation gets only the destination, as "lat,lng" text, plus the
                // address.
                invokeTencentNavi(finalLat, finalLng, finalAddr)
                dialog.dismiss()
            }
            tCancle.setOnClickListener { dialog.dismiss() }
            dialog.setContentView(view)
            dialog.show()
        }
    }

    /**
     * Map fragment callback; it forwards the position it was given to the navigation choice
     * dialog.
     */
    override fun onShowSelectMapDialog(latitude: Double?, longitude: Double?) {
        showDialog(latitude, longitude)
    }

    /**
     * Opens Tencent Map in "bike" mode with the app name, or shows a toast and the store page when
     * isInstallByRead finds no installed package.
     */
    private fun invokeTencentNavi(lat: String? = null, lng: String? = null, addr: String? = null) {
        if (Utils.isInstallByRead(BaseApplication.context, "com.tencent.map")) {
            try {
                Utils.invokeTencentNavi(
                        BaseApplication.context, "bike", null, null, null, addr, "$lat,$lng", null, getString(
                        R.string.app_name
                ))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(BaseApplication.context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show()
            val uri = Uri.parse("market://details?id=com.tencent.map")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    companion object {
        /**
         * Shared by both transfer screens, so onActivityResult cannot tell them apart and simply
         * reloads.
         */
        private const val REQUEST_CODE_APPLY_TRANSFER = 18
        /**
         * Callers should launch this screen through this builder so that the "orderId" extra read
         * in onCreate is set.
         */
        fun buildIntent(context: Context, orderId: String) = Intent(context, OrderDetailActivity::class.java).apply {
            putExtra("orderId", orderId)
        }

    }
}

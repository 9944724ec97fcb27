/*
 * Runs the transfer in three steps. onCreate reads the order id and posts it to the rider list
 * endpoint, showRiders rebuilds one inflated row per rider, and tapping a row opens a confirm
 * dialog whose positive button sends the transfer. The class extends AppCompatActivity directly,
 * so unlike the BaseActivity screens it is not kept in ActivityCollector and builds its views in
 * onCreate. A missing orderId extra becomes an empty string, which is still sent.
 */
package com.dorronor.shbstaff.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.listener.HttpRequestCallback
import com.dorronor.shbstaff.model.Api
import com.dorronor.shbstaff.model.StaffResponse
import com.dorronor.shbstaff.utils.HttpUtils
import com.dorronor.shbstaff.utils.HttpUtils2
import com.dorronor.shbstaff.utils.OnRequestSuccessCallback
import com.dorronor.shbstaff.utils.ToastUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * Transfers an order to another rider: lists the riders from "staff/order/rider", and after a
 * confirmation posts "staff/order/transfer" with the chosen one. Success returns RESULT_OK.
 */
class SelectTargetActivity : AppCompatActivity() {

    private lateinit var orderId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_target)
        orderId = intent.getStringExtra("orderId").orEmpty()
        findViewById<TextView>(R.id.title_name).setText(R.string.select_rider)
        findViewById<View>(R.id.title_back).setOnClickListener { finish() }
        requestRiders()
    }

    private fun requestRiders() {
        HttpUtils2.postUrl(this, Api.API_STAFF_LIST, JSONObject().put("order_id", orderId).toString(), false, object : OnRequestSuccessCallback {
            override fun onSuccess(url: String?, s: String?) {
                showRiders(s)
            }

            override fun onErrorAnimate() {
            }

            override fun onBeforeAnimate() {
            }
        })
    }

    /**
     * The riders come in data.items with staff_id, name and juli (distance to the shop). A failed
     * answer shows its message and an empty list.
     */
    private fun showRiders(body: String?) {
        val container = findViewById<LinearLayout>(R.id.ll_rider)
        // Clearing first stops a second answer from adding its rows after those of the first.
        container.removeAllViews()
        try {
            // A null body becomes an empty string, which JSONObject rejects with a JSONException;
            // the catch then leaves the list empty, and the empty label shows.
            val response = JSONObject(body.orEmpty())
            // The error is shown but does not return, so any riders in data.items are still drawn.
            if ("0" != response.optString("error")) {
                ToastUtil.show(this, response.optString("message"))
            }
            val items = response.optJSONObject("data")?.optJSONArray("items")
            // items is null when data or items is absent; the length then falls back to 0, so the
            // loop does not run and the !! below never sees null.
            for (i in 0 until (items?.length() ?: 0)) {
                val rider = items!!.getJSONObject(i)
                val row = layoutInflater.inflate(R.layout.item_select_target, container, false)
                row.findViewById<TextView>(R.id.tv_name).text = rider.optString("name")
                row.findViewById<TextView>(R.id.tv_juli).text = rider.optString("juli")
                // Each listener captures its own rider object, so the tapped row sends that
                // rider's staff_id.
                row.setOnClickListener { confirmTransfer(rider.optString("staff_id"), rider.optString("name")) }
                container.addView(row)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Based on the rows actually added, so an error, a parse failure and an empty array all
        // show tv_empty.
        findViewById<View>(R.id.tv_empty).visibility = if (container.childCount == 0) View.VISIBLE else View.GONE
    }

    private fun confirmTransfer(staffId: String, name: String) {
        // The negative button has no listener, so cancelling only closes the dialog and nothing is
        // sent.
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirm_transfer_to, name))
                .setNegativeButton(R.string.取消, null)
                .setPositiveButton(R.string.确定) { _, _ -> transfer(staffId) }
                .show()
    }

    private fun transfer(staffId: String) {
        // Type 2 is a transfer to a rider; ChangeOrderReasonActivity sends type 1, back to dispatch.
        val data = JSONObject().put("order_id", orderId).put("to_staff_id", staffId).put("type", 2).toString()
        HttpUtils.httpRequest(Api.API_STAFF_ZHUANPAI, data, object : HttpRequestCallback {
            override fun onSuccess(bean: StaffResponse) {
                ToastUtil.show(this@SelectTargetActivity, R.string.转派成功)
                setResult(RESULT_OK)
                finish()
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                // HttpUtils has already shown the server's message; the rider can choose again.
            }
        })
    }

    companion object {
        fun buildIntent(context: Context, orderId: String): Intent =
                Intent(context, SelectTargetActivity::class.java).putExtra("orderId", orderId)
    }
}

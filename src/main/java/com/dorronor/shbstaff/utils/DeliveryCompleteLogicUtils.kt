package com.dorronor.shbstaff.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.listener.HttpRequestCallback
import com.dorronor.shbstaff.model.Api
import com.dorronor.shbstaff.model.StaffResponse
import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * 确认送达: asks the rider to confirm, then posts "staff/order/finished". Success is posted on
 * EventBus as "complete_changed", which reloads the detail (and whoever else listens).
 */
class DeliveryCompleteLogicUtils(private val activity: Activity) {

    /**
     * isSong marks a 帮我送 (or own) errand, whose goods are handed to the receiver.
     */
    @JvmOverloads
    fun doDeliveryComplete(orderId: String, isSong: Boolean = false) {
        AlertDialog.Builder(activity)
                .setTitle(R.string.温馨提示)
                .setMessage(if (isSong) R.string.confirm_complete_song else R.string.confirm_complete)
                .setNegativeButton(R.string.取消, null)
                .setPositiveButton(R.string.确定) { _, _ -> requestComplete(orderId) }
                .show()
    }

    private fun requestComplete(orderId: String) {
        CustomeroadingIndicatorDialog.showProgressDialog(activity)
        HttpUtils.httpRequest(Api.API_CONFIRM_COMPLETE, JSONObject().put("order_id", orderId).toString(), object : HttpRequestCallback {
            override fun onSuccess(bean: StaffResponse) {
                CustomeroadingIndicatorDialog.dismiss()
                ToastUtil.show(activity, bean.message)
                EventBus.getDefault().post(orderId, "complete_changed")
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                // HttpUtils has already shown the server's message.
                CustomeroadingIndicatorDialog.dismiss()
            }
        })
    }
}

/*
 * Maps an order action to its server endpoint, posts it with the order id, and reports the outcome
 * on operatorResult together with the operator that caused it, so the observer knows which button
 * finished. showLoadingDialog goes up before the coroutine starts and down in finally on every
 * path. Failures never throw to the caller: each exception branch posts OperatorResult(false,
 * operator), and only unexpected exceptions are printed and sent to Bugly.
 */
package com.dorronor.shbstaff.viewmodel

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorronor.shbstaff.model.Api
import com.dorronor.shbstaff.net.ApiService
import com.dorronor.shbstaff.net.RetrofitClient
import com.dorronor.shbstaff.utils.CancelTransfer
import com.dorronor.shbstaff.utils.ConfirmComplete
import com.dorronor.shbstaff.utils.ConfirmCompleteSong
import com.dorronor.shbstaff.utils.HaveBought
import com.dorronor.shbstaff.utils.HaveTook
import com.dorronor.shbstaff.utils.InShop
import com.dorronor.shbstaff.utils.OrderOperator
import com.dorronor.shbstaff.utils.Receive
import com.dorronor.shbstaff.utils.RefuseOrder
import com.dorronor.shbstaff.utils.ReportingExplain
import com.dorronor.shbstaff.utils.StartDelivery
import com.tencent.bugly.crashreport.CrashReport

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

import org.json.JSONObject

class OperatorResult(val isSuccess: Boolean, val operator: OrderOperator)

/**
 * Sends an order button's operator to its server API. A refusal from the server comes back as its
 * message on showTipDialog.
 */
class OrderOperatorViewModel(application: Application) : AndroidViewModel(application) {
    val operatorResult = MutableLiveData<OperatorResult>()
    val showLoadingDialog = MutableLiveData<Boolean>()
    val showTipDialog = MutableLiveData<String>()

    private val apiService: ApiService = RetrofitClient.instance.create(ApiService::class.java)

    fun doOperator(operator: OrderOperator) {
        // Operators not listed fall to else and return before the spinner is raised, so they post
        // nothing at all.
        val api = when (operator) {
            is Receive -> Api.API_RECEIVE_ORDER
            is InShop -> Api.API_IN_SHOP
            // Bought, picked up and start delivery all put the order on its way.
            is HaveBought, is HaveTook, is StartDelivery -> Api.API_START_DELIVERY
            is RefuseOrder -> Api.API_CANCEL_ORDER
            is CancelTransfer -> Api.API_STAFF_ZHUANPAI_CANCEL
            is ConfirmComplete, is ConfirmCompleteSong -> Api.API_CONFIRM_COMPLETE
            is ReportingExplain -> Api.API_STAFF_ORDER_REPORTING
            // Transfering is the disabled 转派中 button, and ApplyTransfer goes through its screens.
            else -> return
        }
        // Every call sends order_id, and ReportingExplain alone adds its content, so a report
        // sends two keys and every other operator sends one.
        val param = JSONObject().put("order_id", operator.orderId)
        if (operator is ReportingExplain) {
            param.put("content", operator.content)
        }
        showLoadingDialog.value = true
        viewModelScope.launch {
            try {
                val response = apiService.requestOrderOperator(param.toString(), api)
                // The tip is set before the result, so an observer of both sees the server message
                // first; a null message shows as an empty tip.
                if (response.error != 0) {
                    showTipDialog.value = response.message.orEmpty()
                }
                // Success means error == 0; any other code still posts a result, with isSuccess
                // false.
                operatorResult.value = OperatorResult(response.error == 0, operator)
            } catch (e: CancellationException) {
                // Cancellation comes before the Exception branch so it is not reported to Bugly.
                operatorResult.value = OperatorResult(false, operator)
            } catch (e: SocketTimeoutException) {
                operatorResult.value = OperatorResult(false, operator)
                Toast.makeText(getApplication(), "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
                operatorResult.value = OperatorResult(false, operator)
            } finally {
                showLoadingDialog.value = false
            }
        }
    }
}

/*
 * Fetches an order's details and its route lines through the Retrofit ApiService and hands both to
 * the screen through LiveData. requestOrderDetail raises showLoadingDialog before launching and
 * lowers it in finally, so the spinner is cleared on success, on a server error and on every
 * exception. requestAllRoutes shows no spinner. Both send a JSON body holding only order_id and
 * run in viewModelScope, so clearing the ViewModel cancels them.
 */
package com.dorronor.shbstaff.viewmodel

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorronor.maplib.model.LineInfoBean
import com.dorronor.shbstaff.model.Data
import com.dorronor.shbstaff.net.ApiService
import com.dorronor.shbstaff.net.RetrofitClient
import com.tencent.bugly.crashreport.CrashReport

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

import org.json.JSONObject

class OrderDetailResult(val data: Data) : Result()

/**
 * Loads one order ("staff/order/detail") and the route lines of the rider's orders
 * ("staff/order/allroute") for the detail screen.
 */
class OrderDetailsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Gets an OrderDetailResult on success and a bare Result holding the exception on failure; a
     * non-zero server error posts nothing here, only a toast.
     */
    val orderDetail = MutableLiveData<Result>()
    val lines = MutableLiveData<List<LineInfoBean>>()
    val showLoadingDialog = MutableLiveData<Boolean>()

    private val apiService: ApiService = RetrofitClient.instance.create(ApiService::class.java)

    fun requestOrderDetail(orderId: String) {
        val param = JSONObject().put("order_id", orderId).toString()
        showLoadingDialog.value = true
        viewModelScope.launch {
            try {
                val response = apiService.requestOrderDetail(param)
                if (response.error == 0) {
                    orderDetail.value = OrderDetailResult(response.data)
                } else {
                    Toast.makeText(getApplication(), response.message, Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                // Cancellation is caught before the generic Exception branch, so a cancelled load
                // is not posted to Bugly as a crash.
                orderDetail.value = Result(e)
            } catch (e: SocketTimeoutException) {
                orderDetail.value = Result(e)
                Toast.makeText(getApplication(), "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
                orderDetail.value = Result(e)
            } finally {
                showLoadingDialog.value = false
            }
        }
    }

    /**
     * No answer, or an error answer, leaves the map without lines.
     */
    fun requestAllRoutes(orderId: String) {
        val param = JSONObject().put("order_id", orderId).toString()
        viewModelScope.launch {
            try {
                val response = apiService.requestAllRoutes(param)
                if (response.error == 0) {
                    lines.value = response.data.items
                }
            } catch (e: Exception) {
                // Every failure, cancellation included, is only printed; nothing is posted and
                // there is no spinner to clear.
                e.printStackTrace()
            }
        }
    }
}

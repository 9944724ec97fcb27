/*
 * Loads the list of report types and submits chat reports over the network, publishing the results
 * through two LiveData fields for an observing screen. Each call launches a coroutine in
 * viewModelScope, so the work stops when the view model is cleared. A nonzero server error code
 * shows the server message as a short toast. A timeout shows a fixed toast, and other unexpected
 * exceptions are printed and sent to Bugly.
 */
package com.dorronor.shbstaff.viewmodel

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorronor.shbstaff.net.ApiService
import com.dorronor.shbstaff.net.RetrofitClient
import com.tencent.bugly.crashreport.CrashReport

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

import org.json.JSONObject

class ChatReportViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set only when the server answers with error 0, so a failed request leaves the previous list
     * in place.
     */
    val reportTypeList = MutableLiveData<List<String>>()
    /**
     * Receives true only for error 0, and false for a nonzero code or any caught exception, so an
     * observer gets an outcome on every path.
     */
    val reportSubmitResult = MutableLiveData<Boolean>()

    private val apiService: ApiService = RetrofitClient.instance.create(ApiService::class.java)

    fun getReportTypeData(){
        viewModelScope.launch {
            try {
                val response = apiService.getReportTypeData()
                if (response.error == 0){
                    reportTypeList.value = response.data
                }else{
                    Toast.makeText(getApplication(),response.message,Toast.LENGTH_SHORT).show()
                }
            }catch (e : CancellationException){
                Toast.makeText(getApplication(),e.message,Toast.LENGTH_SHORT).show()
            }catch (e: SocketTimeoutException){
                Toast.makeText(getApplication(),"网络连接超时，请稍后再试",Toast.LENGTH_SHORT).show()
            }catch (e : Exception){
                e.printStackTrace()
                CrashReport.postCatchedException(e)  // bugly会将这个throwable上报
            }
        }
    }

    fun reportChat(orderId:String, title:String, content:String, msgIds:ArrayList<String>){
        viewModelScope.launch {
            try {
                val msgIdsStr = StringBuffer()
                if (msgIds.isNotEmpty()){
                    // Joins the ids with commas and no trailing comma, e.g. ["7","9","12"] becomes
                    // "7,9,12"; an empty list leaves the text empty.
                    msgIds.forEachIndexed { index, string ->
                        msgIdsStr.append(string).append(if (index < msgIds.size-1) "," else "")
                    }
                }
                // The request body is a JSON string with four fields, and msg_ids is sent as the
                // joined text, not as a JSON array.
                val jsonObject = JSONObject()
                        .put("order_id",orderId)
                        .put("title",title)
                        .put("content",content)
                        .put("msg_ids",msgIdsStr)
                        .toString()
                val response = apiService.chatReportSubmit(jsonObject)
                // The server message is toasted for both success and refusal, and the result is
                // posted after it.
                Toast.makeText(getApplication(),response.message,Toast.LENGTH_SHORT).show()
                reportSubmitResult.value = (response.error == 0)
            }catch (e : CancellationException){
                reportSubmitResult.value = false
                Toast.makeText(getApplication(),e.message,Toast.LENGTH_SHORT).show()
            }catch (e: SocketTimeoutException){
                reportSubmitResult.value = false
                Toast.makeText(getApplication(),"网络连接超时，请稍后再试",Toast.LENGTH_SHORT).show()
            }catch (e : Exception){
                reportSubmitResult.value = false
                e.printStackTrace()
                CrashReport.postCatchedException(e)  // bugly会将这个throwable上报
            }
        }
    }
}

/*
 * Fetches one page of orders filtered by status and publishes it through a single LiveData of
 * Result. A successful reply is wrapped as PageData together with the requested page number. A
 * refusal, cancellation, timeout or other exception is posted as a Result holding an exception, so
 * observers receive a value on every path.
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

class OrderListViewModel(application: Application) : AndroidViewModel(application){
    // 这个使用Result包装, 根据返回result判断是否是成功请求, 内部还会通过PageData封装页面的异常情况判断
    val orderList = MutableLiveData<Result>()

    private val apiService: ApiService = RetrofitClient.instance.create(ApiService::class.java)

    fun requestOrderList(page:Int, status:Int){
        // The parameters are serialized before the coroutine starts, e.g. page 2 and status 1 give
        // {"page":2,"status":1}.
        val param = JSONObject()
                .put("page",page)
                .put("status",status).toString()
        viewModelScope.launch {
            try {
                val baseResponse = apiService.requestOrderList(param)
                if (baseResponse.error == 0){
                    // PageData keeps the requested page number alongside the data, so an observer
                    // can tell which page the rows belong to.
                    orderList.value = PageData(page,baseResponse.data)
                }else {
                    // A refused request is an error result with the server's message, not an empty page.
                    orderList.value = Result(Exception(baseResponse.message))
                    Toast.makeText(getApplication(),baseResponse.message,Toast.LENGTH_SHORT).show()
                }
            }catch (e : CancellationException){
                // Cancellation is posted as an error result without a toast, unlike a timeout.
                orderList.value = Result(e)
            }catch (e:SocketTimeoutException){
                orderList.value = Result(e)
                Toast.makeText(getApplication(),"网络连接超时，请稍后再试",Toast.LENGTH_SHORT).show()
            }catch (e : Exception){
                e.printStackTrace()
                CrashReport.postCatchedException(e)  // bugly会将这个throwable上报
                // The exception is posted after it is reported, so the observer still learns that
                // the request failed.
                orderList.value = Result(e)
            }
        }
    }

}

package com.dorronor.shbstaff.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorronor.shbstaff.net.ApiService
import com.dorronor.shbstaff.net.RetrofitClient

import kotlinx.coroutines.launch

/**
 * The protocol and privacy links and the first-launch text ("magic/privacy"), fetched once when the
 * view model is created; content stays empty when the call fails.
 */
class MyProtocolViewModel : ViewModel() {
    val content = MutableLiveData<ProtocolModel>()

    private val apiService: ApiService = RetrofitClient.instance.create(ApiService::class.java)

    init {
        viewModelScope.launch {
            try {
                val response = apiService.requestProtocol()
                if (response.error == 0) {
                    content.value = response.data
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

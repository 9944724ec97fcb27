package com.dorronor.shbstaff.model

/**
 * The answer of every ApiService call: error 0 is success (the server sends it as text, Gson reads
 * it as a number), message the reason otherwise.
 */
class BaseResponse<T>(val error: Int, val message: String?, val data: T)

package com.dorronor.shbstaff.viewmodel

import com.dorronor.shbstaff.model.OrderListBean

/**
 * What a request delivered: a failure carries its exception; the subclasses carry the data.
 */
open class Result(val exception: Throwable? = null)

/**
 * One page of an order list, with the page number it was asked for.
 */
class PageData(val page: Int, val data: OrderListBean) : Result()

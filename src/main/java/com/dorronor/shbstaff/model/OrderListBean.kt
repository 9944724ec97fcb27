package com.dorronor.shbstaff.model

/**
 * One page of "staff/order/index" and the order counts shown on the tabs and banners (keys
 * wait_qiang, wait_pei, wait_complete, assign, transfer).
 */
class OrderListBean(val items: List<Items> = ArrayList(), val count: HashMap<String, String> = HashMap())

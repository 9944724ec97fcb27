package com.dorronor.shbstaff.fragment

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dorronor.shbstaff.R
import java.io.Serializable

/**
 * Which order list a screen shows: status is what it asks "staff/order/index" for, title names it
 * on a screen of its own.
 */
sealed class OrderListType(val status: Int, @StringRes val title: Int) : Serializable {

    fun obtainOrderFragment(): Fragment = OrderListFragment.newInstance(this)
}

class WaitReceive : OrderListType(1, R.string.待抢单)

class WaitProcess : OrderListType(2, R.string.待取送)

class WaitComplete : OrderListType(3, R.string.待完成)

class Assign : OrderListType(4, R.string.assigned_orders)

class Transfer : OrderListType(5, R.string.transfer_orders)

class History : OrderListType(6, R.string.history_orders)

package com.dorronor.shbstaff.utils

/**
 * What an order button does, carried as the button's tag. OrderOperatorViewModel sends each one to
 * its server API; ApplyTransfer, ConfirmComplete(Song) and ReportingExplain first need a dialog or
 * another screen.
 */
open class OrderOperator(val orderId: String)

/**
 * 抢单. chuCanLabel is the formatted 出餐 time ("" when the order has none, null when it does not
 * format).
 */
class Receive(orderId: String, val chuCanLabel: String?) : OrderOperator(orderId)

class InShop(orderId: String) : OrderOperator(orderId)

class HaveBought(orderId: String) : OrderOperator(orderId)

class HaveTook(orderId: String) : OrderOperator(orderId)

class StartDelivery(orderId: String) : OrderOperator(orderId)

class RefuseOrder(orderId: String) : OrderOperator(orderId)

class ApplyTransfer(orderId: String) : OrderOperator(orderId)

class CancelTransfer(orderId: String) : OrderOperator(orderId)

class ConfirmComplete(orderId: String) : OrderOperator(orderId)

/**
 * The disabled 转派中 button; it sends nothing.
 */
class Transfering(orderId: String) : OrderOperator(orderId)

class ConfirmCompleteSong(orderId: String) : OrderOperator(orderId)

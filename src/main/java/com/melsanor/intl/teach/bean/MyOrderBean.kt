package com.melsanor.intl.teach.bean

/** The order list reply: the orders asked for, and hasMore 0 when there are no others. */
class MyOrderBean {
    var hasMore = 0
    private var orderList: List<Order>? = null

    fun getOrderList() = orderList
}

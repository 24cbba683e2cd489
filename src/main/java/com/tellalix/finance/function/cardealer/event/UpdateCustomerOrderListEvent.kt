package com.tellalix.finance.function.cardealer.event

//订单的列表状态发生了变化
class UpdateCustomerOrderListEvent

package com.tellalix.finance.function.cardealer.event

//我的金额发生的变化
class UpdateAmountEvent

package com.tellalix.finance.function.cardealer.event

//车商信息修改了
class UpdateCarShopEvent

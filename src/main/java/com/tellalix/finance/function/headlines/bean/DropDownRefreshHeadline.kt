package com.tellalix.finance.function.headlines.bean

/**
 * 下拉刷新
 */
class DropDownRefreshHeadline(val position: Int)

package com.tellalix.finance.function.my.bean

/**
 * 关闭某个页面
 *
 */
class FinishMainActivityEvent

package com.tellalix.finance.function.pa.model

/**
 * 描述：解绑成功
 */
class UnbindingEvent {
}

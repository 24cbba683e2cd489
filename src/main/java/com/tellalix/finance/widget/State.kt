/*
 * Five states, STATE_SET through STATE_CHECK_PASSWORD, with no attached data.
 */
package com.tellalix.finance.widget

/**
 * 状态
 */
enum class State {
    STATE_SET,
    STATE_CONFIRM,
    STATE_ERROR,
    STATE_MODIFY,
    STATE_CHECK_PASSWORD,
}

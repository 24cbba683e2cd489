/*
 * Ordered steps of a four-part hand signature, one captured image each.
 */
package com.tellalix.finance.function.contract.bean

enum class HandSignStepEnum {
    STEP_FIRST,
    STEP_SECOND,
    STEP_THIRD,
    STEP_FOURTH,
}

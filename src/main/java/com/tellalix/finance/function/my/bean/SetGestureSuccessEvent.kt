/*
 * Fieldless event; GestureUnlockActivity finishes itself when one is posted on EventBus.
 */
package com.tellalix.finance.function.my.bean

class SetGestureSuccessEvent

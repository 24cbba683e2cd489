/*
 * Fieldless marker type whose class alone carries the meaning, with no data.
 */
package com.tellalix.finance.function.my.bean

class UpdateUserInfoEvent

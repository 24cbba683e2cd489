/*
 * Callback that receives a password through modify.
 */
package com.tellalix.finance.widget

interface IModifyPasswordListener {
    fun modify(password: String)
}

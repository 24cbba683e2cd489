/*
 * Callback that receives a password through onSuccess.
 */
package com.tellalix.finance.widget

interface IPasswordClickListener {
    fun onSuccess(password: String)
}

/*
 * Holds one bound email address with its user and record ids as a network bean.
 */
package com.tellalix.finance.function.pa.model

import com.tellalix.common.network.BaseBean

class EmailBinding : BaseBean() {
    var createTime: String? = null
    var email: String? = null
    var userId: Int = 0
    var id: Int = 0
}

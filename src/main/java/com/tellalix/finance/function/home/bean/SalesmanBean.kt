/*
 * Holds a salesman's id, name, phone and proxy type, all nullable strings.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class SalesmanBean : BaseBean() {
    var id: String? = null
    var name: String? = null
    var phone: String? = null
    var proxyType: String? = null
}

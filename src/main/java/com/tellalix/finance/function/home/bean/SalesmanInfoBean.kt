/*
 * Holds proxy id, name, phone and type as nullable strings, shaped like SalesmanBean.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class SalesmanInfoBean : BaseBean() {
    var proxyId: String? = null
    var proxyName: String? = null
    var proxyPhone: String? = null
    var proxyType: String? = null
}

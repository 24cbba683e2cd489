/*
 * Response bean holding a nullable api code string, built on BaseBean.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class BrApiCodeBean : BaseBean() {

    var apicode: String? = null


}

/*
 * Holds a single nullable year value stored as text, not a number.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class YearBean : BaseBean(){
    var year: String? = null
}

package com.tellalix.finance.function.home.bean

import com.tellalix.model.BaseBean

/**
 * 扫描车架号返回车型信息
 */
class CarModelVinBean : BaseBean() {
    /**
     * Extends the BaseBean from com.tellalix.model, not the network one the other beans use.
     */
    var carModel: String? = null
    var carModelId: String? = null
}

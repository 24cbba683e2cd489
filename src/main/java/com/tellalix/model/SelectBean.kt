/*
 * Open bean that pairs a nullable name with a selected flag, which defaults to false.
 */
package com.tellalix.model

open class SelectBean : BaseBean() {
    var name: String? = null
    var isIsSelect = false
}

/*
 * Mutable, serializable holder of account credentials and connection settings, each a nullable
 * string that stays null until set.
 */
package com.tellalix.lib_qualerex.bean

import java.io.Serializable

class AccountVo: Serializable {
    var url: String? = null
    var account: String? = null
    var password: String? = null
    var token: String? = null
    var queue: String? = null
    var videoScoreThreshold: String? = null
    var netConfig: String? = null
    var serverUrl: String? = null
}

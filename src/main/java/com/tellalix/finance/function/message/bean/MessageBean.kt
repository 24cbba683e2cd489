/*
 * Holds one message record with two field groups: the sms-prefixed fields, which every constructor
 * leaves at their defaults, and type, time, title, content and imgId, which the secondary
 * constructors fill. Equality and hashing both rest on title alone.
 */
package com.tellalix.finance.function.message.bean

import com.tellalix.common.network.BaseBean

class MessageBean : BaseBean {
    var id: String? = null
    var publishTime: String? = null
    var smsDescribe: String? = null
    var smsImage: String? = null
    var smsStatus: Int? = null
    var smsTitle: String? = null
    var smsType: Int = 0
    var smsCount: Int? = 0
    var type: Int = 0
    var time: String? = null
    var title: String? = null
    var content: String? = null
    var imgId: Int? = null

    constructor() : super()

    constructor(type: Int, time: String?, title: String?, content: String?, imgId: Int?) : super() {
        this.type = type
        this.time = time
        this.title = title
        this.content = content
        this.imgId = imgId
    }

    constructor(title: String?, imgId: Int?) : super() {
        this.title = title
        this.imgId = imgId
    }

    // Messages are considered equal when their titles match
    override fun equals(other: Any?): Boolean {
        return other is MessageBean && other.title == this.title
    }

    /**
     * Hashing only the title keeps hashCode consistent with equals; a null title hashes to 0, and
     * two null-titled beans compare equal.
     */
    override fun hashCode(): Int {
        return title?.hashCode() ?: 0
    }
}

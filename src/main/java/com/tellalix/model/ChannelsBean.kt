/*
 * Serializable holder for one channel's code, name, image and order flags.
 */
package com.tellalix.model

class ChannelsBean : BaseBean(){

    var code =0
    var isOrder = false
    var selec = false
    var name: String? = null
    var imgUrl: String? = null
    var isOrderMsg: String? = null
}

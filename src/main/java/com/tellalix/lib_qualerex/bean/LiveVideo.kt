/*
 * Mutable payload pairing device context with a list of FacePeopleInfo entries.
 */
package com.tellalix.lib_qualerex.bean

import java.util.ArrayList

class LiveVideo {
    var lrId = 0
    var network: String? = null
    var location: String? = null
    var appVersion: String? = null
    var os = "android"
    var source = "HSCF"
    var facePeopleVos = ArrayList<FacePeopleInfo>()
}

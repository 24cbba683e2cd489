/*
 * Serializable data class describing one person in a face-sign check; seven Int fields have no
 * defaults and must be passed, while the rest default to empty text, zero or false.
 */
package com.tellalix.lib_qualerex.bean

import java.io.Serializable

data class FacePeople(
    val type: Int = 0,
    val cardFacePath: String? = "",
    val cardBackPath: String? = "",
    val credential: String? = "",
    val cardId: String? = "",
    val name: String? = "",
    val custType: Int,
    val innerGuarantor: Int,
    val customerName: String? = "",
    val faceState: Int,
    val id: Int,
    val custId: Int,
    var liveVideoUrl: String? = "",
    val loanChannel: Int,
    val phone: String? = "",
    val queueName: String? = "",
    var similarityDegree: String = "0",
    var isChecked: Boolean = false,
    var businessId: Int,
    val videoUrl: String? = ""
) : Serializable {

    /**
     * Only a faceState of exactly 1 counts as success, so 0, -1 or any other value returns false.
     */
    fun isFaceSignSuccess(): Boolean {
        return faceState == 1
    }
}

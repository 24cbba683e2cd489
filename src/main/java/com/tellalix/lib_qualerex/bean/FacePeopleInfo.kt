/*
 * Mutable record for one person's face-check entry, collected in the facePeopleVos list of
 * LiveVideo.
 */
package com.tellalix.lib_qualerex.bean

class FacePeopleInfo {
    var id = 0
    var videoName: String? = null//录像名称
    var nickname: String? = null
    var cardBackPath: String? = null
    var cardFacePath: String? = null
    var cardId: String? = null
    var name: String? = null
    var similarityDegree: String? = null
    var type: Int? = null
    var phone: String? = null //手机号
    var queueName: String? = null//队列名称
    var loanChannel = 0
    /**
     * faceStatus starts at -1 rather than the 0 that id and loanChannel default to.
     */
    var faceStatus = -1
    var videoUrl: String? = null
    var liveVideoUrl: String? = null
}

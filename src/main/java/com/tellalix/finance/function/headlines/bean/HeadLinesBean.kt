/*
 * Mutable holder for one headline; the filled constructors both set title and time, one adds
 * content, the other seeCount and src, leaving unset fields null or 0.
 */
package com.tellalix.finance.function.headlines.bean

class HeadLinesBean {
    constructor()
    constructor(title: String?, content: String?, time: String?) {
        this.title = title
        this.content = content
        this.time = time
    }

    constructor(title: String?, seeCount: String?, time: String?, src: Int) {
        this.title = title
        this.time = time
        this.seeCount = seeCount
        this.src = src
    }
    //标题
    var title: String? = null

    var content: String? = null

    //时间
    var time: String? = null

    //阅读量
    var seeCount: String? = null

    var src = 0
}

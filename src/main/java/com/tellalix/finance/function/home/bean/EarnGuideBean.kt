/*
 * Pairs a title with a description; the empty constructor leaves both null.
 */
package com.tellalix.finance.function.home.bean

class EarnGuideBean {

    var title: String? = null

    var descibe: String? = null

    constructor(title: String?, descibe: String?) {
        this.title = title
        this.descibe = descibe
    }

    constructor()
}

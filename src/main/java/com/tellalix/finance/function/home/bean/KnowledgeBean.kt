/*
 * Pairs an integer icon with text and an integer background; each constructor fills a subset, and
 * unset integers stay 0.
 */
package com.tellalix.finance.function.home.bean

class KnowledgeBean {
    var icon: Int = 0
    var content: String? = null
    var bgResource: Int = 0

    constructor() {}

    constructor(icon: Int, content: String?) {
        this.icon = icon
        this.content = content
    }

    constructor(icon: Int, content: String?, bgResource: Int) {
        this.icon = icon
        this.bgResource = bgResource
        this.content = content
    }
}

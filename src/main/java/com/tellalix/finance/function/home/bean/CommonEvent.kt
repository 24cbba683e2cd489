/*
 * Carries an integer event code, such as the companion's login-success and exit-login constants.
 */
package com.tellalix.finance.function.home.bean

class CommonEvent{

    var eventType : Int = 0

    constructor(eventType: Int) {
        this.eventType = eventType
    }

    companion object {
        const val LOGIN_SUCCESS = 0

        const val EXIT_LOGIN = 1
    }

}

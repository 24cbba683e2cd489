/*
 * Carries three non-null strings that must all be supplied at construction.
 */
package com.tellalix.finance.function.home.bean

class StartEstageEvent(var id: String, var icbcBaseId: String, var assurerNo: String) {

}

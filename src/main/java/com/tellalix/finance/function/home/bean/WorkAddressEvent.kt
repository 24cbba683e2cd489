/*
 * Carries a non-null list of address strings, which may itself be empty.
 */
package com.tellalix.finance.function.home.bean

class WorkAddressEvent(var address: List<String>){

}

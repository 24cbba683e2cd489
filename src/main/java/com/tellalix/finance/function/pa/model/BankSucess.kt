/*
 * Declares a class with no members; it carries no data or behaviour.
 */
package com.tellalix.finance.function.pa.model

class BankSucess {
}

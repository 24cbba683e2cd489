/*
 * Declares an empty class; its instances carry no data.
 */
package com.tellalix.finance.function.pa.model

class EmailEvent {
}

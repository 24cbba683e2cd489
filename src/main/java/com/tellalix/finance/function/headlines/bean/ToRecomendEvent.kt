/*
 * Empty class whose type alone carries meaning; it has no fields.
 */
package com.tellalix.finance.function.headlines.bean

class ToRecomendEvent

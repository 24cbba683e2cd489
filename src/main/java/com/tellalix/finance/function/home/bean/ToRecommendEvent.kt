/*
 * Declares an empty class whose only information is its type; it carries no fields.
 */
package com.tellalix.finance.function.home.bean

class ToRecommendEvent {
}

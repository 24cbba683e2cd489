/*
 * Carries no data; RequestObserver posts one to EventBus on token or login rejection.
 */
package com.tellalix.common.network.event

class InvalidTokenEvent {
}

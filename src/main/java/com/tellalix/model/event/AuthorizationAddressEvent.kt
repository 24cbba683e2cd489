/*
 * Carries one mutable, nullable address string as its only payload.
 */
package com.tellalix.model.event

class AuthorizationAddressEvent(var authorizationAddress: String?)

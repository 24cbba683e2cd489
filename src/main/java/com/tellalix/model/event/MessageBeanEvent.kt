/*
 * Carries one immutable Int, toWitchTab, which is fixed at construction.
 */
package com.tellalix.model.event

class MessageBeanEvent(val toWitchTab: Int)

/*
 * Payload-free class whose instances signal by their type alone, carrying no data.
 */
package com.tellalix.model.event

class MessageOnclickEvent

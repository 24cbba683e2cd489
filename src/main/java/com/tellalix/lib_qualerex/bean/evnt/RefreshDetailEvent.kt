/*
 * Empty event class carrying no data; its type alone is the signal.
 */
package com.tellalix.lib_qualerex.bean.evnt

class RefreshDetailEvent()

/*
 * Holds a contact's nullable name and telephone on a BaseBean subclass.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class ContactsBean(var name: String?, var telephone: String?) : BaseBean()

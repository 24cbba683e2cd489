/*
 * Adapts a tab's title and its selected and unselected icon resource ids to the CustomTabEntity
 * interface, returning the stored mutable fields unchanged.
 */
package com.tellalix.finance.function.home.model

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(var title: String, var selectedIcon: Int, var unSelectedIcon: Int) :
    CustomTabEntity {
    override fun getTabTitle(): String {
        return this.title
    }

    override fun getTabSelectedIcon(): Int {
        return this.selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return this.unSelectedIcon
    }
}

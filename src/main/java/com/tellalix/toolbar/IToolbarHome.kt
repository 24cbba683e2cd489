package com.tellalix.toolbar

/**
 * Callbacks for the home toolbar's two actions, one per click.
 */
interface IToolbarHome {
    fun clickChoosy()//选车
    fun clickSearch()//搜索
}

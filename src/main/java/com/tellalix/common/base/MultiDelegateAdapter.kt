package com.tellalix.common.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.util.MultiTypeDelegate

/**
 * Chooses an item layout by item type and leaves binding to a caller-supplied lambda.
 * MultiItemEntity items supply their own type; all other items share DEFAULT_VIEW_TYPE. Layouts
 * are registered through the registerItemType overloads, and setViewBinder must run before any
 * item binds.
 */
class MultiDelegateAdapter<T>(list: List<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(list) {


    init {
        multiTypeDelegate = object : MultiTypeDelegate<T>() {
            override fun getItemType(playble: T): Int {
                // Items that are not MultiItemEntity need a layout under DEFAULT_VIEW_TYPE, which
                // only registerItemType(layout) registers.
                return when (playble) {
                    is MultiItemEntity -> playble.itemType
                    else -> DEFAULT_VIEW_TYPE
                }
            }

        }
    }

    companion object {
        private const val DEFAULT_VIEW_TYPE = -0xff
    }

    lateinit var binder: ((BaseViewHolder, T) -> Unit)

    override fun convert(helper: BaseViewHolder, item: T) {
        // Throws if setViewBinder was never called, because binder is lateinit.
        binder.invoke(helper, item)
    }

    /**
     * 注册item 类型
     * @param params List<Pair<type,layout>>
     */
    fun registerItemType(params: List<Pair<Int, Int>>) {
        // Each pair maps an item type (first) to a layout resource id (second).
        params.forEach {
            multiTypeDelegate
                .registerItemType(it.first, it.second)
        }
    }

    /**
     * 注册单一类型
     * @param layout
     */
    fun registerItemType(layout: Int) {
        multiTypeDelegate
            .registerItemType(DEFAULT_VIEW_TYPE, layout)
    }

    /**
     *item 设置
     *
     */
    fun setViewBinder(block: (BaseViewHolder, T) -> Unit) {
        binder = block

    }
}

/*
 * Multi-type adapter: a subclass fills itemList in setItemType, keyed by view type, with each
 * row's layout and binding variable. Init registers those layouts, and convert sets the item into
 * the variable chosen by the row's type.
 */
package com.tellalix.common.base.adapter

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tellalix.common.base.adapter.bean.ItemBinding

abstract  class BaseVMMultiItemAdapter<T : MultiItemEntity> : BaseMultiItemQuickAdapter<T, BaseVMViewHolder>(
    mutableListOf()
) {

    abstract fun setItemType()
    var itemList: HashMap<Int, ItemBinding> = HashMap<Int, ItemBinding>()

    /**
     * Runs while the object is being built, before subclass properties are set, so setItemType
     * must not rely on them.
     */
    init {
        setItemType()
        if (itemList.size != 0) {
            for (entry in itemList.entries) {
                addItemType(entry.key, entry.value.layoutRes)
            }
        }
    }

    override fun convert(helper: BaseVMViewHolder, item: T) {
        val binding: ViewDataBinding? =
            DataBindingUtil.getBinding(helper.itemView)

        val variableId =itemList[helper.itemViewType]?.variableId
        // A view type missing from itemList leaves the binding's variables as they were.
        variableId?.let {
            binding?.setVariable(it, item)
        }
        binding?.executePendingBindings()
    }

}

/*
 * RecyclerView adapter that puts each item into its row binding's mName variable, so the layout's
 * binding expressions fill the row.
 */
package com.tellalix.common.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter

open class BaseVMAdapter<T> (layoutResId: Int,var  mName: Int) : BaseQuickAdapter<T, BaseVMViewHolder>(layoutResId) {



    override fun convert(helper: com.tellalix.common.base.adapter.BaseVMViewHolder, item: T) {
        val binding=helper.binding
        binding?.setVariable(mName,item)
        // Applies the bindings now, so a recycled row shows its new item in this pass.
        helper.mBinding?.executePendingBindings()
    }

    init {
        openLoadAnimation()
    }

}

/*
 * Holds the data binding created for the row view; binding is a read-only view of mBinding.
 */
package com.tellalix.common.base.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

class BaseVMViewHolder  (view: View) : BaseViewHolder(view){
    var mBinding: ViewDataBinding? = DataBindingUtil.bind(view)
    val binding: ViewDataBinding?
    get() {
        return  mBinding
    }
}

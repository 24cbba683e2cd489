/*
 * Fragment counterpart of the data-binding base activity. BaseFragment.onCreateView calls
 * setContentView, which inflates getLayoutId() into mViewBinding and publishes its root as
 * rootView. It then resolves the Koin ViewModel and calls initVariable, so both lateinit fields
 * are set before onViewCreated.
 */
package com.tellalix.common.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tellalix.common.base.viewModel.BaseViewModel
import com.tellalix.common.utils.ToastUtil
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class BaseDataBindVMFragment<T : BaseViewModel, M : ViewDataBinding> : BaseFragment() {

    // 声明ViewModel
    lateinit var mViewModel: T

    // 声明ViewBinding
    lateinit var mViewBinding: M

    override fun setContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // There is no rootView null check here, so each call inflates anew. attachToRoot is false
        // because the fragment manager adds the returned view to container.
        mViewBinding = DataBindingUtil.inflate<M>(
            inflater,
            getLayoutId(),
            container,
            false
        )
        rootView = mViewBinding.root
        // 初始化 ViewModel
        initViewModel()
        // 初始化成员变量
        initVariable()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun toast(text: String) {
        ToastUtil.toast(activity!!, text)
    }

    /**
     * 初始化viewModel
     */
    private fun initViewModel() {
        // 取第一个父类型的第一个泛型参数作为 ViewModel 的类型
        val tModelClazz: KClass<T> =
            this::class.supertypes[0].arguments[0].type!!.classifier as KClass<T>
        // Same reflection rule as the activity: the concrete fragment must extend this class
        // directly, with the ViewModel type first.
        mViewModel = getViewModel(tModelClazz)

        mViewModel.setRxManager(this) //关联 RxManager
        // Requires the fragment to be attached to an AppCompatActivity; otherwise the cast throws.
        mViewModel.setActivity(this.activity as AppCompatActivity)
    }


    abstract fun initVariable()
}

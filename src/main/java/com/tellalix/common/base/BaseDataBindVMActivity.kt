/*
 * Sets the screen up with data binding, optionally inside a shared toolbar layout, then fetches a
 * Koin ViewModel whose class is read by reflection from the subclass's generic arguments.
 * setContentView runs setView, initViewModel and initVariable in that order, so both lateinit
 * fields are ready when initVariable runs.
 */
package com.tellalix.common.base

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tellalix.common.R
import com.tellalix.common.base.viewModel.BaseViewModel
import com.tellalix.common.utils.ToastUtil
import com.tellalix.toolbar.ToolbarBack
import com.tellalix.toolbar.ToolbarContext
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * @param T 继承BaseViewModel的子类
 * @param M 继承ViewDataBinding的子类
 */
abstract class BaseDataBindVMActivity<T : BaseViewModel, M : ViewDataBinding>(private val contentLayoutId: Int = 0) :
    BaseActivity(contentLayoutId) {
    // 声明ViewModel
    lateinit var mViewModel: T

    // 声明ViewBinding
    lateinit var mViewBinding: M

    /**
     * 是否显示默认header
     */
    open fun hasToolbar(): Boolean{
        return true
    }

    /**
     * 标题展示，返回空时显示 getPageName()
     */
    open fun setToolbarTitle(): String? {
        // An empty or null result makes setView show getPageName() instead.
        return ""
    }

    /**
     * 重新设置标题
     *
     */
    open fun resizeToolbarTitle(text:String) {
        // Does nothing without a toolbar, since toolbarContext is then null.
        toolbarContext?.configure(this, toolbar, text)
    }

    var toolbar: Toolbar? = null
    var toolbarContext: ToolbarContext? = null

    /**
     * 初始化布局方式
     */
    override fun setContentView() {
        setView()
        // 初始化 ViewModel
        initViewModel()
        // 初始化成员变量
        initVariable()
    }

    private fun setView() {
        if (hasToolbar()) {
            val rootView = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            // With attachToRoot true, inflate returns rootView itself, so the lookups below search
            // the whole content frame.
            val root = layoutInflater.inflate(R.layout.common_toolbar, rootView, true)
            val commoncontent = root.findViewById<LinearLayout>(R.id.common_content)
            // The page layout goes inside common_content, below the shared toolbar.
            mViewBinding = DataBindingUtil.inflate<M>(layoutInflater, contentLayoutId, commoncontent, true)
            toolbar = root.findViewById<View>(R.id.toolbar) as Toolbar
            toolbar?.title = ""
            setSupportActionBar(toolbar)
            toolbarContext = ToolbarContext()
            toolbarContext?.setToolBar(ToolbarBack())
            // When setToolbarTitle() is not empty it is called a second time to get the text.
            toolbarContext?.configure(
                this,
                toolbar,
                if (TextUtils.isEmpty(setToolbarTitle())
                ) getPageName() else setToolbarTitle()
            )
            initActionBar()
        } else {
            // Without a toolbar, toolbar and toolbarContext stay null.
            mViewBinding = DataBindingUtil.setContentView(this, contentLayoutId)
            initActionBar()
        }
    }

    open fun initActionBar(){}

    fun toast(msg:String)
    {
        ToastUtil.toast(this, msg)
    }

    /**
     * 初始化viewModel
     */
    @SuppressLint("NewApi")
    private fun initViewModel() {
        // 取第一个父类型的第一个泛型参数作为 ViewModel 的类型
        val tModelClazz:KClass<T> = this::class.supertypes[0].arguments[0].type!!.classifier  as KClass<T>
        // Requires the concrete class to extend this one directly, e.g. LoginActivity :
        // BaseDataBindVMActivity<LoginViewModel, ActivityLoginBinding>, so
        // supertypes[0].arguments[0] is LoginViewModel.
        mViewModel =getViewModel(tModelClazz)

        //关联ViewModel
        mViewModel.setActivity(this )
        //关联 RxManager
        mViewModel.setRxManager(this)

    }


    /**
     * 初始化成员变量
     */
    abstract fun initVariable()
}

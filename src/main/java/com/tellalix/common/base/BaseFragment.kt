/*
 * Base fragment that keeps its inflated layout in rootView, registers with the default EventBus
 * while its view exists, applies an ImmersionBar status-bar style and collects RxJava disposables
 * through RxManager. onCreateView calls setContentView, registers, calls setView and returns
 * rootView. onViewCreated then runs initImmersionBar (when enabled), initActionBar, initView and
 * initData. onDestroyView unregisters from EventBus, and onDestroy clears disposables and releases
 * the immersion bar.
 */
package com.tellalix.common.base

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.R
import com.tellalix.common.manager.RxManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment: Fragment(),RxManager {

    /**
     * 系统状态栏的管理者
     */
    protected var mImmersionBar: ImmersionBar? = null
    /**
     * Kept across view destruction; this class's setContentView inflates only while it is null, so
     * a recreated view returns the same View object.
     */
    protected var rootView: View? = null


    /**
     * 设置根布局
     *
     * @param inflater
     * @param container
     */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        setContentView(inflater, container, savedInstanceState)
        // The isRegistered check keeps a repeated onCreateView from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        println("onCreateView")
        // setView runs after rootView is set but before onViewCreated, so initView has not run
        // yet.
        setView();
        return rootView
    }

    /**
     * 初始化布局方式
     */
    open fun setContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        //防止重复创建
        if (rootView == null) {
            // A layout id of 0 falls back to Fragment's own onCreateView.
            rootView = if (getLayoutId() != 0) {
                inflater.inflate(getLayoutId(), container, false)
            } else {
                super.onCreateView(inflater, container, savedInstanceState)
            }
        }
    }

    /**
     * 页面名字
     */
    abstract fun getPageName():String
    /**
     * 设置视图
     */
    open fun setView(){

    }

    /**
     * 获取layout
     */
    protected abstract fun getLayoutId(): Int

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
        initActionBar()
        println("onViewCreated")
        // 初始化控件
        initView(view)
        //开始页面数据加载工作
        initData()
    }

    /**
     * 初始化控件
     * @param view
     */
    protected abstract fun initView(view: android.view.View?)

    open fun initData()
    {

    }

    open fun initActionBar()
    {

    }

    protected fun setBackDisabled() {
        // view!! throws if called before onCreateView returns or after onDestroyView; a layout
        // without R.id.toolbar makes the call do nothing.
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.navigationIcon = ColorDrawable(Color.TRANSPARENT)
        toolbar?.setNavigationOnClickListener(null)
    }

    protected fun setTitle(title: CharSequence?) {
        val titleView = view!!.findViewById<TextView>(R.id.toolbarTitle)
        titleView?.text = title
    }

    protected fun setTitle(titleId: Int) {
        val titleView = view!!.findViewById<TextView>(R.id.toolbarTitle)
        titleView?.setText(titleId)
    }

    fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(cls, null, requestCode)
    }

    /**
     * The bundle, when given, is copied into the intent's extras; activity!! requires the fragment
     * to be attached.
     */
    fun startActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent()
        intent.setClass(activity!!, cls)
        bundle?.let { intent.putExtras(it) }
        startActivityForResult(intent, requestCode)
    }

    /**
     * clear() disposes every added Disposable but leaves the container usable for new ones, unlike
     * dispose().
     */
    private val disposables = CompositeDisposable()

    override fun addDisposable(disposable: Disposable?) {
        if (null != disposable) {
            disposables.add(disposable)
        }
    }


    fun clearDisposables() {
        disposables.clear()
    }

    fun startActivity(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent()
        intent.setClass(activity!!, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume, onPause and setUserVisibleHint all report to onVisibilityChangedToUser. The
        // lifecycle callbacks report only while the fragment is marked visible, and the hint
        // setter only while resumed, so each change is reported by whichever call comes second.
        if (userVisibleHint) {
            onVisibilityChangedToUser(true, false)
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            onVisibilityChangedToUser(false, false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) {
            onVisibilityChangedToUser(isVisibleToUser, true)
        }
    }

    /**
     * Called when the visibility of this fragment changes.
     *
     * @param isVisibleToUser
     * true if this fragment is visible to user and false otherwise.
     * @param isHappenedInSetUserVisibleHintMethod
     * is this method called in `setUserVisibleHint()` or not. Commonly, the
     * [onResume] and [onPause]
     * will be called after or before `setUserVisibleHint()`, but in some
     * situation the order is unknown. So extra check is needed in your code.
     */
    private fun onVisibilityChangedToUser(
        isVisibleToUser: Boolean,
        isHappenedInSetUserVisibleHintMethod: Boolean
    ) {
    }

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected fun initImmersionBar() {
        // Styles the status bar white with dark icons and pans the window for the soft keyboard;
        // onViewCreated calls it only when isImmersionBarEnabled() is true.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .navigationBarWithKitkatEnable(false)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposables are cleared only here, so subscriptions added for a view outlive
        // onDestroyView until the fragment itself is destroyed.
        disposables.clear()
        if (mImmersionBar != null) {
            mImmersionBar!!.destroy()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (mImmersionBar != null) {
            // Showing a hidden fragment does not pass through onResume, so the status-bar style is
            // reapplied here.
            if (!hidden) {
                mImmersionBar!!.init()
            }
        }
    }

    @Subscribe
    fun onEvent(event: String) {
    }
}

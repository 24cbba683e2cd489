/*
 * Abstract activity base that runs a fixed startup sequence. Window setup and registration with
 * ActivityManager happen before super.onCreate. Then come intent extras, the layout, the immersion
 * bar and EventBus registration, and finally the subclass hooks initView and initData. Subclasses
 * supply the layout, either through the constructor argument or through getLayoutId, and a page
 * name that onResume and onPause report to MobclickAgent. RxJava subscriptions handed in through
 * addDisposable, the EventBus registration and the ImmersionBar are all released in onDestroy,
 * which undoes what onCreate set up.
 */
package com.tellalix.common.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import com.noober.background.BackgroundLibrary
import com.tellalix.common.R
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.manager.RxManager
import com.tellalix.common.utils.exts.hideLoading
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 自定义Activity
 */
abstract class BaseActivity constructor(private var contentLayoutId: Int = 0) : AppCompatActivity(),
    RxManager {
    override fun onCreate(savedInstanceState: Bundle?) {
        BackgroundLibrary.inject(this);
        // This runs before any content view exists, because requestWindowFeature inside
        // doBeforeSetcontentView throws once content has been set.
        doBeforeSetcontentView();
        super.onCreate(null)
        PushAgent.getInstance(this).onAppStart();
        // This runs before setContentView, so a subclass can read extras that decide its layout or
        // later setup.
        getIntentExtras()
        //设置显示的view
        setContentView()
        // mContext is assigned before initView and initData, so both may use it; reading this
        // lateinit field any earlier throws.
        mContext = this
        if (isImmersionBarEnabled()) initImmersionBar()
        //注册EventBus
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    open fun getIntentExtras() {

    }

    /**
     * 获取页面的名称，用于统计。
     */
    abstract fun getPageName(): String

    abstract fun initView()

    /**
     * The constructor id wins. BaseActivity(R.layout.a) shows a even if getLayoutId returns
     * R.layout.b. If both are 0, no view is set here.
     */
    open fun setContentView() {
        if (contentLayoutId != 0) {
            setContentView(contentLayoutId)
        } else if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
    }

    open fun getLayoutId(): Int {
        return 0
    }

    open fun registerSwipeBackHelper(): Boolean {
        return true
    }

    //RxJava，防止内存泄漏
    private val disposables = CompositeDisposable()

    /**
     * Null disposables are ignored, so callers can pass an optional subscription result directly.
     */
    override fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    /**
     * clear disposes every held subscription but keeps the container usable, so addDisposable
     * still works after this call.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    lateinit var mContext: Context
    private var imm: InputMethodManager? = null

    /**
     * 在setContentView前需要执行的操作，包括：
     * 1.initTheme
     * 2.addActivity
     * 3.setFullScreen
     * 等等
     */
    private fun doBeforeSetcontentView() {
        initTheme()
        // This is paired with finishActivity in onDestroy.
        ActivityManager.getAppManager().addActivity(this)
        if (isFullScreen())
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestedOrientation = screenOrientation()
    }


    open fun isFullScreen(): Boolean {
        return false
    }

    // 获取竖屏方向

    open fun screenOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    private fun initTheme() {
    }


    /**
     * 页面显示
     */
    override fun onResume() {
        super.onResume()
        // Pages named "首页" are left out of page-level MobclickAgent tracking. The same check in
        // onPause keeps the start and end calls balanced.
        if (!TextUtils.equals("首页", getPageName())) {
            MobclickAgent.onPageStart(getPageName())
            MobclickAgent.onResume(this)
        }
    }

    /**
     * 页面隐藏
     */
    override fun onPause() {
        super.onPause()
        if (!TextUtils.equals("首页", getPageName())) {
            MobclickAgent.onPageEnd(getPageName())
            MobclickAgent.onPause(this)
        }
    }

    /**
     * 页面销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        //RxJava，防止内存泄漏
        disposables.clear()
        hideLoading();
        imm = null
        // This uses a safe call because mImmersionBar stays null when isImmersionBarEnabled
        // returned false.
        mImmersionBar?.destroy()
        //解除注册
        EventBus.getDefault().unregister(this)
        //压栈，把没用的Activity杀掉
        ActivityManager.getAppManager().finishActivity(this)

    }

    /**
     * 是否可以使用沉浸式，
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
    open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * mImmersionBar is set only by initImmersionBar, so it is null for subclasses that disable the
     * immersion bar.
     */
    var mImmersionBar: ImmersionBar? = null

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected open fun initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
        mImmersionBar?.init()
    }

    @Subscribe
    fun onEvent(event: String) {

    }


    override fun finish() {
        super.finish()
        hideSoftKeyBoard()
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyBoard() {
        // The InputMethodManager is fetched once and cached in imm until onDestroy resets it. When
        // no view has focus, nothing is hidden.
        val localView = currentFocus
        if (imm == null) {
            imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        if (localView != null && imm != null) {
            imm?.hideSoftInputFromWindow(localView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

/*
 * Abstract activity base whose onCreate first configures the window and registers with
 * ActivityManager, then passes the saved state to super.onCreate. It then reads intent extras,
 * sets the layout and calls initView. Only after that are mContext, the immersion bar and EventBus
 * registration set up, with initData last. The layout comes from the constructor argument or from
 * getLayoutId, and getPageName feeds MobclickAgent page tracking in onResume and onPause.
 * onDestroy undoes the onCreate work: held RxJava disposables, the ImmersionBar, the EventBus
 * registration and the ActivityManager entry.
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

abstract class BaseAuthActivity constructor(private var contentLayoutId: Int = 0) :
        AppCompatActivity(), RxManager {

    override fun onCreate(savedInstanceState: Bundle?) {
        BackgroundLibrary.inject(this);
        // This must run before any content view exists, because requestWindowFeature inside it
        // throws once content has been set.
        doBeforeSetcontentView()
        super.onCreate(savedInstanceState)
        PushAgent.getInstance(this).onAppStart();
        // Extras are read before the layout is chosen, so subclasses can use them to pick it.
        getIntentExtras()
        //设置显示的view
        setContentView()
        // initView runs before mContext is assigned and before the immersion bar exists. Inside
        // it, use this rather than mContext, because the lateinit field throws if read that early.
        initView()
        mContext = this
        if (isImmersionBarEnabled()) initImmersionBar()
        //注册EventBus
        EventBus.getDefault().register(this)
        initData()
    }

    open fun getIntentExtras() {

    }

    //RxJava，防止内存泄漏
    private val disposables = CompositeDisposable()

    /**
     * Null disposables are ignored, so an optional subscription result can be passed straight in.
     */
    override fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    /**
     * clear disposes every held subscription but keeps the container reusable, so later
     * addDisposable calls still take effect.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    lateinit var mContext: Context

    /**
     * The constructor id takes priority over getLayoutId. If both are 0, no layout is set and a
     * subclass must install its own view.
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

    /**
     * 在setContentView前需要执行的操作，包括：
     * 1.initTheme
     * 2.addActivity
     * 3.setFullScreen
     * 等等
     */
    private fun doBeforeSetcontentView() {
        initTheme()
        // This is paired with finishActivity in onDestroy, so each created page is also released
        // from ActivityManager.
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

    protected open fun initData() {

    }

    private fun initTheme() {
    }

    /**
     * 获取页面的名称，用于统计。
     */
    abstract fun getPageName(): String
    /**
     * 页面显示
     */
    override fun onResume() {
        super.onResume()
        // Pages named "首页" are skipped for page tracking. onPause uses the same test, so
        // onPageStart and onPageEnd stay paired for all other pages.
        if (!TextUtils.equals("首页", getPageName())) {
            MobclickAgent.onPageStart(getPageName())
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
     * mImmersionBar is protected so subclasses can adjust the bar after initImmersionBar. It is
     * null when the bar is disabled.
     */
    protected var mImmersionBar: ImmersionBar? = null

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

    abstract fun initView()

    @Subscribe
    fun onEvent(event: String) {

    }

    private var imm: InputMethodManager? = null


    override fun finish() {
        super.finish()
        hideSoftKeyBoard()
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyBoard() {
        // imm is created on first use and cleared in onDestroy. With no focused view, the keyboard
        // is left as it is.
        val localView = currentFocus
        if (imm == null) {
            imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        if (localView != null && imm != null) {
            imm?.hideSoftInputFromWindow(localView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

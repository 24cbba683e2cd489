/*
 * Adds loading, empty, error and content page states on top of CommonActivity. After the base
 * class builds the view, initPageStateManager wraps the content region in a PageStateManager. Its
 * retry and empty-view clicks rerun initData, and its empty text comes from setEmptyMsg. The show
 * methods forward to the manager and do nothing while it is null.
 */
package com.tellalix.common.base

import android.view.View
import com.hss01248.pagestate.PageStateConfig
import com.hss01248.pagestate.PageStateManager
import com.tellalix.common.R

abstract class CommonManagerActivity constructor(private val contentLayoutId: Int = 0) : CommonActivity(contentLayoutId) {
    var pageStateManager: PageStateManager? = null

    override fun setContentView() {
        super.setContentView()
        initPageStateManager()
    }

    /**
     * Returns the first child of root that is neither the toolbar nor underLine, for example
     * content from [toolbar, underLine, content]. Returns null when there is no toolbar or no such
     * child.
     */
    open fun getContentView(): View? {
        var contentView: View? = null
        if (hasToolbar()) {
            val count = root.childCount
            for (i in 0 until count) {
                val tempView = root.getChildAt(i)
                if (tempView.id != R.id.toolbar && tempView.id != R.id.underLine) {
                    contentView = tempView
                    break
                }
            }
        }
        return contentView
    }

    open fun initPageStateManager() {
        val contentView = getContentView()
        // A null content view makes the manager wrap the activity itself instead of one region.
        pageStateManager = PageStateManager.initWhenUse(contentView ?: this,
            object : PageStateConfig() {
                override fun onEmtptyViewClicked(emptyView: View) {
                    initData()
                }

                override fun onRetry(retryView: View) {
                    initData()
                }

                override fun emptyMsg(): String {
                    return setEmptyMsg()

                }
            })
    }

    open fun setEmptyMsg(): String {
        return ""
    }


    fun showError(msg: String) {
        pageStateManager?.showError(msg)
    }

    fun showEmpty() {
        pageStateManager?.showEmpty()
    }

    fun showContent() {
        pageStateManager?.showContent()
    }

    fun showLoading() {
        pageStateManager?.showLoading()
    }

}

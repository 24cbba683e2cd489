/*
 * Builds the activity's window content, either by wrapping the content layout under a shared
 * toolbar layout or by setting it directly. The overridden setContentView routes to setView.
 * Subclasses steer setView through hasToolbar, addSwipeRefreshView and setToolbarTitle, and get
 * initActionBar as a hook once the view is set. On the toolbar path, a ToolbarContext with a
 * ToolbarBack strategy configures the toolbar, and root, toolbar and toolbarContext are assigned.
 */
package com.tellalix.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.tellalix.common.R
import com.tellalix.common.utils.ToastUtil
import com.tellalix.toolbar.ToolbarBack
import com.tellalix.toolbar.ToolbarContext

abstract class CommonActivity constructor(private val contentLayoutId: Int = 0) :
    BaseActivity(contentLayoutId) {

    /**
     * Assigned only when hasToolbar() is true; because it is lateinit, reading it otherwise
     * throws.
     */
    lateinit var root: ViewGroup
    var toolbarContext: ToolbarContext? = null
    var toolbar: Toolbar? = null


    override fun setContentView() {
        setView()
    }

    open fun hasToolbar(): Boolean {
        return true
    }


    open fun addSwipeRefreshView(): Boolean {
        return false
    }

    open fun setToolbarTitle(): String? {
        return ""
    }

    /**
     * Does nothing until setView has created toolbarContext, so it has no effect before the view
     * is built or when hasToolbar() is false.
     */
    open fun resizeToolbarTitle(text: String) {
        if (toolbarContext != null) {
            toolbarContext!!.configure(this, toolbar, text)
        }
    }

    private fun setView() {
        if (hasToolbar()) {
            // Inflated without a parent so it becomes the window's content root; the content
            // layout is then attached inside it.
            root =
                LayoutInflater.from(this).inflate(R.layout.common_toolbar, null) as ViewGroup
            // When this returns true, the content layout is not inflated, and root holds only the
            // toolbar layout for the subclass to fill.
            if (!addSwipeRefreshView()) {
                LayoutInflater.from(this).inflate(contentLayoutId, root)
            }
            setContentView(root)
            toolbar = root.findViewById<View>(R.id.toolbar) as Toolbar
            toolbar!!.title = ""
            setSupportActionBar(toolbar)
            this.toolbarContext = ToolbarContext()
            toolbarContext!!.setToolBar(ToolbarBack())
            // A null or empty setToolbarTitle() falls back to getPageName(), so the default ""
            // shows the page name.
            toolbarContext!!.configure(
                this,
                toolbar,
                if (setToolbarTitle().isNullOrEmpty()) getPageName() else setToolbarTitle()
            )
            initActionBar()
        } else {
            if (!addSwipeRefreshView()) {
                setContentView(contentLayoutId)
            }
            initActionBar()

        }
    }

    open fun initActionBar(){

    }

    fun toast(msg: String) {
        ToastUtil.toast(this, msg)
    }
}

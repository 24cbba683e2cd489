/*
 * Builds the fragment's rootView once. With hasToolbar() true, it wraps getLayoutId() under a
 * toolbar layout and installs that toolbar as the host activity's support action bar. Otherwise it
 * inflates the layout plainly against the container. initActionBar runs on both paths. On the
 * toolbar path, a fresh ToolbarContext with a ToolbarFragmentBack strategy then sets the title.
 */
package com.tellalix.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.tellalix.common.R
import com.tellalix.common.utils.ToastUtil
import com.tellalix.toolbar.ToolbarContext
import com.tellalix.toolbar.ToolbarFragmentBack

abstract class CommonFragment : BaseFragment() {
    var mToolbar: Toolbar ?  = null


    override fun setContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {

        // When rootView already exists, nothing is inflated again and the activity's action bar is
        // not reset.
        if (rootView == null) {
            if (hasToolbar()) {
                // Requires the fragment to be attached to an AppCompatActivity; any other host
                // makes the cast throw.
                val compatActivity = activity as AppCompatActivity
                val root = LayoutInflater.from(compatActivity).inflate(
                    R.layout.common_include_fragment_toolbar, null
                ) as ViewGroup

                // The content layout is appended as a child of the toolbar root.
                LayoutInflater.from(compatActivity).inflate(
                    getLayoutId(),
                    root
                )
                rootView = root

                mToolbar = rootView!!.findViewById<View>(R.id.mToolbar) as Toolbar
                mToolbar!!.title = ""
                // Replaces whatever action bar the host activity had with this fragment's toolbar.
                compatActivity.setSupportActionBar(mToolbar)
                initActionBar()
                val toolbarContext =
                    ToolbarContext()
                toolbarContext.setToolBar(ToolbarFragmentBack())
                toolbarContext.configure(
                    compatActivity,
                    mToolbar,
                    if (setToolbarTitle().isNullOrEmpty()) getPageName() else setToolbarTitle()
                )
            } else {
                // Passing false keeps the view detached; the container only supplies layout
                // params.
                rootView = inflater.inflate(getLayoutId(), container, false)
                initActionBar()
            }
        }
    }

    open fun hasToolbar(): Boolean {
        return false
    }

    open fun setToolbarTitle():String?{
        return ""
    }

    fun toast(text: String) {
        // Throws when the fragment is not attached to an activity.
        ToastUtil.toast(activity!!, text)
    }
}

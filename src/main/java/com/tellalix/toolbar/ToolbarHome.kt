/*
 * Home toolbar strategy that clears the toolbar title, inflates the home layout, and sets its
 * title label; it sets no navigation click handler.
 */
package com.tellalix.toolbar

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class ToolbarHome : IToolBar {
    override fun toolbarConfigure(activity: AppCompatActivity?, toolbar: Toolbar?, title: String?) {
        // A null toolbar throws here, before anything is inflated.
        toolbar!!.title = ""
        LayoutInflater.from(activity).inflate(R.layout.common_include_toolbar_home, toolbar)
        //以上代码只负责把布局加载到toolbar上，TextView的显示必须在下面声明
        val mToolBarTitleLabel = toolbar.findViewById<View>(R.id.mToolbarTitleLabel) as TextView
        mToolBarTitleLabel.text = title
        // Unlike the back strategies, this installs the action bar only after inflation, and a
        // null activity throws only at this point.
        activity!!.setSupportActionBar(toolbar)
    }
}

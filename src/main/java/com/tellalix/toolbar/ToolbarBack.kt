/*
 * Back-style toolbar strategy that installs the toolbar as the action bar, inflates the back
 * layout into it, sets its title label, and finishes the activity on a navigation click.
 */
package com.tellalix.toolbar

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class ToolbarBack : IToolBar {
    override fun toolbarConfigure(activity: AppCompatActivity?, toolbar: Toolbar?, title: String?) {
        // A null activity throws here, while a null toolbar fails later at findViewById.
        activity!!.setSupportActionBar(toolbar)
        LayoutInflater.from(activity).inflate(R.layout.common_include_toolbar_back, toolbar)
        //以上代码只负责把布局加载到toolbar上，TextView的显示必须在下面声明
        val mToolBarTitleLabel = toolbar!!.findViewById<View>(R.id.mToolbarTitleLabel) as TextView
        mToolBarTitleLabel.text = title
        // Closes the whole activity.
        toolbar.setNavigationOnClickListener { activity.finish() }
    }
}

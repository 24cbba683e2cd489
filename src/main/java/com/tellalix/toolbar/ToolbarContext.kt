/*
 * Holds the chosen IToolBar strategy and delegates configure to it, so setToolBar must be called
 * before configure.
 */
package com.tellalix.toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class ToolbarContext {
    private var iToolBar: IToolBar? = null
    fun setToolBar(iToolBar: IToolBar?) {
        this.iToolBar = iToolBar
    }

    fun configure(activity: AppCompatActivity?, toolbar: Toolbar?, title: String?) {
        // Throws NullPointerException if no strategy has been set yet.
        iToolBar!!.toolbarConfigure(activity, toolbar, title)
    }
}

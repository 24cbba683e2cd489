/*
 * Strategy contract that lets each toolbar style configure an activity's toolbar and title.
 */
package com.tellalix.toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

interface IToolBar {
    fun toolbarConfigure(activity: AppCompatActivity?, toolbar: Toolbar?, title: String?)
}

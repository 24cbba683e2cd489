/*
 * Extension functions on Context and Fragment that forward loading-dialog and toast calls to
 * LoadingDialog and ToastUtil. The Fragment versions pass their host activity as the context, and
 * do nothing while that activity is null. The Context versions pass the receiver itself.
 */
package com.tellalix.common.utils.exts

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog

fun Context.showLoading() = LoadingDialog.showLoadingDialog(this)
/**
 * Passes no context to LoadingDialog, so hiding works the same from any receiver, including a
 * detached Fragment.
 */
fun Context.hideLoading() = LoadingDialog.hideLoadingDialog()
fun Context.showLoading(msg:String?,cancelable:Boolean)= LoadingDialog.showLoadingDialog(this,msg,cancelable)
/**
 * If activity is null, no dialog is shown and nothing is reported to the caller.
 */
fun Fragment.showLoading() {activity?.let { LoadingDialog.showLoadingDialog(it) }}
fun Fragment.hideLoading() = LoadingDialog.hideLoadingDialog()
fun Fragment.showLoading(msg:String?,cancelable:Boolean) {activity?.let { LoadingDialog.showLoadingDialog(it,msg,cancelable) }}

fun Context.showToast(@StringRes message: Int) = ToastUtil.toast(this,message)
fun Context.showToast(message: CharSequence?) = ToastUtil.toast(this,message)

fun Context.showToastLong(@StringRes message: Int) = ToastUtil.toastLong(this,message)
fun Context.showToastLong(message: CharSequence?) = ToastUtil.toastLong(this,message)

/**
 * exceptMsg defaults to null and is passed through unchanged, next to message.
 */
fun Context.showToastError(message: String?, exceptMsg:String?=null) = ToastUtil.toastError(this,message,exceptMsg)

fun Fragment.showToast(@StringRes message: Int) {activity?.let { ToastUtil.toast(it,message)}}
fun Fragment.showToast(message: CharSequence?) {activity?.let { ToastUtil.toast(it,message)}}
fun Fragment.showToastLong(@StringRes message: Int){activity?.let {  ToastUtil.toastLong(it,message)}}
fun Fragment.showToastLong(message: CharSequence?){activity?.let {  ToastUtil.toastLong(it,message)}}

/**
 * Same as the Context version, but silently skipped when the fragment has no activity.
 */
fun Fragment.showToastError(message: String?, exceptMsg:String?=null){activity?.let {  ToastUtil.toastError(it,message,exceptMsg)}}

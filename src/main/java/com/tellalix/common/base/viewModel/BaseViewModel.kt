/*
 * Base ViewModel holding an activity and an RxManager; each setter must be called before its
 * lateinit field is read, or the read throws.
 */
package com.tellalix.common.base.viewModel

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import com.tellalix.common.manager.RxManager

open class BaseViewModel :ViewModel(){
    lateinit var mActivity: AppCompatActivity
    lateinit var mrxManager:RxManager

    public fun setActivity(activity: AppCompatActivity){
        mActivity=activity
    };
    public fun setRxManager(rxManager: RxManager){
        mrxManager=rxManager
    };
}

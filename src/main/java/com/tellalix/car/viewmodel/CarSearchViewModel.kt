/*
 * Searches car models page by page and runs a loan entry flow, posting results to LiveData that
 * the screen observes. The search reads the mutable keyword and pageNum fields, so callers set
 * them before calling searchCarModel. The card check leads either to the add-card screen or to the
 * auto-repayment check, which picks one of two routes.
 */
package com.tellalix.car.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.tellalix.car.api.CarRepostiory
import com.tellalix.car.bean.CarModelDTO
import com.tellalix.common.base.viewModel.BaseViewModel
import com.tellalix.common.model.CommConstant
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.model.CommonBean

class CarSearchViewModel(private val  repo : CarRepostiory):BaseViewModel(){
    var keyword :String = ""
    var pageNum : Int = CommConstant.PAGE_START
    var carLiveData : MutableLiveData<CarModelDTO> = MutableLiveData()
    var errorLiveData : MutableLiveData<String> = MutableLiveData()

    fun searchCarModel(){
        request(repo.searchCarModel(keyword,pageNum,CommConstant.PAGE_SIZE),mrxManager,{
            carLiveData.postValue(it)
        },{
            // A failure posts the fixed marker "1" rather than the error, so observers learn only
            // that the search failed.
            errorLiveData.postValue("1")
        })
    }

    private var commonBeanLiveData: MutableLiveData<CommonBean> = MutableLiveData()

    /**
     * 判断是否实名认证
     */
    fun hasRealName(): MutableLiveData<CommonBean> {
        //读取登录用户 id
        val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
        request(
            repo.hasRealName(userId?.toLong() ?: -1L),mrxManager, {
                commonBeanLiveData.postValue(it)
            })
        return commonBeanLiveData
    }

    fun cancel(){
        mActivity.finish()
    }

    fun cardList(){
        val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
        request(repo.cardList(userId!!,1),mrxManager,{
            // A null or empty card list opens the add-card screen with type 1; any card moves on
            // to the auto-repayment check.
            if(it!=null&&!it.isEmpty()){
                autoRepayment()
            }else{
                ARouter.getInstance().build("/bank/bankAdd")
                    .withInt("bundle_add_card_type",1)
                    .navigation()
            }
        })
    }

    /**
     * 自动还款
     */
    private fun autoRepayment() {
        request(repo.autoRepayment(),mrxManager,{
            // A null response ends the chain with no navigation.
            it ?: return@request
            if (it.isAutoRepayment){
                //已开通
                ARouter.getInstance().build("/loan/applyLoan")
                    .navigation()
            }else{
                ARouter.getInstance().build("/bank/bankAutomaticAgreement").navigation()
            }
        })
    }
}

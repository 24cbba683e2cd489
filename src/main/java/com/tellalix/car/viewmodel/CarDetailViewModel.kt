/*
 * Backs the car detail screen by reading the chosen brand and series from the launching intent and
 * loading that series' models into LiveData. When the user confirms, the last checked model is
 * recorded in StaticUserInfo and a gated purchase flow begins. That flow routes by stored
 * preferences and server replies to login, QR scanning, a real-name notice, adding a bank card,
 * the withholding agreement or the loan application. Each network step runs inside the previous
 * request callback, so the checks happen strictly in that order.
 */
package com.tellalix.car.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.tellalix.car.adapter.CarDetailAdapter
import com.tellalix.car.api.CarRepostiory
import com.tellalix.car.bean.CarBean
import com.tellalix.common.base.viewModel.BaseViewModel
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.model.StaticUserInfo
import org.greenrobot.eventbus.EventBus
import com.tellalix.model.event.StartAuthenEvent

class CarDetailViewModel(private val repo: CarRepostiory) : BaseViewModel() {

    var carBrandName: ObservableField<String> = ObservableField("")
    var carSericesName: ObservableField<String> = ObservableField("")
    var carModelName: ObservableField<String> = ObservableField("")

    fun getBrandSerices() {
        carBrandName.set(mActivity.intent.getStringExtra("carBrandName"))
        carSericesName.set(mActivity.intent.getStringExtra("carSeriesName"))

        // A missing carSeriesId extra is stored as -1, and carModel reads the same extra with the
        // same default.
        StaticUserInfo.carSeriesId = mActivity.intent.getIntExtra("carSeriesId",-1)
        StaticUserInfo.carSeriesName = carSericesName.get()
    }

    private var carModelLiveData: MutableLiveData<List<CarBean>> = MutableLiveData()
    fun carModel(): MutableLiveData<List<CarBean>> {
        // Each call starts a new request but returns the same LiveData instance, so observers
        // receive every list posted.
        request(repo.carModel(mActivity.intent.getIntExtra("carSeriesId", -1)), mrxManager) {
            carModelLiveData.postValue(it)
        }
        return carModelLiveData
    }

    fun onclick(adapter: CarDetailAdapter) {
        // With several checked items the forEach keeps the last one; with none, data stays null
        // and nothing happens.
        val filter = adapter.data.filter {
            true == it.checked
        }
        var data: CarBean? = null
        filter.forEach {
            data = it
        }
        data?.let {
            tobuy(data!!)
        }
    }

    private fun tobuy(carBean: CarBean) {
        // These fields are written before the login check, so the selection is kept even when the
        // flow leaves for login or QR scanning.
        StaticUserInfo.carModelId = carBean.carDetailId
        StaticUserInfo.carModelName = carBean.carDetailName
        StaticUserInfo.intentCar = carBean.carDetailName.toString()
        carModelName.set(carBean.carDetailName)

            // Login is forced unless the flag is true, so a missing value forces it too.
            val isLogin = PreUtil.getValue<Boolean>("is_login", null)
            if (isLogin != true) {
                ARouter.getInstance().build("/login/login")
                    .withInt("loginType", 9)
                    .navigation()
            } else {
                // The empty default means an absent proxyId counts as missing and sends the user
                // to scan a QR code.
                val proxyId: String? = PreUtil.getValue<String>("proxyId", "")
                if (proxyId.isNullOrEmpty()){
                    ARouter.getInstance().build("/other/scanQRCode").navigation()
                }else{
                val user_id = PreUtil.getValue<String>("user_id", null)
                // A missing user_id is sent to the real-name check as -1.
                request(

                    repo.hasRealName(
                        user_id?.toLong() ?: -1L
                    ), mrxManager
                ) {


                    // Only status 1 counts as real-name verified; a null reply or any other status
                    // shows the notice dialog.
                    if (it != null && it.status == (1)) {
                        StaticUserInfo.intentCar = carBean.carDetailName.toString()
                        StaticUserInfo.carModelId = carBean.carDetailId
                        StaticUserInfo.carModelName = carBean.carDetailName

                        cardList()
                    } else {
                        StaticUserInfo.carModelId = carBean.carDetailId
                        StaticUserInfo.carModelName = carBean.carDetailName

                        StaticUserInfo.intentCar = carBean.carDetailName.toString()

                        val unRealNameNoticeDialog = UnRealNameNoticeDialog()
                        // Confirming the dialog posts a StartAuthenEvent carrying this activity on
                        // the default EventBus.
                        unRealNameNoticeDialog.confirmCallBack {
                            EventBus.getDefault()
                                .post(StartAuthenEvent(mActivity))
                        }
                        unRealNameNoticeDialog.show(mActivity.fragmentManager, "dialog")
                    }
                }

            }
        }

    }

    /**
     * 校验是否有银行卡
     */
    fun cardList() {
        // Looks up the stored user's cards with a second argument of 1; the !! requires a user_id
        // to be present.
        request(
            repo.cardList(
                PreUtil.getValue<String>("user_id", null)!!
                , 1
            ), mrxManager
        ) {
            // A non-empty card list moves on to the auto-repayment check, while a null or empty
            // one opens card adding with bundle_add_card_type 1.
            if (!it.isNullOrEmpty()) {
                autoRepayment()
            } else {
                ARouter.getInstance().build("/bank/bankAdd")
                    .withInt("bundle_add_card_type", 1)
                    .navigation()
            }
        }
    }

    /**
     * 查询代扣状态
     */
    private fun autoRepayment() {
        request(repo.autoRepayment(), mrxManager) {
            it?.let {
                // A null reply does nothing; true opens the loan application and false opens the
                // withholding agreement.
                if (it.isAutoRepayment!!) {
                    ARouter.getInstance().build("/loan/applyLoan")
                        .navigation()
                } else {
                    ARouter.getInstance().build("/bank/bankAutomaticAgreement")
                        .navigation()
                }
            }
        }
    }

}

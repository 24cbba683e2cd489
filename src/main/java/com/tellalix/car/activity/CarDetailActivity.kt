/*
 * Shows a data-bound list of car models and lets the user pick exactly one. initView and initData
 * read the adapter from the binding, so they depend on initVariable having stored the view model
 * and a CarDetailAdapter there. initData loads brand and series and pushes each observed model
 * list into that adapter. EventBus events on the main thread reload the card list, and the options
 * menu opens a customer-service chat.
 */
package com.tellalix.car.activity

import android.content.Intent
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.tellalix.car.BR
import com.tellalix.car.R
import com.tellalix.car.adapter.CarDetailAdapter
import com.tellalix.car.bean.CarBean
import com.tellalix.car.databinding.ActivityCarDetailBinding
import com.tellalix.car.viewmodel.CarDetailViewModel
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseApplication
import com.tellalix.common.base.BaseDataBindVMActivity
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthenSuccessEvent
import com.tellalix.model.event.BankBindEvent
import com.tellalix.model.event.ScanQRCodeEvent
import com.tellalix.model.util.IMUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class CarDetailActivity : BaseDataBindVMActivity<CarDetailViewModel, ActivityCarDetailBinding>(
    R.layout.activity_car_detail
) {
    override fun getPageName(): String {
        return "选择车型"
    }


    override fun initView() {

        // Single selection: the tapped row is checked and every other row is unchecked, e.g.
        // tapping position 2 of 4 leaves only item 2 checked. The cast assumes each item is a
        // CarBean.
        this.mViewBinding.adapter!!.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data
            data.forEachIndexed { i, value ->
                val carBean = value as CarBean
                carBean.checked = i == position
            }
            // Any pick enables Next, and the whole list is refreshed because any row's checked
            // flag may have flipped.
            mViewBinding.tvNext.isEnabled = true
            adapter.notifyDataSetChanged()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bankBind(evnt: BankBindEvent) {
        // 银行卡账户发生变化
        mViewModel.cardList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scanQRCode(evnt: ScanQRCodeEvent) {
        // 微信，支付宝发生变化
        mViewModel.cardList()
    }

    /**来自于车牌验证成功*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startAuthenSuccess(event: AuthenSuccessEvent) {
        // Copies the chosen brand, model and series from the view model into the shared
        // StaticUserInfo before the card list is reloaded.
        StaticUserInfo.carBrandName = mViewModel.carBrandName.get()
        StaticUserInfo.carModelName = mViewModel.carModelName.get()
        StaticUserInfo.carSeriesName = mViewModel.carSericesName.get()
        println(StaticUserInfo.intentCar)
        mViewModel.cardList()
    }

    override fun initData() {
        super.initData()
        mViewModel.getBrandSerices()
        // Each emission replaces the adapter's whole list, and the observer is bound to this
        // activity's lifecycle.
        mViewModel.carModel().observe(this, Observer {
            val adapter = mViewBinding.adapter
            adapter!!.setNewData(it)
        })
    }

    override fun initVariable() {
        mViewBinding.setVariable(BR.vm, mViewModel)
        mViewBinding.setVariable(BR.adapter, CarDetailAdapter())
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only on Lollipop or later and only when an Intent came back, so
        // results with null data are dropped.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&data!=null){
            println("录屏")
            BaseApplication.instance.helperResult(requestCode,resultCode,data);
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds the customer-service item, then lets the base class decide whether the menu is
        // shown.
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the chat for the customer-service item and still passes the item to the base
        // class.
        if (item.itemId == R.id.menu_customer_service) {
            IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

}

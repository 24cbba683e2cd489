/*
 * Shows the car series of one brand in a list and, when a row is tapped, opens CarDetailActivity
 * for that series. The layout binding holds both the view model and a CarSeriesAdapter, which
 * initVariable sets. initData and initView read the adapter back with !!, so they throw unless
 * initVariable has run first. Series data arrives through the view model's carSeries LiveData and
 * replaces the adapter's list, while the brand name comes from the view model's carBrandName
 * field. The toolbar menu has a customer service entry that opens a chat screen.
 */
package com.tellalix.car.activity

import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellalix.car.BR
import com.tellalix.car.R
import com.tellalix.car.adapter.CarSeriesAdapter
import com.tellalix.car.bean.CarBean
import com.tellalix.car.databinding.ActivityCarSeriesBinding
import com.tellalix.car.viewmodel.CarSeriesViewModel
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseDataBindVMActivity
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.util.IMUtils
import org.jetbrains.anko.startActivity

@Route(path = "/car/series")
@ActivityGroupAnno(name = "CREATE_BUSINESS")
class CarSeriesActivity :
    BaseDataBindVMActivity<CarSeriesViewModel, ActivityCarSeriesBinding>(R.layout.activity_car_series) {
    override fun getPageName(): String {
        return "选择车系"
    }

    override fun initData() {
        super.initData()
        mViewModel.getcarBrandName()
        // Each emission replaces the whole adapter list with setNewData rather than appending to
        // it.
        mViewModel.carSeries().observe(this, Observer {
            //加载完成

            mViewBinding.adapter!!.setNewData(it)
        })
    }

    override fun initVariable() {
        mViewBinding.setVariable(BR.vm, mViewModel)
        mViewBinding.setVariable(BR.adapter, CarSeriesAdapter())
    }

    override fun initView() {
        mViewBinding.adapter!!.setOnItemClickListener { adapter, _, position ->

            //存起品牌id与名字

            StaticUserInfo.carBrandId = this@CarSeriesActivity.intent.getIntExtra("brandId", -1)

            // The brand id comes from the launching intent, or -1 when the brandId extra is
            // absent, and is stored with the brand name in StaticUserInfo before navigating.
            StaticUserInfo.carBrandName = mViewModel.carBrandName.get()
            // The cast relies on CarSeriesAdapter being typed to CarBean.
            val bean = adapter.data[position] as CarBean
            // The series id passed on is the bean's carModelId field.
            startActivity<CarDetailActivity>(
                "carSeriesId" to bean.carModelId,
                "carSeriesName" to bean.carModelName,
                "carBrandName" to mViewModel.carBrandName.get()
            )


        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(
            com.tellalix.car.R.menu.menu_customerservice,
            menu
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the customer service item opens chat; every item still goes on to the base handler.
        if (item.itemId == com.tellalix.car.R.id.menu_customer_service) {
            IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Shows the car-info step of the loan application. It takes the application and options beans from
 * the intent and places the new-car or old-car page in its frame, chosen by the application's
 * carType. A cached area list is read once from preferences and kept in beanList.
 */
package com.tellalix.finance.function.home.activity

import android.view.Menu
import android.view.MenuItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.function.home.fragment.SpbcCarInfoNewFragment
import com.tellalix.finance.function.home.fragment.SpbcCarInfoOldFragment
import com.tellalix.model.ApplyLoanPSBCBean
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.util.IMUtils

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class ApplyLoanSPBCCarActivity : CommonActivity(R.layout.activity_apply_loan_spbc_car) {
    lateinit var applyLoanPSBCBean: ApplyLoanPSBCBean
    var applyLoanPSBCOsBean: ApplyLoanPSBCOsBean? = null
    var beanList: List<AddressBean>? = null
    /** The car model the user chose on the car pages. */
    val carModel: CarModel? get() = CarModel(StaticUserInfo.carModelId, StaticUserInfo.carModelName)
    class CarModel(var id: Int = 0, var name: String? = null)

    override fun getPageName() = getString(R.string.title_car_info)

    override fun getIntentExtras() {
        super.getIntentExtras()
        // Both beans are required: each cast throws when its extra is missing.
        applyLoanPSBCOsBean = intent.getSerializableExtra("applyLoanPSBCOsBean") as ApplyLoanPSBCOsBean
        applyLoanPSBCBean = intent.getSerializableExtra("applyLoanPSBCBean") as ApplyLoanPSBCBean
    }

    override fun initView() {
        // The area JSON is parsed only while beanList is null; an empty or missing entry leaves it
        // null.
        if (beanList == null) {
            val json = PreUtil("SP_COOKIE").getValue("area", String::class, null) as String?
            if (!json.isNullOrEmpty()) {
                // The TypeToken keeps the List<AddressBean> element type, which a plain class
                // literal would lose to erasure.
                beanList = Gson().fromJson(json, object : TypeToken<List<AddressBean>>() {}.type)
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        // carType 1 adds the new-car page, and any other value adds the old-car page. The !!
        // throws when the bean has no applyInfo.
        if (applyLoanPSBCBean.applyInfo!!.carType == 1) {
            transaction.add(R.id.frlayout,SpbcCarInfoNewFragment())
        }else{
            transaction.add(R.id.frlayout,SpbcCarInfoOldFragment())
        }
        transaction.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The customer-service item opens the chat, and every item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_customer_service -> IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}

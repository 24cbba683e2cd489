/*
 * Lets the user pick a region from a popup and type a detailed address, then posts both on the
 * default EventBus and closes. Values from PreUtil prefill the region label and detail field. Each
 * popup selection rebuilds two lists, region names and their ids, and hands the id list to PreUtil
 * under "CodeList". Saving appends the typed detail to the name list only. While the popup is
 * showing, any key dismisses it first.
 */
package com.tellalix.finance.function.home.activity

import android.view.KeyEvent
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.WorkAddressCodeEvent
import com.tellalix.finance.function.home.bean.WorkAddressEvent
import com.tellalix.finance.widget.SelectAddressPopupWindow
import kotlinx.android.synthetic.main.activity_select_address.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

//单位地址选择
class AddressSelectActivity : BaseActivity(R.layout.activity_select_address) {
    /**
     * Stays null until the region label is first tapped; each later tap builds and shows a new
     * popup.
     */
    private var pop: SelectAddressPopupWindow? = null
    /**
     * 用于展示用户的选择
     */
    private var addressList: MutableList<String> = mutableListOf()
    /**
     * 返回给后台的code
     */
    private var custCompanyAreaCodeList: MutableList<String> = mutableListOf()

    override fun getPageName(): String = "单位地址"

    override fun initView() {
        iv_toolbar_back.onClick { finish() }
        tv_toolbar.text = getPageName()

        // Prefills only when the stored value is non-null and non-empty.
        if (PreUtil.getValue<String>("adressList", null)?.isNotEmpty()==true) {
            tv_select.text = PreUtil.getValue<String>("adressList", null)
        }

        if (PreUtil.getValue<String>("et_unit_name", null)?.isNotEmpty()==true) {
            et_unit_name.setText(PreUtil.getValue<String>("et_unit_name", null).toString())
        }

        tv_select.onClick {
            try {
                pop = SelectAddressPopupWindow(
                    this@AddressSelectActivity,
                    this@AddressSelectActivity,
                    "请选择所在地区"
                ) {
                    // Both lists are cleared first so they stay index-aligned with the latest
                    // pick, e.g. three levels give three names and three ids.
                    addressList.clear()
                    custCompanyAreaCodeList.clear()
                    val buffer = StringBuffer()
                    it.forEach { address ->
                        buffer.append(address.name)
                        addressList.add(address.name!!)
                        custCompanyAreaCodeList.add(address.id.toString())
                    }
                    PreUtil.setValue("CodeList",custCompanyAreaCodeList)
                    tv_select.text = buffer.toString()
                }
                pop?.showPop(tv_save)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        tv_save.onClick {
            if (et_unit_name.text.isEmpty()){
                ToastUtil.toast(this@AddressSelectActivity, "请输入详细地址")
                return@onClick
            }
            // The name list ends one entry longer than the code list, e.g. three regions give four
            // names and three codes; with no region picked it holds only the detail text.
            addressList.add(et_unit_name.text.toString())
            EventBus.getDefault().post(WorkAddressEvent(addressList))
            EventBus.getDefault().post(WorkAddressCodeEvent(custCompanyAreaCodeList))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (pop != null && pop?.isShowing == true) {
            pop?.dismiss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes every key while the popup is showing, so that key press does not reach the
        // activity's default handling.
        if (pop != null && pop?.isShowing == true) {
            pop?.dismiss()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

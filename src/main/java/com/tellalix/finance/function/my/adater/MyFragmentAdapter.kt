/*
 * Builds the "my" screen list from mixed items: a profile header, a car dealer header and plain
 * menu rows, each bound to its own layout by item type. Both headers open settings from their gear
 * icon, and they send the user to login from the name when the stored "is_login" flag is not true.
 * The car header also opens the assets screen with the shown income once logged in. Menu rows show
 * an icon, a label and a colored content text. The login flag is read from preferences on each
 * click, not at bind time.
 */
package com.tellalix.finance.function.my.adater

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.MyAssetsActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.my.activity.SettingActivity
import com.tellalix.finance.function.my.bean.BaseMultiItem
import com.tellalix.finance.function.my.bean.ItemFragmentBean
import com.tellalix.finance.function.my.bean.ItemHeaderCar
import com.tellalix.finance.function.my.bean.ItemHeaderProfile
import com.tellalix.finance.function.my.bean.MyType

class MyFragmentAdapter(datas: List<BaseMultiItem>) :
    BaseMultiItemQuickAdapter<BaseMultiItem, BaseViewHolder>(datas) {

    /**
     * Each itemType used in the data must map to a layout here, and convert casts by that same
     * type, so a header item must carry the matching type constant.
     */
    init {
        // 0: profile header, 1: car dealer header, 2: list item
        addItemType(BaseMultiItem.type_item, R.layout.item_my_fragment)
        addItemType(BaseMultiItem.type_header_profile, R.layout.header_my_profile)
        addItemType(BaseMultiItem.type_header_car, R.layout.header_my_car_profile)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultiItem) {
        when (item.itemType) {
            BaseMultiItem.type_header_profile -> {
                // This cast relies on type_header_profile being set only on ItemHeaderProfile
                // instances; any other class carrying that type throws ClassCastException.
                val header = item as ItemHeaderProfile
                helper.getView<ImageView>(R.id.ivSet).setOnClickListener {
                    mContext.startActivity(Intent(mContext, SettingActivity::class.java))
                }
                helper.getView<TextView>(R.id.tvUserName).apply {
                    text = header.userName
                    setOnClickListener {
                        // Login opens unless the flag is true, so a missing (null) value opens it
                        // too.
                        val loginInfo = PreUtil("SP_COOKIE").getValue("is_login", Boolean::class, null) as Boolean?
                        if (loginInfo != true) {
                            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                        }
                    }
                }
                helper.setText(R.id.tvMobile, header.mobile)
            }
            BaseMultiItem.type_header_car -> {
                val header = item as ItemHeaderCar
                helper.getView<ImageView>(R.id.ivSet).setOnClickListener {
                    mContext.startActivity(Intent(mContext, SettingActivity::class.java))
                }
                helper.getView<TextView>(R.id.tvUserName).apply {
                    text = header.userName
                    setOnClickListener {
                        // This is the same check as the profile header. The flag is read when
                        // tapped, so a login finished after this row was bound is already seen.
                        val loginInfo = PreUtil("SP_COOKIE").getValue("is_login", Boolean::class, null) as Boolean?
                        if (loginInfo != true) {
                            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                        }
                    }
                }
                helper.setText(R.id.tvTotalIncome, header.totalIncome)
                helper.getView<LinearLayout>(R.id.llAssets).setOnClickListener {
                    // If the login flag was never stored (null), this opens login, not assets.
                    val loginInfo = PreUtil("SP_COOKIE").getValue("is_login", Boolean::class, null) as Boolean?
                    if (loginInfo != true) {
                        mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                    } else {
                        mContext.startActivity(Intent(mContext, MyAssetsActivity::class.java).apply {
                            // The income text shown in the header is passed on unchanged as the
                            // "amount" extra.
                            putExtra("amount", header.totalIncome)
                        })
                    }
                }
            }
            else -> {
                // Every item that is not one of the two header types lands here and is cast to
                // ItemFragmentBean.
                val item = item as ItemFragmentBean
                val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
                ivIcon.setImageResource(item.icon)
                helper.setText(R.id.tvItemName, item.label)

                val tvItemContent = helper.getView<TextView>(R.id.tvItemContent)
                // All three branches set a color because rows are recycled, and leaving one out
                // would carry over the previous row's color. Message center content gets one
                // color, car dealer content gets another only when it reads "前往认证", and everything
                // else gets the default.
                if (item.type == MyType.MESSAGE_CENTER) {
                    tvItemContent.setTextColor(Color.parseColor("#FF2A32"))
                } else if (item.type == MyType.CAR_DEALER && item.content == "前往认证") {
                    tvItemContent.setTextColor(Color.parseColor("#4680FA"))
                } else {
                    tvItemContent.setTextColor(Color.parseColor("#B4B4BE"))
                }

                if (item.content != "") {
                    tvItemContent.text = item.content
                } else {
                    tvItemContent.text = ""
                }
            }
        }
    }
}

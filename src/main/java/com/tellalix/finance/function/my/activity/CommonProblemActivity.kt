/*
 * Builds a help screen from three copies of one included item layout. Each copy gets a title from
 * string resources, opens CommonProblemDetailActivity when tapped as a whole, and shows or hides
 * its ll_is_open section when its title is tapped. All wiring happens in initView, and the only
 * state is each section's visibility.
 */
package com.tellalix.finance.function.my.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 常见问题
 */
class CommonProblemActivity : BaseActivity(R.layout.activity_common_problem) {

    /**
     * Returns the same string that initView puts in the toolbar title.
     */
    override fun getPageName(): String {
        return getString(R.string.common_detail)
    }

    override fun initView() {
        val includeOne = findViewById<View>(R.id.include_one)
        val includeTwo = findViewById<View>(R.id.include_two)
        val includeThree = findViewById<View>(R.id.include_three)

        findViewById<TextView>(R.id.tv_toolbar).text = getString(R.string.common_detail)
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick { finish() }
        // No extras are passed, so the detail screen cannot tell which of the three items opened
        // it.
        includeOne.onClick { startActivity<CommonProblemDetailActivity>() }
        includeTwo.onClick { startActivity<CommonProblemDetailActivity>() }
        includeThree.onClick { startActivity<CommonProblemDetailActivity>() }

        // Every include repeats the same ids, so lookups go through the include view rather than
        // the activity.
        includeOne.findViewById<TextView>(R.id.tv_apply_loan).text = getString(R.string.account_pwd)
        // Toggle rule: VISIBLE becomes GONE, while GONE or INVISIBLE becomes VISIBLE.
        includeOne.findViewById<TextView>(R.id.tv_apply_loan).onClick {
            val openLayout = includeOne.findViewById<LinearLayout>(R.id.ll_is_open)
            openLayout.visibility = if (openLayout.visibility == View.VISIBLE) {
                View.GONE
            } else View.VISIBLE
        }
        // The handlers for includeTwo and includeThree are attached before their titles are set,
        // which does not matter because the handlers only read visibility when clicked.
        includeTwo.findViewById<TextView>(R.id.tv_apply_loan).onClick {
            val openLayout = includeTwo.findViewById<LinearLayout>(R.id.ll_is_open)
            openLayout.visibility = if (openLayout.visibility == View.VISIBLE) {
                View.GONE
            } else View.VISIBLE
        }
        includeTwo.findViewById<TextView>(R.id.tv_apply_loan).text = getString(R.string.apply_loan)
        includeTwo.findViewById<TextView>(R.id.tv_request_one).text = getString(R.string.apply_car)
        includeTwo.findViewById<TextView>(R.id.tv_request_two).text = getString(R.string.re_apply)
        includeThree.findViewById<TextView>(R.id.tv_apply_loan).onClick {
            val openLayout = includeThree.findViewById<LinearLayout>(R.id.ll_is_open)
            openLayout.visibility = if (openLayout.visibility == View.VISIBLE) {
                View.GONE
            } else View.VISIBLE
        }
        includeThree.findViewById<TextView>(R.id.tv_apply_loan).text = getString(R.string.product_use)
        includeThree.findViewById<TextView>(R.id.tv_request_one).text = getString(R.string.input_pwd_noresponse)
        includeThree.findViewById<TextView>(R.id.tv_request_two).text = getString(R.string.click_customer)
    }
}

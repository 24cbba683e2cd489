/*
 * Runs a three-page loan application in a pager that cannot be swiped. The pages are an apply-info
 * fragment, a warrantor fragment and a borrower fragment. initView asks Api.realName for the user
 * id stored in SP_COOKIE. A successful reply fills ccbApplyOrderVo.applyInfo from the reply and
 * from stored preferences, and keeps the card id in idNumber. A failed reply closes the screen.
 * Back, onNewIntent and toFragment move between the pages by index without animation.
 */
package com.tellalix.finance.function.ccb

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.base.CommonFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.ccb.bean.CcbApplyOrderVo
import com.tellalix.finance.function.ccb.fragment.CCBApplyInfoFragment
import com.tellalix.finance.function.ccb.fragment.CCBBorrowerApplyFragment
import com.tellalix.finance.function.ccb.fragment.CCBWarrantorApplyFragment
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.UnScrollViewPager
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.StaticUserInfo

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class ApplyLoanCCBActivity : CommonActivity(R.layout.activity_applyloan_icbc) {

    /**
     * Comes from the intent or is created empty, so the realName callback always has an applyInfo
     * to write into.
     */
    lateinit var ccbApplyOrderVo: CcbApplyOrderVo
    /**
     * Required extra: the unchecked cast throws if "applyLoanPSBCOsBean" is absent.
     */
    lateinit var applyLoanPSBCOsBean: ApplyLoanPSBCOsBean

    /**
     * Set in initView and shown at pager index 2, while the warrantor fragment below is at index
     * 1.
     */
    var ccbBorrowerApplyFragment: CCBBorrowerApplyFragment? = null
    var ccbwarrantorApplyFragment: CCBWarrantorApplyFragment? = null
    //实名信息中的身份证号
    var idNumber: String? = null

    override fun getPageName(): String {
        return "建行进件"
    }

    override fun registerSwipeBackHelper(): Boolean {
        return false
    }

    override fun getIntentExtras() {
        super.getIntentExtras()
        applyLoanPSBCOsBean =
            intent.getSerializableExtra("applyLoanPSBCOsBean") as ApplyLoanPSBCOsBean
        ccbApplyOrderVo = if (intent.getSerializableExtra("ccbApplyOrderVo") != null) {
            intent.getSerializableExtra("ccbApplyOrderVo") as CcbApplyOrderVo
        } else {
            CcbApplyOrderVo()
        }
    }

    override fun initActionBar() {
        toolbar!!.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initView() {
        // A missing user id is sent as an empty string, not as null.
        val user_id = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")
        Api.realName(user_id ?: "")
            .request(
                this,
                {
                    // Without OK status and data, nothing is written to the order and the screen
                    // stays open.
                    if (it != null && it.status == Api.OK && it.data != null) {
                        val bean = it.data
                        if (bean != null) {
                            ccbApplyOrderVo.applyInfo.apply {
                                userId = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")!!.toInt()
                                name = bean.name
                                phone = StaticUserInfo.mobile ?: PreUtil.getValue<String>("mobile", null, "SP_COOKIE")
                                proxyId =
                                    PreUtil.getValue<String>("proxyId", null, "SP_COOKIE")!!.toInt()
                                proxyName =
                                    PreUtil.getValue<String>("proxyName", null, "SP_COOKIE")
                                proxyPhone =
                                    PreUtil.getValue<String>("proxyPhone", null, "SP_COOKIE")
                                // These fixed values are written on every successful load and
                                // replace whatever the incoming order held.
                                type = 9
                                businessChannel = 1
                            }
                            // Stays null until the request succeeds, so readers must allow for
                            // null.
                            idNumber = bean.cardId
                        }
                    }
                },
                {
                    // Any request error closes the activity and then shows the error message.
                    finish()
                    ToastUtil.toast(mContext, it.message)
                })
        // This list order fixes the page indices used everywhere else: 0 is apply info, 1 is
        // warrantor, 2 is borrower.
        val ccbApplyInfoFragment = CCBApplyInfoFragment()
        ccbwarrantorApplyFragment = CCBWarrantorApplyFragment()
        ccbBorrowerApplyFragment = CCBBorrowerApplyFragment()
        //将Fragment放入数组
        val fragments: ArrayList<CommonFragment> = arrayListOf(
            ccbApplyInfoFragment, ccbwarrantorApplyFragment!!, ccbBorrowerApplyFragment!!
        )
        var vp_content = findViewById<UnScrollViewPager>(R.id.vp_content)
        // A limit of 3 keeps all three pages alive on either side, so the fragments keep their
        // entered data while the user moves between pages.
        vp_content!!.setOffscreenPageLimit(3)
        vp_content = findViewById(R.id.vp_content)
        // getItem returns the prebuilt instances, so the pager shows the same objects held in the
        // fields above.
        vp_content!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        findViewById<UnScrollViewPager>(R.id.vp_content)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Each selection retitles the toolbar and runs initActionBar again, so the
                // navigation arrow still routes to onBackPressed.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            resizeToolbarTitle("申请信息")
                            initActionBar()
                        }
                        1 -> {
                            resizeToolbarTitle("担保人身份信息")
                            initActionBar()
                        }
                        2 -> {
                            resizeToolbarTitle("共借人信息")
                            initActionBar()
                        }
                    }
                }
            })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent delivered to this instance jumps straight to the warrantor page.
        findViewById<UnScrollViewPager>(R.id.vp_content).setCurrentItem(1, false)
    }


    override fun onBackPressed() {
        // From the warrantor or borrower page, back returns to page 0 rather than to the previous
        // page, and only page 0 closes the screen.
        when (findViewById<UnScrollViewPager>(R.id.vp_content).getCurrentItem()) {
            0 -> {
                finish()
            }
            1 -> {
                findViewById<UnScrollViewPager>(R.id.vp_content).setCurrentItem(0, false)
            }
            2 -> {
                findViewById<UnScrollViewPager>(R.id.vp_content).setCurrentItem(0, false)
            }
        }

    }

    /**
     * Callers pass the page index from the order set in initView, for example 2 for the borrower
     * page.
     */
    fun toFragment(item: Int) {
        findViewById<UnScrollViewPager>(R.id.vp_content).setCurrentItem(item, false)
    }
}

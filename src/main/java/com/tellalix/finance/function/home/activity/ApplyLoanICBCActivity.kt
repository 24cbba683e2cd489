/*
 * Runs a four-page loan application form as fragments in a view pager, all held in one list that
 * the activity owns. The application bean comes from the intent or, if absent, is created empty
 * and filled from a real-name lookup for the stored user id. The bean, loan id and lender beans
 * are public mutable fields that other code can read and change. Back navigation from any later
 * page returns to the first page and refreshes it, and a new intent jumps to the second page.
 */
package com.tellalix.finance.function.home.activity

import android.content.Intent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.function.home.fragment.ApplyInfoFragment
import com.tellalix.finance.function.home.fragment.InWarrantorApplyFragmentSecond
import com.tellalix.finance.function.home.fragment.SpouseApplyFragment
import com.tellalix.finance.function.home.fragment.WarrantorApplyFragment
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.UnScrollViewPager
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.CommonBean
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_applyloan_icbc.*

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class ApplyLoanICBCActivity : CommonActivity(R.layout.activity_applyloan_icbc) {

    override fun getPageName() = "申请信息"

    override fun registerSwipeBackHelper() = false

    // Assigned from the "appcarloanVO" extra when that extra exists, otherwise created in
    // initView; reading it before either happens throws.
    lateinit var applyLoanBean: ApplyCarLoanVO
    var cOsBean: ApplyLoanPSBCOsBean? = null
    // Stays 0 when the intent carries no "loanId".
    var loanId = 0
    var spouseLVOB: ApplyCarLoanVO.LenderVOsBean? = null
    var warrantorLVOB: ApplyCarLoanVO.LenderVOsBean? = null
    var inwarrantorLVOB: List<ApplyCarLoanVO.LenderVOsBean> = mutableListOf()

    // Page order matters: positions 0–3 match the branches in onPageSelected and onBackPressed,
    // and index 0 is cast to ApplyInfoFragment in several methods, so reordering breaks those
    // casts.
    val fragments: ArrayList<BaseFragment> = arrayListOf(
            ApplyInfoFragment(),
            SpouseApplyFragment(),
            WarrantorApplyFragment(),
            InWarrantorApplyFragmentSecond()
    )

    override fun getIntentExtras() {
        super.getIntentExtras()
        //贷款id
        loanId = getIntent().getIntExtra("loanId", 0);
        // Assigning only when the extra exists leaves the lateinit field unset otherwise, which is
        // what initView checks with isInitialized.
        if (getIntent().getSerializableExtra("appcarloanVO") != null) {
            applyLoanBean = getIntent().getSerializableExtra("appcarloanVO") as ApplyCarLoanVO
        }
        cOsBean = getIntent().getSerializableExtra("applyLoanOsBean") as ApplyLoanPSBCOsBean
        Log.e("ppp", "===" + loanId)
    }

    override fun initActionBar() {
        toolbar!!.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Each time the activity resumes while the first page is showing, that page's btnClick is
        // run again.
        if (vp_content.currentItem == 0) {
            (fragments[0] as ApplyInfoFragment).btnClick()
        }
    }

    override fun initView() {
        // Only an application with no bean passed in fetches real-name data; the bean is created
        // empty first so it exists while the request is pending.
        if (!::applyLoanBean.isInitialized) {
            applyLoanBean = ApplyCarLoanVO()
            //获取用户实名认证信息数据
            val userId: String? = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
            request(Api.realName(userId ?: ""), this, success = { t: CommonBean? ->
                t?.let {
                    if (it.status == Api.OK) {
                        it.data?.let {
                            applyLoanBean?.name = it.name
                            applyLoanBean?.cardId = it.cardId
                            applyLoanBean?.certStartDate = it.certStartDate
                            applyLoanBean?.certEndDate = it.certEndDate
                            applyLoanBean?.issueDept = it.issueDept
                            applyLoanBean?.address = it.address
                            applyLoanBean?.cardFacePath = it.cardFacePath
                            applyLoanBean?.cardBackPath = it.cardBackPath
                            // Only a positive "bundle_loanChannel" extra is copied into the bean,
                            // so 0 or a missing extra leaves its existing loanChannel untouched.
                            if (intent.getIntExtra("bundle_loanChannel", 0) > 0) {
                                applyLoanBean?.loanChannel = intent.getIntExtra("bundle_loanChannel", 0)
                            }
                            // The certificate dates are also written to preferences, separately
                            // from the bean.
                            PreUtil.setValue("certStartDate", it.certStartDate)
                            PreUtil.setValue("certEndDate", it.certEndDate)
                        }
                    }
                }
            }, error = {
                finish()
                ToastUtil.toast(mContext, it.message)
            })
        }
        // With four pages, a limit of 3 keeps every page alive, so no fragment is torn down while
        // moving between pages.
        vp_content.offscreenPageLimit = 3
        vp_content.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]

            // A restored fragment takes the place of the pre-built one in the list.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position)
                fragments[position] = fragment as BaseFragment
                return fragment
            }
        }
        vp_content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page sets its own toolbar title and re-attaches the navigation click listener.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        resizeToolbarTitle("申请信息")
                        initActionBar()
                    }
                    1 -> {
                        resizeToolbarTitle("配偶身份信息")
                        initActionBar()
                    }
                    2 -> {
                        resizeToolbarTitle("送行担保人信息")
                        initActionBar()
                    }
                    3 -> {
                        resizeToolbarTitle("内担保人信息")
                        initActionBar()
                    }
                }
            }
        })
    }

    // Any new intent delivered to this activity switches to page 1 without animation.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        vp_content.setCurrentItem(1, false)
    }

    // Pages 1–3 go back to page 0 and refresh it instead of closing, so only page 0 finishes the
    // activity.
    override fun onBackPressed() {
        when (vp_content.currentItem) {
            0 -> finish()
            1 -> {
                vp_content.setCurrentItem(0, false)
                Applyrefresh()
            }
            2 -> {
                vp_content.setCurrentItem(0, false)
                Applyrefresh()
            }
            3 -> {
                vp_content.setCurrentItem(0, false)
                Applyrefresh()
            }
        }
    }

    fun Applyrefresh() {
        (fragments[0] as ApplyInfoFragment).refresh()
    }

    // The first page is refreshed before switching; for example, toFragment(2) refreshes page 0
    // and then shows page 2 without animation.
    fun toFragment(item: Int) {
        (fragments[0] as ApplyInfoFragment).refresh()
        vp_content.setCurrentItem(item, false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The customer-service item opens the chat screen, and the result still comes from the
        // superclass.
        if (item.itemId == R.id.menu_customer_service) IMUtils.goChatActivity(this)
        return super.onOptionsItemSelected(item)
    }
}

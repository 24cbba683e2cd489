/*
 * Walks a user through the loan application in a two-page ViewPager, an application-info page and
 * a personal-info page, which share the beans this activity holds. The options bean must arrive in
 * the intent. When no application bean comes with it, a new one is made and the user's real-name
 * record, looked up by the stored user id, is copied into its applyInfo. Back presses and the
 * toolbar arrow step from the second page to the first, and only then close the activity. The
 * pages fill their fields through getOptionPicker, which chains one list dialog per level and
 * remembers each picked code's shown name for getOptionRValue.
 */
package com.tellalix.finance.function.home.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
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
import com.tellalix.finance.function.home.fragment.SpbcApplyInfoFragment
import com.tellalix.finance.function.home.fragment.PickerDictionary
import com.tellalix.finance.function.home.fragment.SpbcApplyPersonalInfoFragment
import com.tellalix.finance.network.Api
import com.tellalix.model.ApplyLoanPSBCBean
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_applyloan_icbc.*

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class ApplyLoanSPBCActivity : CommonActivity(R.layout.activity_applyloan_icbc) {
    // Both pages are made once here and handed out by index by the pager adapter, so index 0 is
    // the application-info page and index 1 the personal-info page.
    val fragments = arrayListOf<CommonFragment>(
            SpbcApplyInfoFragment(), SpbcApplyPersonalInfoFragment()
    )
    // Options bean from the intent; fromDict reads the non-region picker lists out of it.
    var applyLoanPSBCOsBean: ApplyLoanPSBCOsBean? = null
    // Application bean the pages fill in; it stays null until getIntentExtras or initView sets it.
    var applyLoanPSBCBean: ApplyLoanPSBCBean? = null
    override fun getPageName() = "申请信息"

    override fun hasToolbar() = true

    override fun registerSwipeBackHelper() = false

    override fun getIntentExtras() {
        super.getIntentExtras()
        // The options bean is required: the cast throws when the extra is missing.
        applyLoanPSBCOsBean = intent.getSerializableExtra("applyLoanPSBCOsBean") as ApplyLoanPSBCOsBean
        if (intent.getSerializableExtra("applyLoanPSBCBean") != null) {
            applyLoanPSBCBean = intent.getSerializableExtra("applyLoanPSBCBean") as ApplyLoanPSBCBean
        }
    }

    override fun initActionBar() {
        // This runs again on every page change, so the back arrow always goes through the
        // page-aware onBackPressed.
        toolbar!!.setNavigationOnClickListener { onBackPressed() }

    }

    override fun initView() {
        // Only a fresh application is prefilled; a bean passed in keeps its own data.
        if (applyLoanPSBCBean == null) {
            applyLoanPSBCBean = ApplyLoanPSBCBean()
            // With no stored user id, the lookup is sent with an empty string.
            val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
            Api.realName(userId ?: "").request(this, {
                // Each field is set through applyInfo?., so nothing is copied when the new bean
                // has no applyInfo.
                if (it != null) {
                    if (it.status == Api.OK && it.data != null) {
                        it.data?.let {
                            applyLoanPSBCBean?.apply {
                                applyInfo?.name = it.name
                                applyInfo?.cardId = it.cardId
                                applyInfo?.certStartDate = it.certStartDate
                                applyInfo?.certEndDate = it.certEndDate
                                applyInfo?.issueDept = it.issueDept
                                applyInfo?.address = it.address
                                applyInfo?.nation = it.nation
                                applyInfo?.sex = it.sex
                            }
                        }

                    }
                }
            }, {
                // A failed lookup closes the activity and shows the error message.
                finish()
                ToastUtil.toast(mContext, it.message)
            })
        }
        // A limit of 2 keeps both pages alive, so switching pages does not destroy the other
        // page's views.
        vp_content.offscreenPageLimit = 2
        vp_content.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount() = fragments.size


        }
        vp_content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page 0 gets getPageName as its title, and page 1 falls to the else branch and gets
            // the personal-info title.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        resizeToolbarTitle(if (position == 0) getPageName() else getString(R.string.title_personal_info))
                        initActionBar()
                    }
                    2 -> {
                        resizeToolbarTitle(getString(R.string.title_car_info))
                        initActionBar()
                    }
                    3 -> {
                        resizeToolbarTitle(getString(R.string.title_car_info))
                        initActionBar()
                    }
                    else -> {
                        resizeToolbarTitle(getString(R.string.title_personal_info))
                        initActionBar()
                    }
                }
            }

        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Starting this activity again with a new intent lands on the personal-info page without a
        // scroll animation.
        vp_content.setCurrentItem(1, false)
    }

    // Page 1 steps back to page 0, and only page 0 closes the activity.
    override fun onBackPressed() {
        when (vp_content.currentItem) {
            0 -> finish()
            1 -> vp_content.setCurrentItem(0, false)
            2 -> vp_content.setCurrentItem(1, false)
            3 -> vp_content.setCurrentItem(1, false)

        }
    }

    // Lets the pages move the pager without an animation.
    fun toFragment(item: Int) {
        vp_content.setCurrentItem(item, false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // The customer-service item opens the chat, and every item is still passed to the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_customer_service -> IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    // Option pickers of the personal-info page: one list dialog per level (the region tree from
    // Api.getArea, the other dictionaries from applyLoanPSBCOsBean); the callback gets the picked
    // node of each level (null where a level has no entries).
    fun getOptionPicker(dict: String, callback: (PickerDictionary) -> Unit) = pickOption(dict, 1) { callback(it[0]!!) }
    // levels defaults to 2. done fires only once both levels are picked, so the !! cannot fail
    // while levels stays 2.
    fun getOptionPicker(dict: String, levels: Int = 2, callback: TwoLevels) = pickOption(dict, levels) { callback.picked(it[0]!!, it[1]!!) }
    // A fun interface, so a one-parameter lambda ({ it }) resolves to the plain one-level picker.
    fun interface TwoLevels { fun picked(one: PickerDictionary, two: PickerDictionary) }
    // Three-slot variant: levels the chain did not reach come in as null.
    fun getOptionPicker(dict: String, levels: Int, callback: (PickerDictionary?, PickerDictionary?, PickerDictionary?) -> Unit) = pickOption(dict, levels) { callback(it[0], it.getOrNull(1), it.getOrNull(2)) }

    // Loads the top-level options, from the server for the PSBC_registered_living dictionary and
    // from the options bean otherwise, then starts the chain of dialogs.
    private fun pickOption(dict: String, levels: Int, done: (List<PickerDictionary?>) -> Unit) {
        val show = { options: List<PickerDictionary> -> pickLevel(options, levels, emptyList(), done) }
        if (dict == PickerDictionary.PSBC_registered_living) Api.getArea(7).request(this, { show(PickerDictionary.fromAreas(it)) })
        else show(PickerDictionary.fromDict(dict, applyLoanPSBCOsBean))
    }

    // Shows one dialog per level and recurses into the picked node's children, with the picked
    // list grown by one. A dismissed dialog ends the chain without calling done.
    private fun pickLevel(options: List<PickerDictionary>, levels: Int, picked: List<PickerDictionary>, done: (List<PickerDictionary?>) -> Unit) {
        // Example with levels 3: a province and then a city are picked, and the city has no
        // children. Options is then empty with two picked, so done gets [province, city, null].
        // With levels 2 and an empty second level, done is never called.
        if (picked.size == levels || options.isEmpty()) {
            // A region may end before its third level; the other pickers need every level.
            if (picked.size == levels || (levels == 3 && picked.isNotEmpty())) done(picked + arrayOfNulls<PickerDictionary>(levels - picked.size))
            return
        }
        AlertDialog.Builder(this).setItems(options.map { it.codeName }.toTypedArray()) { _, i ->
            pickedNames[options[i].code] = options[i].codeName
            pickLevel(options[i].children, levels, picked + options[i], done)
        }.show()
    }

    // Maps each picked code to its shown name. pickLevel fills it and getOptionRValue reads it,
    // and it lasts as long as the activity.
    private val pickedNames = HashMap<String, String>()

    // The shown value (codeName) of a picked option's code (or of one of the given nodes); the
    // code itself when it is unknown.
    fun getOptionRValue(code: String, children: List<PickerDictionary>): String =
        pickedNames[code] ?: children.firstOrNull { it.code == code }?.codeName ?: code
}

/*
 * Four-tab screen: tab 0 shows an InfoFragment and tabs 1 to 3 each show a QaFragment built with
 * its tab index, all hosted in contentFrame. Each tab click goes through radioCheck, which marks
 * one of the four IndicatorsRadioButtons and then lets addFragment create the fragment on first
 * use and swap visibility with the previous tab. Fragments are cached in the fragments array and
 * tagged "tab0" to "tab3" so they can be found again after the activity is recreated.
 */
package com.elnoria.hschefu.shop.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.fragment.InfoFragment
import com.elnoria.hschefu.shop.fragment.QaFragment
import com.elnoria.hschefu.shop.widget.IndicatorsRadioButton

class InfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "资讯问答"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnRight).visibility = View.INVISIBLE

        initData()
    }

    override fun getLayoutResource(): Int {
        return R.layout.act_infolist
    }

    private fun initData() {
        // After recreation the FragmentManager already holds the tagged fragments. Putting them
        // back into the array and hiding them keeps tabs from overlapping and stops addFragment
        // from adding a second copy. On a first start every lookup gives null and the transaction
        // is empty.
        val restore = supportFragmentManager.beginTransaction()
        for (i in fragments.indices) {
            fragments[i] = supportFragmentManager.findFragmentByTag("tab$i")?.also { restore.hide(it) }
        }
        restore.commit()
        // This opens tab 0 every time, so a restored screen also returns to the first tab.
        radioCheck(0)
        findViewById<IndicatorsRadioButton>(R.id.radio1).setOnClickListener {
            radioCheck(0)
        }
        findViewById<IndicatorsRadioButton>(R.id.radio2).setOnClickListener {
            radioCheck(1)
        }
        findViewById<IndicatorsRadioButton>(R.id.radio3).setOnClickListener {
            radioCheck(2)
        }
        findViewById<IndicatorsRadioButton>(R.id.radio4).setOnClickListener {
            radioCheck(3)
        }
    }

    /**
     * Index of the tab now shown. addFragment hides this fragment before showing the new one.
     */
    private var lastNum = 0
    /**
     * Slot i holds tab i's fragment, or null until it is first created or restored.
     */
    private val fragments = arrayOfNulls<Fragment>(4)
    private fun radioCheck(position: Int) {
        when (position) {
            0 -> {
                findViewById<IndicatorsRadioButton>(R.id.radio1)?.checked(true)
                findViewById<IndicatorsRadioButton>(R.id.radio2)?.checked(false)
                findViewById<IndicatorsRadioButton>(R.id.radio3)?.checked(false)
                findViewById<IndicatorsRadioButton>(R.id.radio4)?.checked(false)
            }
            1 -> {
                findViewById<IndicatorsRadioButton>(R.id.radio2)?.checked(true)
                findViewById<IndicatorsRadioButton>(R.id.radio1)?.checked(false)
                findViewById<IndicatorsRadioButton>(R.id.radio3)?.checked(false)
                findViewById<IndicatorsRadioButton>(R.id.radio4)?.checked(false)
            }
            2 -> {
                findViewById<IndicatorsRadioButton>(R.id.radio3)?.checked(true)
                findViewById<IndicatorsRadioButton>(R.id.radio2)?.checked(false)
                findViewById<IndicatorsRadioButton>(R.id.radio1)?.checked(false)
                findViewById<IndicatorsRadioButton>(R.id.radio4)?.checked(false)
            }
            3 -> {
                findViewById<IndicatorsRadioButton>(R.id.radio4)?.checked(true)
                findViewById<IndicatorsRadioButton>(R.id.radio1)?.checked(false)
                findViewById<IndicatorsRadioButton>(R.id.radio2)?.checked(false)
                findViewById<IndicatorsRadioButton>(R.id.radio3)?.checked(false)
            }

        }
        addFragment(position)
    }

    /**
     * On the first call, lastNum and position are both 0, so fragment 0 is added, hidden and shown
     * in one transaction and ends up visible. Clicking tab 2 next creates
     * QaFragment.newInstance(2), adds it as "tab2", hides fragment 0 and shows the new one.
     */
    private fun addFragment(position: Int) {
        val tran = supportFragmentManager.beginTransaction()
        if (fragments[position] == null) {
            if (position == 0) {
                fragments[position] = InfoFragment()
            } else {
                fragments[position] = QaFragment.newInstance(position)
            }
            tran.add(R.id.contentFrame, fragments[position]!!, "tab$position")
        }
        tran.hide(fragments[lastNum]!!).show(fragments[position]!!).commit()
        lastNum = position
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}

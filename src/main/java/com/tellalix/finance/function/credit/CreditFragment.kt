/*
 * Drives the credit page shown from the fragment_credit layout. initView attaches click handlers
 * that open the loan-apply, repayment and add-bank-card activities, and seeds the credit gauge
 * with fixed values. setUserVisibleHint replays the gauge animation and counts the credit number
 * up each time the page is shown, but only once its view exists.
 */
package com.tellalix.finance.function.credit

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.tellalix.common.base.BaseFragment
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyConfirmActivity
import com.tellalix.finance.function.my.activity.RepaymentActivity
import com.tellalix.finance.function.xhg.AddBankCardActivity
import com.tellalix.finance.widget.TemCustomCreditView
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class CreditFragment : BaseFragment() {
    override fun getPageName(): String {
        return "信用"
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_credit
    }

    /**
     * Each time the page becomes visible with its view created, the gauge animation and the
     * number count-up replay. Hiding the page does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // setUserVisibleHint can be called before the view is created, when requireView would
        // throw, so the animation is skipped then.
        if (isVisibleToUser && view != null) {
            requireView().findViewById<TemCustomCreditView>(R.id.credit_view).startAnimation()
            val animator = ValueAnimator.ofInt(0, 276)
            animator.duration = 800
            animator.addUpdateListener {
                // The safe call on view skips frames that arrive after the view is destroyed
                // instead of crashing.
                view?.findViewById<TextView>(R.id.tv_credit_number)?.text =
                    animator.animatedValue.toString()
            }
            animator.start()
        }
        // Super runs after the animation and for both visible and hidden calls.
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun initView(view: View?) {
       requireView(). findViewById<TextView>(R.id.tv_apply_loan).onClick {
           // A click while the fragment has no context is ignored.
           context?.let { context ->
               context.startActivity<ApplyConfirmActivity>()
           }
        }
        requireView().findViewById<TextView>(R.id.tv_immediately_pay).onClick {
            context?.let { context ->
                context.startActivity<RepaymentActivity>()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_band_card).onClick {
            context?.let { context ->
                context.startActivity<AddBankCardActivity>()
            }
        }
        requireView().findViewById<TemCustomCreditView>(R.id.credit_view).initData(36, 24, 274)
    }

}

/*
 * Lists the code names of cOsBean's ICBC_IS_BUY entries in a two-column grid dialog shown with a
 * fade, then writes the picked name to tv_ICBC_IS_BUY and its code to applyLoanBean.icbcIsBuy.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.tellalix.finance.R
import com.tellalix.finance.widget.GridLayoutDialogFramgment

// Shows a grid dialog with the purchase type options from cOsBean.
fun ApplyInfoFragment.applyInfoFragmentInitView7(){
    val title="代购类型"
    val datas = arrayListOf<String>().apply {
        cOsBean?.ICBC_IS_BUY?.forEach {
            this.add(it.codeName!!)
        }
    }
    val dialog =
        GridLayoutDialogFramgment.newInstance(title,2,datas,activity.localClassName)
    val ft = activity.supportFragmentManager.beginTransaction()
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    // The clicked index is reused on ICBC_IS_BUY because datas was filled from that list in the
    // same order.
    dialog.show(ft, title) { index, _ ->
        view!!.findViewById<TextView>(R.id.tv_ICBC_IS_BUY).text = cOsBean?.ICBC_IS_BUY?.get(index)!!.codeName
        // A code that is not numeric makes toInt throw NumberFormatException.
        activity.applyLoanBean?.icbcIsBuy = cOsBean?.ICBC_IS_BUY?.get(index)!!.code!!.toInt()
    }
}

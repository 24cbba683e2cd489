/*
 * Handles a choice from a list: it shows the chosen text in tv_daigou and hides or shows the
 * ll_is_daigou block based on the position.
 */
package com.tellalix.finance.function.home.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tellalix.finance.R

class ApplyInfoFragmentInitView7Lambda2(private val outer: ApplyInfoFragmentInitView7) : (String, Int) -> Unit {
    override fun invoke(item: String, position: Int) {
        //0 本人操作 1 他人代办
        outer.fragment.requireView().findViewById<TextView>(R.id.tv_daigou).text = item
        // Only position 0 hides the block; any other position, such as 1, shows it.
        outer.fragment.requireView().findViewById<LinearLayout>(R.id.ll_is_daigou).visibility = if (position == 0) View.GONE else View.VISIBLE
    }
}

/*
 * Writes the chosen production date string into tv_car_production_date, and throws if the fragment
 * has no view.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R

class ProductionDateSelectedLambda(private val owner: ProductionDatePickerLauncher) :
    (String) -> Unit {

    override fun invoke(t: String) {
        owner.fragment.view!!.findViewById<TextView>(R.id.tv_car_production_date).text = t
    }
}

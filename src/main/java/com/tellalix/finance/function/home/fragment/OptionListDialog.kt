package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tellalix.finance.R

/**
 * A list of options for one field of the used-car info page: the picked name goes into the
 * field, its code into the field's tag (and into salerType for the dealer type).
 */
class OptionListDialog(private val type: Int, private val options: List<PickerDictionary>, private val fragment: SpbcCarInfoOldFragment) {
    companion object {
        const val TYPE_SALER_TYPE = 1
        const val TYPE_ENERGY_TYPE = 2
        const val TYPE_TECHNICAL_CONDITION = 3
        const val TYPE_COLOR = 4
    }

    fun show() {
        val field = fragment.requireView().findViewById<TextView>(when (type) {
            TYPE_SALER_TYPE -> R.id.tv_car_shop_address
            TYPE_ENERGY_TYPE -> R.id.tv_car_energy_type
            TYPE_TECHNICAL_CONDITION -> R.id.tv_car_technical_condition
            else -> R.id.tv_car_color
        })
        AlertDialog.Builder(fragment.requireContext()).setItems(options.map { it.codeName }.toTypedArray()) { _, i ->
            field.text = options[i].codeName
            field.tag = options[i].code
            if (type == TYPE_SALER_TYPE) fragment.salerType = options[i].code
        }.show()
    }
}

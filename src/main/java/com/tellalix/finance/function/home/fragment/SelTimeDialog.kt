package com.tellalix.finance.function.home.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellalix.finance.R
import java.util.Calendar

/**
 * A date picker for a date field of the used-car info page, told apart by its title: the
 * production date ("出厂") or else the licence month. The field shows the date as yyyy-MM-dd.
 */
class SelTimeDialog(private val title: String = "") : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = Calendar.getInstance()
        val field = if (title.contains("出厂")) R.id.tv_car_production_date else R.id.tv_car_card_time
        return DatePickerDialog(requireContext(), { _, year, month, day ->
            requireActivity().findViewById<TextView>(field)?.text = String.format("%04d-%02d-%02d", year, month + 1, day)
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).apply { setTitle(title) }
    }
}

/*
 * Shows a bottom-sheet dialog fragment where the user picks an integer on a wheel, then passes the
 * choice as a string to a callback. showDialog stores the title, range and callback in companion
 * fields and shows a new instance. onCreateView reads those fields to fill the wheel, and onStart
 * styles the window. Because these settings are shared statics, each showDialog call overwrites
 * them for every instance, and onDestroy clears the callback.
 */
package com.tellalix.common.widget

import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.tellalix.common.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class NumberPickerDialog : DialogFragment() {

    /**
     * Holds the current selection. It is reset to the range start in onCreateView, so confirming
     * without scrolling returns that start value.
     */
    var number: String = "0"

    companion object {

        private var position = 0
        private var untilIndex = 0

        private var mTitle: String? = null
        internal var confirm: ((String) -> Unit)? = null

        /**
         * index is the first value and untilIndex is exclusive, so the defaults give 0 to 30,
         * which is 31 items. If untilIndex is not greater than index, the list is empty.
         */
        fun showDialog(fragmentManager: FragmentManager, title: String, confirm: (String) -> Unit, index: Int = 0, untilIndex: Int = 31) {
            this.confirm = confirm
            position = index
            this.untilIndex = untilIndex
            mTitle = title
            NumberPickerDialog().show(fragmentManager, "tag")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.dialog_numberpicker, container, false)
        // Confirm passes the latest selection to the stored callback, if one is set, and then
        // closes the dialog.
        v.findViewById<TextView>(R.id.tv_select_sure).onClick {
            confirm?.invoke(number)
            dismiss()
        }
        v.findViewById<TextView>(R.id.select_address_close_title).text = mTitle
        v.findViewById<WheelView>(R.id.number_picker).isCyclic = false
        val mOptionsItems = ArrayList<String>()
        number = "$position"
        (position until untilIndex).mapTo(mOptionsItems) { it.toString() }
        v.findViewById<WheelView>(R.id.number_picker).adapter = ArrayWheelAdapter(mOptionsItems)
        // The listener receives a wheel position that indexes mOptionsItems, so with the items "1"
        // to "4", position 2 gives "3".
        v.findViewById<WheelView>(R.id.number_picker).setOnItemSelectedListener {
            number = mOptionsItems[it]
        }
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the static callback so that it does not keep this fragment's caller alive after
        // the fragment is gone.
        confirm = null
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.transparent)
                val wlp = window.attributes
                // Places the dialog at the bottom at full width, with a transparent background and
                // a slide animation style.
                wlp.gravity = Gravity.BOTTOM
                wlp.windowAnimations = R.style.ios_dialog_bottom
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = wlp
            }
        }
    }
}

/*
 * Shows a bottom-anchored dialog that lists strings in a grid and reports the tapped string and
 * its index. getDialog packs the title, column count and list into the fragment arguments.
 * onCreateView reads them back, sets up a GridLayoutManager and installs the adapter, while show
 * stores the selection callback. A tap on an item equal to the fragment's tag only shows a toast;
 * any other tap invokes the callback and closes the dialog.
 */
package com.tellalix.finance.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

class GridLayoutDialog : DialogFragment() {
    private var title: String? = null
    private var items: ArrayList<String> = arrayListOf()
    private var rv: RecyclerView? = null
    private var callback: ((item: String, position: Int) -> Unit)? = null

    companion object {
        /**
         * Values travel through arguments, so they are available again if the fragment is
         * recreated.
         */
        fun getDialog(title: String?, lineSize: Int, datas: ArrayList<String>) = GridLayoutDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                // Used as the grid's span count, so 3 lays the items out in rows of three.
                putInt("lineSize", lineSize)
                putStringArrayList("datas", datas)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_grid_layout, container, false)
        rv = v.findViewById(R.id.rv_louver)
        arguments?.run {
            title = getString("title")
            rv?.layoutManager = GridLayoutManager(context, getInt("lineSize"))
            // The list is required here; getDialog always stores it, so it is only missing when
            // the fragment was built another way.
            items = getStringArrayList("datas")!!
        }
        v.find<TextView>(R.id.tv_title).text = title
        v.find<ImageView>(R.id.iv_close).onClick {
            dismiss()
        }
        setAdapter(items)
        return v
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The transparent background plus bottom gravity and match-parent width make the
            // layout span the screen bottom.
            setBackgroundDrawableResource(R.color.transparent)
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }


    private fun setAdapter(colors: List<String>) {
        val adapter = GridLayoutAdapter(colors)
        rv?.run {
            this.adapter = adapter
        }

        adapter.setOnItemClickListener { item: String, position: Int ->
            if (item == tag) {
                ToastUtil.toast(activity!!, "${item}只能选择一次！")
            } else {
                // If no callback was stored, for example after the fragment was recreated, the tap
                // only dismisses.
                callback?.invoke(item, position)
                dismiss()
            }
        }
    }


    fun show(transaction: FragmentTransaction, tag: String?, callback: (item: String, position: Int) -> Unit) {
        // The callback is set after show commits, which is early enough because it is read only
        // when an item is tapped.
        super.show(transaction, tag)
        this.callback = callback
    }

    /**
     * Binds each string to a text view and forwards clicks with that string and its position to
     * the listener.
     */
    private class GridLayoutAdapter(val colorList: List<String>) : RecyclerView.Adapter<GridLayoutAdapter.ColorHolder>(),
        AnkoLogger {
        var listener: ((item: String, position: Int) -> Unit)? = null
        var context: Context? = null

        fun setOnItemClickListener(listener: ((item: String, position: Int) -> Unit)) {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: ColorHolder, position: Int) {
            bindColorType(holder, position)
        }

        fun bindColorType(holder: ColorHolder, position: Int) {
            holder.title.text = colorList[position]
            // The position is captured at bind time and is passed to the listener together with
            // the item at that index.
            holder.rootView.setOnClickListener { listener?.invoke(colorList[position], position) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
            if (context == null) context = parent.context
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_grid_layout, parent, false)
            return ColorHolder(view)
        }

        override fun getItemCount(): Int {
            return colorList.size
        }


        class ColorHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: TextView = rootView.find(R.id.title)
        }
    }
}

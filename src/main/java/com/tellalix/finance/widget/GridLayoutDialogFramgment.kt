/*
 * Shows a bottom-anchored dialog that lays a list of strings out in a grid and lets the user pick
 * either one item or several. newInstance packs the title, column count, strings and mode into the
 * arguments Bundle, and onCreateView unpacks them and builds the grid adapter. In single mode,
 * tapping an item sends its text and index to the callback stored by show and closes the dialog.
 * In multi mode, taps toggle check marks in showData, a list the adapter shares and edits in
 * place, and the OK button reports every checked text with its index to the callback stored by
 * showMutli.
 */
package com.tellalix.finance.widget

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.sdk25.coroutines.onClick

class GridLayoutDialogFramgment : DialogFragment() {

    private var louvers: ArrayList<String> = arrayListOf()
    private var isMulti = false
    private var title: String? = null
    private var clName: String? = null
    /**
     * Only invoked in single mode; it stays null unless show gets past super.show without an
     * exception.
     */
    private var callback: ((String, Int) -> Unit)? = null
    private var multiCallback: ((List<String>, List<Int>) -> Unit)? = null
    private var rvLouver: RecyclerView? = null
    /**
     * Built in setAdapter during onCreateView and handed by reference to LouverAdapter, so the OK
     * handler reads the check marks the adapter wrote into it.
     */
    private lateinit var showData: MutableList<Pair<String, Boolean>>

    companion object {

        /**
         * @param title dialog title（弹窗标题）.
         */
        fun newInstance(title: String?, lineSize: Int, datas: ArrayList<String>, clName: String? = null, isMulti: Boolean = false): GridLayoutDialogFramgment {
            // These keys must match the ones onCreateView reads back; "clName" is only written
            // when it is non-null, so a null name reads back as null either way.
            val framgment = GridLayoutDialogFramgment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("lineSize", lineSize)
            bundle.putBoolean("isMulti", isMulti)
            if (clName != null) bundle.putString("clName", clName)
            bundle.putStringArrayList("datas", datas)
            framgment.arguments = bundle
            return framgment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_filter_louver, container, false)
        rvLouver = v.findViewById(R.id.rv_louver)
        val ivClose = v.findViewById<ImageView>(R.id.iv_close)
        val tvOk = v.findViewById<TextView>(R.id.tv_ok)
        val tvTitle = v.findViewById<TextView>(R.id.tv_title)
        title = arguments?.getString("title")
        clName = arguments?.getString("clName")
        // Without arguments the dialog falls back to single mode and the OK button stays hidden.
        isMulti = arguments?.getBoolean("isMulti") ?: false
        tvTitle.text = title
        v.findViewById<View>(R.id.v_empty).onClick {
            dismiss()
        }
        // 1. 从Bundle解出 lineSize
        // 2. 为RecyclerView实例化一个GridLayoutManager, 列数为lineSize
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The span count is the "lineSize" argument, so lineSize 3 with 7 strings gives rows
            // of 3, 3 and 1.
            val layoutManager = GridLayoutManager(context, arguments?.getInt("lineSize") ?: 0)
            rvLouver?.layoutManager = layoutManager
        }
        // 3. 解出string array
        louvers = arguments?.getStringArrayList("datas") ?: arrayListOf()
        ivClose.onClick {
            dismiss()
        }
        if (isMulti) tvOk.visibility = View.VISIBLE
        tvOk.onClick {
            // Checked pairs become (text, index), unchecked ones become ("", index), and every
            // empty text is then dropped. For [("A",true),("B",false),("C",true)] this gives names
            // [A, C] and indices [0, 2], and a checked empty string is dropped as well.
            val result = showData.mapIndexed { index, pair -> if (pair.second) pair.first to index else "" to index }.filter { it.first.isNotEmpty() }
            multiCallback?.invoke(result.map { it.first }, result.map { it.second })
            dismiss()
        }
        setAdapter(louvers)
        return v
    }

    override fun onStart() {
        super.onStart()
        // Clears the window background and pins the dialog to the bottom edge at full width, with
        // its height fitted to the content.
        dialog?.window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            val wlp = it.attributes
            wlp.gravity = Gravity.BOTTOM
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = wlp
        }
    }

    private fun setAdapter(list: List<String>) {
        showData = list.map { it to false }.toMutableList()
        val adapter = LouverAdapter(showData, isMulti)
        rvLouver?.adapter = adapter
        adapter.setOnItemClickListener { louver, index ->
            if (louver == tag) {
                context?.let { ToastUtil.toast(it, louver + "只能选择一次！") }
                return@setOnItemClickListener
            }
            callback?.invoke(louver, index)
            dismiss()
        }
    }

    /**
     * A null manager does nothing, and any exception raised while building or showing is dropped
     * without a message.
     */
    fun show(manager: FragmentManager?, tag: String?, callback: (String, Int) -> Unit) {
        manager?.let {
            try {
                val ft = it.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                show(ft, tag, callback)
            } catch (e: Exception) {
            }
        }
    }

    fun show(transaction: FragmentTransaction, tag: String?, callback: (String, Int) -> Unit) {
        try {
            super.show(transaction, tag)
            // The callback is assigned only after super.show returns. The transaction commits
            // later, so the callback is in place before any item can be tapped.
            this.callback = callback
        } catch (e: Exception) {
            println(e.message.toString())
        }
    }

    fun showMutli(manager: FragmentManager?, tag: String?, multiCallback: (List<String>, List<Int>) -> Unit) {
        manager?.let {
            try {
                val ft = it.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                showMutli(ft, tag, multiCallback)
            } catch (e: Exception) {
            }
        }
    }

    fun showMutli(transaction: FragmentTransaction, tag: String?, multiCallback: (List<String>, List<Int>) -> Unit) {
        try {
            super.show(transaction, tag)
            this.multiCallback = multiCallback
        } catch (e: Exception) {
        }
    }

    /**
     * Shows each pair's text and check state. In multi mode a tap toggles the pair, and in single
     * mode it forwards the text and position to listener.
     */
    private class LouverAdapter(val list: MutableList<Pair<String, Boolean>>, val isMulti: Boolean) : RecyclerView.Adapter<LouverAdapter.ColorHolder>(), AnkoLogger {

        var context: Context? = null

        // 2. 点击事件
        var listener: ((String, Int) -> Unit)? = null

        fun setOnItemClickListener(listener: (String, Int) -> Unit) {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: ColorHolder, position: Int) {
            holder.title.text = list[position].first
            holder.title.isChecked = list[position].second
            holder.rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (isMulti) {
                        // The pair is rebuilt from the text on screen and the inverse of the
                        // view's current check mark. notifyItemChanged then rebinds that row, so
                        // the CheckedTextView shows the new state.
                        list[position] = holder.title.text.toString() to !holder.title.isChecked
                        notifyItemChanged(position)
                    } else
                        listener?.invoke(list[position].first, position)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
            if (context == null) context = parent.context
            // 1. 加载布局
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_louver, parent, false)
            return ColorHolder(view)
        }

        override fun getItemCount() = list.size

        class ColorHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: CheckedTextView = rootView.findViewById<CheckedTextView>(R.id.title)
        }

    }

}

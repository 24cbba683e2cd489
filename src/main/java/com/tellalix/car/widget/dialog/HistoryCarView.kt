/*
 * Shows a list of car strings in a popup-style view. addList stores the list and three callbacks,
 * then builds the adapter, so nothing is listed until it is called. Tapping a row hands that
 * string to callback and hides the view. A row's close icon drops the entry and reports it through
 * delback. The footer button calls eliback and hides the view.
 */
package com.tellalix.car.widget.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.car.R

import org.jetbrains.anko.sdk25.coroutines.onClick

class HistoryCarView : LinearLayout {
    /**
     * Set only by addList; reading it earlier throws because it is lateinit.
     */
    lateinit var beanList: List<String>
    var callback: ((car: String) -> Unit)? = null

    var delback: ((car: String) -> Unit)? = null

    var eliback: (() -> Unit)? = null
    lateinit var contentView: View
    var adapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    constructor(context: Context) : super(context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pup_car_history, null)
        addView(contentView)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pup_car_history, null)
        addView(contentView)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pup_car_history, null)
        addView(contentView)
    }


    /**
     * Each call builds a new adapter and replaces the previous one on the RecyclerView.
     */
    fun addList(beanList: List<String>, callback: ((car: String) -> Unit), delback: (car: String) -> Unit, eliback: (() -> Unit)) {
        this.beanList = beanList
        this.callback = callback
        this.delback = delback
        this.eliback = eliback
        initAdapter()
    }

    private fun initAdapter() {

        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_car_history_item, beanList) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val titleTv = helper.itemView.findViewById(R.id.tv_title) as TextView

                titleTv.text = item


                val closeTv = helper.itemView.findViewById(R.id.iv_close) as ImageView
                // Removes a single history entry
                closeTv.onClick {
                    // Removes only the first equal string, so if "A" appears twice, one tap leaves
                    // one "A".
                    this@HistoryCarView.adapter?.data?.remove(item)
                    delback?.invoke(item)
                    // A full refresh is needed because the removal shifts the positions of every
                    // later row.
                    this@HistoryCarView.adapter?.notifyDataSetChanged()
                }
            }
        }
        // The position indexes the adapter's current data, so it stays correct after rows are
        // deleted.
        adapter!!.setOnItemClickListener { _, _, position ->
            callback?.invoke(adapter!!.data[position])
            visibility = View.GONE
        }
        val footView = LayoutInflater.from(context).inflate(R.layout.adapter_car_history_footer, null)

        val delTv = footView.findViewById<View>(R.id.tv_del)

        // Footer button clears the whole history
        delTv.onClick {
            eliback?.invoke()
            visibility = View.GONE
        }

        // The footer sits below the rows, so it comes after the last entry.
        adapter?.addFooterView(footView)


        // The adapter is attached only after the footer is added, so the first layout already
        // includes it.
        val mRecycTV = contentView.findViewById(R.id.rv_histtory) as RecyclerView
        mRecycTV.adapter = adapter

    }


}

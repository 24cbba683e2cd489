/*
 * Shows a numbered list of question-and-answer pairs from QaBean items, where tapping a row's
 * header hides or shows its answer. Every row starts expanded. The click handler writes each
 * toggle into the collapsed set, and onBindViewHolder reads that set to restore the row's state
 * when views are recycled. The arrow icon always follows the answer's visibility: top_arrow_up
 * while the answer is shown and top_arrow while it is hidden.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CityBean
import com.elnoria.hschefu.shop.bean.QaBean

class ExpandebleAdapter(var list: List<QaBean>) : RecyclerView.Adapter<ExpandebleAdapter.ContentViewHolder>() {

    var listener: ((CityBean) -> Unit)? = null

    /**
     * Holds the positions whose answer is hidden. A position missing from the set counts as
     * expanded, so an empty set shows every answer.
     */
    private val collapsed = mutableSetOf<Int>()

    fun setOnItemClickListener(listener: (CityBean) -> Unit) {
        this.listener = listener
    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var check_layout: View = rootView.findViewById(R.id.check_layout)
        var qa_num: TextView = rootView.findViewById(R.id.qa_num) as TextView
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
        var textContent: TextView = rootView.findViewById(R.id.text_content) as TextView
        var ima: ImageView = rootView.findViewById(R.id.row) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ContentViewHolder {
        var view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_expande_list_item, parent, false)
        return ContentViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ContentViewHolder?, position: Int) {

        // Numbering is one-based, so position 0 shows Q1 and position 4 shows Q5.
        holder!!.qa_num.text = "Q${position + 1}"
        holder.textTitle.text = list[position].qa_question
        holder.textContent.text = list[position].qa_answer

        // Answer visibility is restored from the per-position state on bind; the arrow is
        // matched to that state.
        holder.textContent.visibility = if (position in collapsed) View.GONE else View.VISIBLE
        if (holder.textContent.visibility == View.VISIBLE) {
            holder.ima.setImageResource(R.mipmap.top_arrow_up)
        } else {
            holder.ima.setImageResource(R.mipmap.top_arrow)
        }

        // Toggles the answer and the arrow icon
        holder.check_layout.setOnClickListener {
            // The expanded state is kept per position in the adapter, not in the QaBean list.
            if (holder.textContent.visibility == View.VISIBLE) {
                // adapterPosition is read when the click happens rather than taken from the bound
                // position. This records the correct entry even if the row has moved since it was
                // bound.
                collapsed.add(holder.adapterPosition)
                holder.textContent.visibility = View.GONE
                holder.ima.setImageResource(R.mipmap.top_arrow)
            } else {
                collapsed.remove(holder.adapterPosition)
                holder.textContent.visibility = View.VISIBLE
                holder.ima.setImageResource(R.mipmap.top_arrow_up)
            }
        }

    }

}

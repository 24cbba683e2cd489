/*
 * Lists question-and-answer pairs from QaBean items, each row numbered by its position and showing
 * the question as title and the answer as content. The adapter keeps the list it is given rather
 * than a copy, and reads it on every bind and count, so after the public list property is replaced
 * the adapter must be notified before rows change.
 */
package com.elnoria.hschefu.shop.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.ArticlebBean
import com.elnoria.hschefu.shop.bean.QaBean

class QaAdapter(list: List<QaBean>) : RecyclerView.Adapter<QaAdapter.ViewHolder>() {

    var list = list
    var context: Context? = null
    var listener: ((ArticlebBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (ArticlebBean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): QaAdapter.ViewHolder {
        // Context is refreshed from the parent on every view creation and stays null when parent
        // is null.
        context = parent?.context
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_qa_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: QaAdapter.ViewHolder, position: Int) {
        // Numbering is one-based: position 0 shows Q1, position 4 shows Q5.
        holder.qa_num.text = "Q"+(position+1)
        holder.textTitle.text = list.get(position).qa_question
        holder.textContent.text = list.get(position).qa_answer
    }

    override fun getItemCount(): Int {
        return list.size
    }


    class ViewHolder(val rootView: View): RecyclerView.ViewHolder(rootView){
        var qa_num: TextView = rootView.findViewById(R.id.qa_num) as TextView
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
        var textContent: TextView = rootView.findViewById(R.id.text_content) as TextView
    }

}

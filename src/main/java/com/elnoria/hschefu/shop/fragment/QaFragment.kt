/*
 * Lists question-and-answer entries of one category chosen by the type argument. newInstance
 * stores type in the fragment arguments; onViewCreated reads it back, maps 1, 2 and 3 to
 * C.Dict.QA_TYPE_BUY_CAR, QA_TYPE_SELL_CAR and QA_TYPE_LOAN, and calls getQaList. That method
 * fetches the entries with ApiService.getQa and, on success, fills the RecyclerView with a
 * QaAdapter and shows or hides the empty view.
 */
package com.elnoria.hschefu.shop.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.QaAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseFragment
import com.elnoria.hschefu.shop.bean.CarResume
import com.elnoria.hschefu.shop.bean.QaBean
import com.elnoria.hschefu.shop.bean.Resps

class QaFragment : BaseFragment() {
    var list: RecyclerView? = null
    var emtry: View? = null
    var listContent: List<CarResume>? = null
    var type = 0

    companion object {
        @JvmStatic
        fun newInstance(type: Int): QaFragment {
            val args = Bundle()
            val fragment = QaFragment()
            args.putInt(C.main.MAIN_PAGER_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.frag_qa, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.list) as RecyclerView
        emtry = view.findViewById(R.id.empty)
        listContent = listOf()
        // A missing key falls back to 0, which matches no branch below.
        type = arguments.getInt(C.main.MAIN_PAGER_TYPE, 0)
        // For any type other than 1 to 3 no request is made, so the list gets no adapter and the
        // empty view keeps the visibility set in the layout.
        when (type) {
            1 -> {
                getQaList(C.Dict.QA_TYPE_BUY_CAR)
            }
            2 -> {
                getQaList(C.Dict.QA_TYPE_SELL_CAR)
            }
            3 -> {
                getQaList(C.Dict.QA_TYPE_LOAN)
            }

        }
    }

    private fun getQaList(type: String?) {
        // 50 is passed as the second argument of getQa for every type; only a successful response
        // changes the screen.
        ApiService.getInstance().getQa(type, 50).enqueue(object : BaseCallBack<Resps<List<QaBean>>>() {
            override fun onSuccess(response: Resps<List<QaBean>>) {
                super.onSuccess(response)
                // The layout manager is attached here rather than in onViewCreated, so it is set
                // again on each successful response.
                list?.apply {
                    layoutManager = LinearLayoutManager(this@QaFragment.context)
                }
                response.data?.apply {
                    list?.apply {
                        adapter = QaAdapter(response.data)
                    }
                }

                // Null data counts as empty; with data present, even an empty list, the adapter
                // above is still replaced.
                if (response.data?.isEmpty() ?: true) {
                    emtry?.visibility = View.VISIBLE
                } else {
                    emtry?.visibility = View.GONE
                }
            }
        })
    }

}

/*
 * Runs a search screen that lists saved search history above a fixed two-column grid of hot
 * keywords, and tapping an entry in either list copies it into the input box. The right button
 * reads the input and rejects it if empty. Otherwise it clears FilterManager, adds the input as a
 * single keyword filter, saves it to DBManager's history and finishes with RESULT_OK so the caller
 * can re-query. The history adapter changes the loaded list and the database together, so the two
 * stay in step while the screen is open.
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.bean.SearchBean
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.widget.MyRecycler
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.error
import org.jetbrains.anko.find

class SearchActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.act_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        find<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        find<MyRecycler>(R.id.search_list).setLayoutManager(LinearLayoutManager(this))
        // The list is loaded once; the adapter mutates this same instance, so deletions appear
        // without reloading from the database.
        var list = DBManager.getInstance(AppManager.instance).loadSearch()

        var adapter = searchActivityAdapter(list)
        find<MyRecycler>(R.id.search_list).setAdapter(adapter)
        // Only fills the input; no search runs until the right button is pressed.
        adapter.setOnItemClickListener { keyword ->
            find<EditText>(R.id.to_search).setText(keyword)
        }
        find<TextView>(R.id.btnRight).setOnClickListener {
            // 查询
            var keyword = find<EditText>(R.id.to_search).text.toString()
            // An empty keyword shows a toast and returns before any filter or history change.
            if (StringUtils.isEmpty(keyword)){
                TToast(this@SearchActivity,"请输入搜索内容")
                return@setOnClickListener
            }
            var filterData = FilterData()
            filterData.setName(keyword)
            // The code is set to the same input text as the name.
            filterData.setCode(find<EditText>(R.id.to_search).text.toString())
            // Earlier filters are dropped first, so the filter state holds just the new keyword
            // under C.Dict.KEY_WORD plus whatever addFilter itself keeps.
            FilterManager.clearFilter()
            FilterManager.addFilter(C.Dict.KEY_WORD, filterData)
            DBManager.getInstance(AppManager.instance).saveSearch(keyword)
            // Leaving through the back arrow skips this, so the caller gets the default canceled
            // result.
            this@SearchActivity.setResult(Activity.RESULT_OK)
            this@SearchActivity.finish()
        }

        find<MyRecycler>(R.id.hot_serach).setLayoutManager(GridLayoutManager(this,2))
        var gadapter = HotsearchActivityAdapter()
        find<MyRecycler>(R.id.hot_serach).setAdapter(gadapter)
        gadapter.setOnItemClickListener { keyword ->
            find<EditText>(R.id.to_search).setText(keyword)
        }
    }

    /**
     * Shows one extra footer row that clears all history. With 3 entries there are 4 rows and row
     * 3 is the footer; an empty list has 0 rows and no footer.
     */
    private class searchActivityAdapter(var list: MutableList<SearchBean>) : RecyclerView.Adapter<searchActivityAdapter.ViewHolder>() ,AnkoLogger{
        var context: Context? = null
        var listener: ((String) -> Unit)? = null

        fun setOnItemClickListener(listener: (String) -> Unit) {
            this.listener = listener
        }

        class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: TextView = rootView.find(R.id.title)
            var delect: View = rootView.find(R.id.delete)
            var his: View = rootView.find(R.id.his)
            var end: TextView = rootView.find(R.id.end)
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            // The context from the first parent is kept and reused for later inflations.
            if (context == null)
                context = parent?.context
            val view = LayoutInflater.from(context).inflate(R.layout.layout_search_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            val h = holder!!
            // the extra last row clears the whole history
            if (position == list.size){
                h.his.visibility = View.GONE
                h.end.visibility = View.VISIBLE
                h.rootView.setOnClickListener {
                    // Clears memory and database; the count then drops to 0 and the footer
                    // disappears with the rest.
                    list.clear()
                    DBManager.getInstance(AppManager.instance).clearSearch()
                    notifyDataSetChanged()
                }
            }else{
                h.his.visibility = View.VISIBLE
                h.end.visibility = View.GONE
                // Rows are recycled, so a view that was the footer must lose its clear-all
                // listener when rebound as an entry.
                h.rootView.setOnClickListener(null)
                h.title.setText(list[position].search)
                h.title.setOnClickListener {
                    // The position captured at bind time stays valid because every change calls
                    // notifyDataSetChanged, which rebinds all rows.
                    listener?.invoke(list[position].search)
                }
                h.delect.setOnClickListener {
                    DBManager.getInstance(AppManager.instance).delectSearchBySearch(list[position])
                    // Removing the last entry makes the count 0, so the footer vanishes too.
                    list.removeAt(position)
                    notifyDataSetChanged()
                }
            }

        }

        override fun getItemCount(): Int {
            // Logs the list size at error level through Anko on every count query.
            error { list.size }
            return if (list.isEmpty())
                0
            else
                list.size + 1
        }

    }

    /**
     * Hot keywords come from the fixed four-item hotlist, and the row count equals its size.
     */
    private class HotsearchActivityAdapter : RecyclerView.Adapter<HotsearchActivityAdapter.ViewHolder>() ,AnkoLogger{
        var context: Context? = null
        var listener: ((String) -> Unit)? = null
        val hotlist: ArrayList<String> = arrayListOf("奥迪Q5", "大众", "红旗H7", "高尔夫")

        fun setOnItemClickListener(listener: (String) -> Unit) {
            this.listener = listener
        }

        class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: TextView = rootView.find(R.id.title)
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            if (context == null)
                context = parent?.context
            val view = LayoutInflater.from(context).inflate(R.layout.layout_search_hot_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            val h = holder!!
            h.title.setText(hotlist[position])
            h.title.setOnClickListener {
                // Works like a history tap and only fills the input box.
                listener?.invoke(hotlist[position])
            }
        }

        override fun getItemCount(): Int {
            return hotlist.size
        }

    }


}

/*
 * Shows a car's configuration as a scrolling list. The activity reads a car id and an optional car
 * name from the intent, fetches the data through CarDetailUtil.getMap, and passes it to
 * ParmeterAdapter only when the result is a List. The adapter flattens each CarConfigBean group
 * into one header row followed by one row per name/value entry. Each group's rows carry a shared
 * flag that alternates from group to group, so groups alternate white and ash backgrounds. A row
 * with a null key is a header (view type 1), any other row is an entry (view type 2), and creating
 * and binding views both follow that numbering.
 */
package com.elnoria.hschefu.shop.activity

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.CarConfigBean
import com.elnoria.hschefu.shop.util.CarDetailUtil
import org.jetbrains.anko.AnkoLogger

class CarParameterActivity : BaseActivity() {


    override fun getLayoutResource(): Int {
        return R.layout.act_parameter
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "车辆配置"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnRight).visibility = View.INVISIBLE
        // When the name extra is present it replaces the fixed title set just above.
        if (intent.getStringExtra(C.BuyCar.CAR_NAME) != null) {
            findViewById<TextView>(R.id.title_label).text = intent.getStringExtra(C.BuyCar.CAR_NAME)
        }
        val paList: RecyclerView = findViewById<RecyclerView>(R.id.pa_list)

        paList.layoutManager = LinearLayoutManager(this)
        val id: String = intent.getStringExtra(C.BuyCar.CAR_ID)

        // The result is typed Any?, so the code checks its runtime type before using it.
        val map: Any? = CarDetailUtil.getMap(id)

        // finish() does not stop this method; execution continues, but a null result fails the
        // List check below, so no adapter is set.
        if (map == null) {
            TToast(this, "未知错误")
            finish()
        }
        if (map is List<*>) {
            // The cast is unchecked: the elements are assumed to be CarConfigBean.
            paList.adapter = ParmeterAdapter(map as List<CarConfigBean>?)
        }

    }


    class ParmeterAdapter(var configList: List<CarConfigBean>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger {


        var act: Context? = null

        var list: MutableList<Parmes> = mutableListOf()

        /**
         * Example: group A with entries a1 and a2, then group B with entry b1, flattens to [A, a1,
         * a2, B, b1] with flags true, true, true, false, false.
         */
        init {

            var type = true
            // configList must be non-null here because of the !! operator.
            configList!!.forEach {

                val parmes = Parmes()
                parmes.value = it.name
                list.add(parmes)
                // The flag is set after the add, but the list holds this same object, so the
                // header still gets it.
                parmes.type = type
                it.value.forEach { ita ->
                    val p = Parmes()
                    p.key = ita.name
                    p.value = ita.value
                    p.type = type
                    list.add(p)
                }
                // Flipping after each group makes neighbouring groups take opposite backgrounds.
                type = !type

            }
        }

        /**
         * One flattened row: a header has only value set, an entry has key and value, and type is
         * its group's background flag.
         */
        class Parmes {
            var key: String? = null
            var value: String? = null
            var type: Boolean = true
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * getItemViewType returns 1 for headers (null key) and 2 for entries.
         */
        override fun getItemViewType(position: Int): Int {
            val p = list.get(position)
            if (p.key == null) {
                return 1
            } else {
                return 2
            }
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            val type = getItemViewType(position)
            when (type) {

                1 -> {

                    holder as ViewHolder
                    val st = list.get(position).value
                    // Spaces are stripped from the header text before it is shown.
                    holder.textTitle.text = st?.replace(" ", "")
                    // Flattening always begins with a header, so position 0 is the first group's
                    // header, and only that row shows bz.
                    if (position == 0) {
                        holder.bz.visibility = View.VISIBLE
                    } else {
                        holder.bz.visibility = View.GONE
                    }
                    // A true flag gives white, a false flag gives ash_parameter.
                    if (list.get(position).type) {
                        holder.rootView.setBackgroundResource(android.R.color.white)
                        holder.textTitle.setBackgroundResource(android.R.color.white)
                    } else {
                        holder.rootView.setBackgroundResource(R.color.ash_parameter)
                        holder.textTitle.setBackgroundResource(R.color.ash_parameter)
                    }

                }
                2 -> {
                    holder as ViewHolder2
                    holder.key.text = list.get(position).key
                    holder.value.text = list.get(position).value

                    // Entries use their group's flag, so they match their header's background.
                    if (list.get(position).type) {

                        holder.key.setBackgroundResource(android.R.color.white)
                        holder.value.setBackgroundResource(android.R.color.white)
                    } else {
                        holder.key.setBackgroundResource(R.color.ash_parameter)
                        holder.value.setBackgroundResource(R.color.ash_parameter)
                    }

                }
            }

        }


        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {

            if (act == null)
                act = parent?.context
            var holder: RecyclerView.ViewHolder? = null
            when (viewType) {
                1 -> {
                    val view1 = LayoutInflater.from(parent?.context).inflate(
                        R.layout.layout_pa_item,
                        parent, false
                    )
                    holder = ViewHolder(view1)

                }
                2 -> {
                    val view2 = LayoutInflater.from(
                        parent?.context
                    ).inflate(R.layout.layout_pa_grid_item, parent, false)
                    holder = ViewHolder2(view2)

                }
            }

            // getItemViewType yields only 1 or 2, so one branch of the when sets holder.
            return holder as RecyclerView.ViewHolder
        }


        /**
         * Holder for header rows from layout_pa_item.
         */
        class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
            var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
            var bz: View = rootView.findViewById(R.id.bz)
        }

        /**
         * Holder for key/value rows from layout_pa_grid_item.
         */
        class ViewHolder2(var rootView: View) : RecyclerView.ViewHolder(rootView) {
            var key: TextView = rootView.findViewById(R.id.key) as TextView
            var value: TextView = rootView.findViewById(R.id.value) as TextView
        }
    }

    /**
     * Up navigation behaves like back, and returning true reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}

/*
 * Shows a fixed list of four new-car offers under a static title, using a vertical RecyclerView
 * layout. Tapping any item starts a phone call through SystemUtil.
 */
package com.elnoria.hschefu.shop.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.NewCarAdapter
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.NewCarAdBean
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.widget.MyRecycler

class NewCarAdActivity : BaseActivity() {

    override fun getLayoutResource() = R.layout.activity_new_car_ad

    /**
     * Created in onCreate; before that it is null, which is why it is accessed with safe calls.
     */
    var adapter: NewCarAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "示例品牌"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        val list = arrayListOf<NewCarAdBean>()
        // The image is passed as the drawable's resource id turned into text, not as a URL.
        list.add(NewCarAdBean("1", "1.8L 手动舒适型", "0首付/月供低至2709元", R.drawable.car_1.toString(), 75800))
        list.add(NewCarAdBean("2", "1.5T 手动领先型", "0首付/月供低至2924元", R.drawable.car_2.toString(), 81800))
        list.add(NewCarAdBean("3", "1.8T 手动精英型", "0首付/月供低至3210元", R.drawable.car_4.toString(), 89800))
        list.add(NewCarAdBean("4", "1.8T CVT旗舰型", "0首付/月供低至3924元", R.drawable.car_3.toString(), 109800))
        adapter = NewCarAdapter(list)
        findViewById<MyRecycler>(R.id.car_list_new_car).layoutManager = LinearLayoutManager(this)
        findViewById<MyRecycler>(R.id.car_list_new_car).adapter = adapter
        // Every item leads to the same call, whichever offer is tapped.
        adapter?.setOnItemClickListener {
            SystemUtil.callPhone(this)
        }
        // The adapter already holds the full list, so this refresh changes nothing visible.
        adapter?.notifyDataSetChanged()
    }
}

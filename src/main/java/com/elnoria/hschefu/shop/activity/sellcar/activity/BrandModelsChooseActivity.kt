/*
 * Lists the models of one car brand, which arrives as a serializable intent extra under "brand",
 * in a vertical RecyclerView. initView sets up the toolbar, builds the adapter over mModelList and
 * then requests that brand's models. The network callback appends the results to the same list and
 * notifies the adapter, so the adapter must exist before the request starts.
 */
package com.elnoria.hschefu.shop.activity.sellcar.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.BrandModelsAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.CarBrandBean
import com.elnoria.hschefu.shop.bean.CarModelBean
import com.elnoria.hschefu.shop.bean.Resps
import org.jetbrains.anko.onClick

class BrandModelsChooseActivity:BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_brand_models
    /**
     * Shared by reference with the adapter; only the network callback adds to it.
     */
    private val mModelList = arrayListOf<CarModelBean>()
    private lateinit var mBrandModelAdapter:BrandModelsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView(){
        findViewById<ImageView>(R.id.toolbar_back).onClick { onBackPressed() }
        findViewById<TextView>(R.id.title_label).text = "我要卖车"
        findViewById<Button>(R.id.btnRight).visibility = View.GONE

        // A non-null cast, so this throws if the extra is missing or is of another type.
        val brand = intent.getSerializableExtra("brand") as CarBrandBean
        findViewById<RecyclerView>(R.id.rlv_models).layoutManager = LinearLayoutManager(this)
        mBrandModelAdapter = BrandModelsAdapter(this,mModelList,brand)
        findViewById<RecyclerView>(R.id.rlv_models).adapter = mBrandModelAdapter

        // Runs after the adapter is assigned because onSuccess uses the lateinit adapter.
        getBrandModel(brand.car_brand_id)
    }

    private fun getBrandModel(brand_id:String){
        ApiService.getInstance().getCarModel(brand_id).enqueue(object : BaseCallBack<Resps<MutableList<CarModelBean>>>() {
            override fun onSuccess(response: Resps<MutableList<CarModelBean>>) {
                super.onSuccess(response)

                // Appends rather than replaces, so each successful response adds to the existing
                // rows.
                mModelList.addAll(response.data)
                mBrandModelAdapter.notifyDataSetChanged()
            }

        })
    }

}

/*
 * Shows a sell-car screen: a brand list grouped under letter headers, topped by a hot-models
 * section filled from the network. Brands load from the local database, are regrouped by
 * processBrandList into a letter-keyed map, and are handed to the letter adapter, which carries
 * the hot-model adapter as its header. A side letter bar scrolls the list to the chosen group, and
 * it is hidden while the first row is visible. mHotModelList is shared between the network
 * callback and the header adapter.
 */
package com.elnoria.hschefu.shop.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.sellcar.vo.BuyBackVo
import com.elnoria.hschefu.shop.adapter.SellCarHotModelsAdapter
import com.elnoria.hschefu.shop.adapter.SellCarLetterBrandAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseFragment
import com.elnoria.hschefu.shop.bean.CarBrandBean
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.widget.WaveSideBar
import kotlinx.android.synthetic.main.fragment_sell_car.view.*
import org.jetbrains.anko.onClick

class SellCarFragment : BaseFragment() {

    /**
     * Created in initData before getBuyBackList runs, so the success callback always finds it set.
     */
    private lateinit var mHotModelAdapter: SellCarHotModelsAdapter
    /**
     * Backing list for the hot-model header; the buy-back response is appended here.
     */
    private val mHotModelList = ArrayList<BuyBackVo>()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_sell_car, container, false)
    }

    /**
     * Setup runs here, after onCreateView, because initView reads the inflated view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        view.iv_phoneContact.onClick {
            SystemUtil.callPhone(activity)
        }
        initData()
    }

    private fun initData() {
        mHotModelAdapter = SellCarHotModelsAdapter(activity, mHotModelList)
        val generateBrandListWithLetter = DBManager.getInstance(AppManager.getInstance()).loadAllCarBrand()
        view.rlv_brandWithLetter.layoutManager = LinearLayoutManager(activity)
        val sellCarBrandAdapter = SellCarLetterBrandAdapter(activity, processBrandList(generateBrandListWithLetter))
        sellCarBrandAdapter.setHeaderAdapter(mHotModelAdapter)
        view.rlv_brandWithLetter.adapter = sellCarBrandAdapter
        view.rlv_brandWithLetter.setHasFixedSize(true)
        view.wsb_navigationBar.setOnSelectIndexItemListener(object : WaveSideBar.OnSelectIndexItemListener {
            override fun onSelectIndexItem(letter: String?) {
                sellCarBrandAdapter.mKeyList.forEachIndexed { index, keyLetter ->
                    Log.e("forEachIndexed-->letter", letter)
                    Log.e("-__>keyLetter", keyLetter)
                    if (letter == keyLetter) {
                        (view.rlv_brandWithLetter.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index + 1, 0)
                        return
                    }
                }

            }
        })
        view.rlv_brandWithLetter.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if ((view.rlv_brandWithLetter.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                    view.wsb_navigationBar.visibility = View.GONE
                } else {
                    view.wsb_navigationBar.visibility = View.VISIBLE
                }
            }
        })
        getBuyBackList()
    }

    /**
     * Entries with a null car_brand_id act as letter headers, and each one's car_brand_name_cn
     * becomes a key, in input order. Those headers are removed from the passed list itself. Then
     * every other brand goes under the first character of its pinyin, so a pinyin starting with
     * "B" joins key "B"; a brand with no matching key is dropped.
     */
    private fun processBrandList(carBrandList: List<CarBrandBean>): LinkedHashMap<String, ArrayList<CarBrandBean>> {
        val tempList: ArrayList<CarBrandBean> = ArrayList()
        val letterWithBrand = LinkedHashMap<String, ArrayList<CarBrandBean>>()
        carBrandList.forEach {
            if (it.car_brand_id == null) {
                // entries without a brand id become the map's keys
                tempList.add(it)
            }
        }
        tempList.forEach {
            letterWithBrand[it.car_brand_name_cn] = ArrayList()
        }
        (carBrandList as ArrayList<CarBrandBean>).removeAll(tempList)
        carBrandList.forEach {
            letterWithBrand[it.car_brand_name_pinyin.substring(0, 1)]?.add(it)
        }
        return letterWithBrand
    }

    private fun getBuyBackList() {
        ApiService.getInstance().buyBackCar
                .enqueue(object : BaseCallBack<Resps<List<BuyBackVo>>>() {
                    override fun onSuccess(response: Resps<List<BuyBackVo>>) {
                        super.onSuccess(response)
                        // Null data leaves the list unchanged, but the adapter is still notified.
                        response.data?.let { mHotModelList.addAll(it) }
                        mHotModelAdapter.notifyDataSetChanged()
                    }
                })
    }
}

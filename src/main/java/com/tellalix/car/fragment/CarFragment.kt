/*
 * Shows the brand list from CarViewModel in a refreshable RecyclerView with a letter side bar.
 * initData registers observers on three LiveData streams and then requests the list. New lists
 * replace the adapter data, and both the list and completion streams stop the refresh indicator.
 * Tapping a type-1 row opens CarSeriesActivity, and releasing a side-bar letter scrolls to that
 * letter. mViewBinding.adapter is dereferenced with !!, so initVariable must have bound a
 * CarAdapter before initView or initData run.
 */
package com.tellalix.car.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tellalix.car.BR
import com.tellalix.car.R
import com.tellalix.car.activity.CarSeriesActivity
import com.tellalix.car.adapter.CarAdapter
import com.tellalix.car.bean.CarBean
import com.tellalix.car.databinding.FragmentCarBinding
import com.tellalix.car.viewmodel.CarViewModel
import com.tellalix.common.base.BaseDataBindVMFragment
import com.tellalix.common.widget.LocationSideBar
import org.jetbrains.anko.startActivity

@Route(path = "/car/carfragment")
class CarFragment : BaseDataBindVMFragment<CarViewModel, FragmentCarBinding>() {
    override fun getPageName(): String {
        return "选择品牌"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_car
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView(view: View?) {

        mViewBinding.adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                // Only type-1 rows, which are rows without a letter, open the series screen with
                // the brand name and id; letter rows ignore taps.
                if (adapter.getItemViewType(position) == 1) {
                    val carBean = adapter.data[position] as CarBean
                    activity?.startActivity<CarSeriesActivity>(
                        "carBrandName" to carBean.carBrandName,
                        "brandId" to carBean.carBrandId
                    )
                }
            }


        })
        // Load-more does nothing. Pull-to-refresh reloads the list, and the observers in initData
        // stop the indicator.
        mViewBinding.srf.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel.getCarList()
            }
        })

        requireView().findViewById<LocationSideBar>(R.id.lsb)
            .setmOnTouchLetterChangedListener(object : LocationSideBar.OnTouchLetterChangedListener {
                // While the finger moves over the side bar, the touched letter is shown in
                // tvCenter.
                override fun touchLetterChanged(s: String?) {
                    mViewBinding.tvCenter.visibility = View.VISIBLE
                    mViewBinding.tvCenter.text = s
                }


                override fun touchUp(s: String?) {

                    val tvCenter = requireView().findViewById<TextView>(R.id.tv_center)
                    tvCenter.visibility = View.GONE

                    // scroll to the first brand whose initial matches the released letter
                    for (index in mViewBinding.adapter!!.data!!.indices) {
                        val data = mViewBinding.adapter!!.data?.get(index)

                        // Stops at the first row whose carBrandFirstWord equals s. For example, if
                        // rows 0 to 4 start with A and row 5 with B, releasing B scrolls to 5. If
                        // nothing matches, the list stays put.
                        if (data?.carBrandFirstWord == s) {
                            println(index)
                            requireView().findViewById<RecyclerView>(R.id.rv_car)
                                .scrollToPosition(index)
                            return
                        }
                    }


                }
            })
    }

    /**
     * Shared by the list and completion observers to stop the pull-to-refresh indicator.
     */
    fun finishRefresh() {
        mViewBinding.srf.finishRefresh()
    }

    override fun initData() {
        // Each emitted list replaces the adapter data wholesale and ends any running refresh.
        mViewModel.carLiveData.observe(this, Observer {
            mViewBinding.adapter!!.setNewData(it)
            finishRefresh()
        })

        // The side bar's letters come from the view model, not a fixed alphabet.
        mViewModel.sideBarLiveData.observe(this, Observer {
            mViewBinding.lsb.characters = it
        })


        // A completion signal also stops the indicator, even when carLiveData does not emit.
        mViewModel.completeLiveData.observe(this,
            Observer {
               finishRefresh()
            })

        // Triggers the first load once all observers are registered.
        mViewModel.getCarList()
    }

    /**
     * Binds a new CarAdapter and the view model into the layout; initView and initData read the
     * adapter back through mViewBinding.adapter.
     */
    override fun initVariable() {
        mViewBinding.setVariable(
            BR.adapter,
            CarAdapter()
        )
        mViewBinding.setVariable(BR.vm, mViewModel)
    }
}

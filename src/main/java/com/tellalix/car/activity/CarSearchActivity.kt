/*
 * Runs a search screen for car models: a typed keyword drives a paged search through the view
 * model, results fill a list adapter, and an empty keyword shows saved search history instead. The
 * text, focus and search-button listeners keep mViewModel.keyword in step and show or hide the
 * history. tosearchCar is the one path that records a keyword and calls searchCarModel. The result
 * and error observers replace or append pages based on pageNum, and both stop the refresh and
 * load-more spinners. Tapping a buy button routes by a stored login flag and proxyId, then checks
 * real-name status before calling cardList.
 */
package com.tellalix.car.activity

import android.content.Intent
import android.os.Build
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tellalix.car.BR
import com.tellalix.car.R
import com.tellalix.car.adapter.CarSearchAdapter
import com.tellalix.car.bean.CarBean
import com.tellalix.car.databinding.ActivityCarSearchBinding
import com.tellalix.car.util.HistoryUtil
import com.tellalix.car.viewmodel.CarSearchViewModel
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseApplication
import com.tellalix.common.base.BaseDataBindVMActivity
import com.tellalix.common.model.CommConstant
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.SearchView
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthenSuccessEvent
import com.tellalix.model.event.BankBindEvent
import com.tellalix.model.event.ScanQRCodeEvent
import com.tellalix.model.event.StartAuthenEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityGroupAnno(name = "CREATE_BUSINESS")
@Route(path = "/car/carSearch")
class CarSearchActivity : BaseDataBindVMActivity<CarSearchViewModel, ActivityCarSearchBinding>(R.layout.activity_car_search) {

    /**
     * Created in initView; the history list callbacks and tosearchCar both depend on it.
     */
    lateinit var historyUtil: HistoryUtil

    override fun getPageName(): String {
        return "搜索车型"
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Used only to play the slide-in animation; finish plays the matching slide-out.
     */
    override fun getIntentExtras() {
        overridePendingTransition(R.anim.car_bottom_in, R.anim.anim_no)
    }

    override fun initView() {
        historyUtil=HistoryUtil()
        // The adapter comes from the binding variable set in initVariable, and the !! throws if it
        // is still null here. Only taps on tv_go_buy are handled.
        mViewBinding.adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_go_buy -> {
                    tobuy(adapter.data[position] as CarBean)
                }
            }
        }
        mViewBinding.editSearch.addOnTextChangedListener(object : SearchView.OnTextChangedListener {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing only updates the keyword and toggles history; no search runs until the
                // search button or a history item is used.
                mViewModel.keyword = s.toString()
                if (s.toString().isEmpty())
                    showHistory()
                else
                    hideHistory()
            }
        })
        mViewBinding.editSearch.addOnFocusChangeListener(object : SearchView.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (mViewModel.keyword.isNullOrEmpty())
                    showHistory()
                else
                    hideHistory()
            }
        })
        mViewBinding.editSearch.setOnSearchClickListener(object : SearchView.OnSearchClickListener {
            override fun onSearchClick(view: View?, keyWord: String?) {
                // keyWord!! throws if the view passes null rather than an empty string.
                if (keyWord!!.isEmpty()) {
                    toast("请输入搜索内容")
                } else {
                    mViewModel.keyword = keyWord
                    // Resetting to PAGE_START makes the result observer replace the list instead
                    // of appending to it.
                    mViewModel.pageNum = CommConstant.PAGE_START
                    tosearchCar()
                }
            }
        })
        // The result of this first call is discarded; addList below fetches the history again.
        historyUtil.getHistory()
        // The first callback runs a search for a tapped history entry and puts it in the search
        // field. The second saves the history, and the third clears it and redraws the list.
        mViewBinding.histtory.addList(historyUtil.getHistory(), {
            mViewModel.keyword = it
            findViewById<SearchView>(R.id.edit_search).setText(mViewModel.keyword)

            tosearchCar()
        }, {
            historyUtil.saveHistory()
        }, {
            historyUtil.eliHistory()
            mViewBinding.histtory.adapter?.notifyDataSetChanged()
        })


        mViewBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears the list at once, before the request returns, so stale rows do not show
                // during the refresh.
                mViewBinding.adapter!!.data.clear()
                mViewBinding.adapter!!.notifyDataSetChanged()
                mViewModel.pageNum = CommConstant.PAGE_START
                tosearchCar()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number advances before the request; if it fails, the error observer
                // steps it back.
                mViewModel.pageNum++
                tosearchCar()
            }
        })
    }

    override fun initData() {
        super.initData()
        mViewModel.carLiveData.observe(this, Observer {
            val list = mViewBinding.adapter!!.data
            // At PAGE_START the old rows are cleared first. On later pages rows are appended, so
            // page 2 with 10 rows after 10 rows gives 20.
            if (mViewModel.pageNum == CommConstant.PAGE_START) {
                list.clear()
                mViewBinding.adapter!!.notifyDataSetChanged()
            }
            // A response with null data leaves the list as it is, but the spinners still stop.
            if (it?.data != null) {
                list.addAll(it.data!!)
                mViewBinding.adapter!!.notifyDataSetChanged()
                // For example, once 20 rows are loaded and totalCount is 20, load-more is turned
                // off. tosearchCar turns it on again for the next search.
                if (list.size >= it.totalCount)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
            }
            finishLoamoRefresh()
        })

        mViewModel.errorLiveData.observe(this, Observer {
            // Errors also end refresh and load-more. Otherwise a failed request would leave the
            // spinner running. A failed load-more (the only request past page 1) steps the page
            // number back.
            if (mViewModel.pageNum > CommConstant.PAGE_START)
                mViewModel.pageNum--
            finishLoamoRefresh()
        })

    }


    /**
     * Acts only while the history is hidden, and keeps it hidden when there are no saved entries.
     */
    private fun showHistory() {
        if (mViewBinding.histtory.visibility == View.GONE) {
            if (mViewBinding.histtory.beanList.isEmpty())
                return
            mViewBinding.histtory.adapter?.notifyDataSetChanged()
            mViewBinding.histtory.visibility = View.VISIBLE
        }
    }

    private fun hideHistory() {
        mViewBinding.histtory.visibility = View.GONE
    }


    /**
     * 搜索车型
     */
    private fun tosearchCar() {
        //检查关键词
        mViewModel.run {
            // With an empty keyword no request is sent, so the spinners are stopped here;
            // otherwise a pull-to-refresh on an empty box would never end.
            if (keyword.isNullOrEmpty()) {
                finishLoamoRefresh()
                return
            }
        }
        //插入关键词
        historyUtil.insertHistory(mViewModel.keyword)
        //搜索车型
        mViewBinding.refreshLayout.setNoMoreData(false)
        // Hides the history so the results show; the no-more-data flag was reset just above for
        // the new search.
        mViewBinding.histtory.visibility = View.GONE
        mViewModel.searchCarModel()
    }


    /**
     * Called from both observers and from the empty-keyword exit in tosearchCar; it is harmless
     * when no spinner is running.
     */
    fun finishLoamoRefresh(){
        mViewBinding.refreshLayout.finishLoadMore()
        mViewBinding.refreshLayout.finishRefresh()
    }

    private fun tobuy(carBean: CarBean) {
        // The chosen car is kept in StaticUserInfo so later steps (cardList, the auth event
        // handler) can read it.
        StaticUserInfo.intentCar = carBean.carDetailName.toString()
        StaticUserInfo.carModelId = carBean.carDetailId
        val isLogin = PreUtil.getValue<Boolean>(key = "is_login", default = null, preName = "SP_COOKIE")
        // Login opens unless the flag is true, so a null value (never stored) opens it too.
        if(isLogin!=true)
            ARouter.getInstance().build("/login/login").withInt("loginType", 9).navigation()
        else{
            // A logged-in user with no stored proxyId is sent to the QR scan screen first.
            val proxyId = PreUtil.getValue<String>(key = "proxyId", default = "", preName = "SP_COOKIE")
            if (proxyId.isNullOrEmpty())
                ARouter.getInstance().build("/other/scanQRCode").navigation()
            else
            mViewModel.hasRealName().observe(this, Observer {
                // Status 1 goes straight to cardList. Any other status shows a dialog whose
                // confirm button posts StartAuthenEvent.
                if(it?.status == 1)
                    mViewModel.cardList()
                else{
                    var dialog=UnRealNameNoticeDialog()
                    dialog.confirmCallBack {
                        EventBus.getDefault().post(StartAuthenEvent(this))
                    }
                    dialog.show(fragmentManager,"dialog")
                }

            })

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to BaseApplication.helperResult only on Lollipop or later and only
        // when an Intent came back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&data!=null){
            println("录屏")
            BaseApplication.instance.helperResult(requestCode, resultCode, data)

        }
    }




    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * This handler and the two below all run on the main thread and call cardList once binding,
     * scanning or authentication completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bankBind(evnt: BankBindEvent) {
        mViewModel.cardList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scanQRCode(evnt: ScanQRCodeEvent) {
        mViewModel.cardList()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startAuthenSuccess(event: AuthenSuccessEvent) {
        println(StaticUserInfo.intentCar)
        mViewModel.cardList()
    }




    /**
     * Plays the slide-down exit that mirrors the entry animation in getIntentExtras.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_no, R.anim.car_bottom_out)
    }


    /**
     * Binds the view model and a new CarSearchAdapter; initView's mViewBinding.adapter!! relies on
     * this adapter being set.
     */
    override fun initVariable() {
        mViewBinding.setVariable(BR.vm, mViewModel)
        mViewBinding.setVariable(BR.adapter, CarSearchAdapter())
    }
}

/*
 * Shows a paged list of articles from ApiService.getArticle, ten per page: pull-to-refresh reloads
 * page 1 and load-more appends the next page. getInfoList builds each request and tracks pageNum,
 * and every callback path ends in refreshList, which merges results into the shared infoList,
 * toggles the empty view and creates the adapter on first use. The total that arrives through
 * onExt is kept in mEXT and decides whether load-more may request anything. Tapping an article
 * fetches its share info and opens ArticleDetailActivity. The loading GIF starts on refresh and
 * stops when a response arrives, on pause or when the fragment is hidden.
 */
package com.elnoria.hschefu.shop.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.AdActivity
import com.elnoria.hschefu.shop.activity.ArticleDetailActivity
import com.elnoria.hschefu.shop.adapter.ArticlebAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseFragment
import com.elnoria.hschefu.shop.bean.ArticlebBean
import com.elnoria.hschefu.shop.bean.NomallPost
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.ShareInfoVo
import com.elnoria.hschefu.shop.util.GifUtil
import com.elnoria.hschefu.shop.util.PropertyUtils
import com.elnoria.hschefu.shop.widget.smartrefresh.SmartRefreshLayout
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import retrofit2.Call

class InfoFragment : BaseFragment() {

    private var loadingImage: GifImageView? = null
    private var emtry: View? = null
    private var infoRecycler: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null

    private var listAdapter: ArticlebAdapter? = null
    private val infoList = mutableListOf<ArticlebBean>()

    /**
     * Last page requested; reset to 1 on refresh and incremented before each load-more request.
     */
    private var pageNum = 1
    /**
     * Stays 0 until onExt parses a value, so until the server sends a total every load-more ends
     * at the last-page toast.
     */
    private var mEXT = 0 //总条数
    private var gifUtil: GifUtil? = null


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.frag_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emtry = view.findViewById(R.id.empty)
        infoRecycler = view.findViewById(R.id.info_recycler) as RecyclerView
        refreshLayout = view.findViewById(R.id.refreshLayout) as SmartRefreshLayout
        loadingImage = view.findViewById(R.id.loading_image)
        // Requires the loading view's drawable to be a GifDrawable, or this cast throws.
        gifUtil = GifUtil(loadingImage?.drawable as GifDrawable)

        infoRecycler?.apply {
            layoutManager = LinearLayoutManager(activity)
        }

        //下拉刷新
        refreshLayout?.setOnRefreshListener {
            gifUtil?.start()
            getInfoList(false)
        }
        refreshLayout?.setOnLoadmoreListener {
            getInfoList(true)
        }
        // Creates the adapter over the still-empty list and shows the empty view before the first
        // response arrives.
        refreshList(null, false)
        getInfoList(false)

    }


    private fun getInfoList(isAdd: Boolean) {
        val nomallPost = NomallPost()
        nomallPost.size = 10
        if (isAdd) {
            // Example: with mEXT 25 and 20 items loaded, page 3 is requested; once 30 are loaded,
            // or while mEXT is still 0, the toast is shown and no request is made.
            if (mEXT <= infoList.size) { //已经加载完了
                TToast("已经是最后一页了")
                refreshLayout?.finishLoadmore()
                return
            } else {
                nomallPost.page = ++pageNum
            }
        } else {
            nomallPost.page = 1
            pageNum = 1
        }
        ApiService.getInstance().getArticle(nomallPost)
                .enqueue(object : BaseCallBack<Resps<List<ArticlebBean>>>() {
                    override fun onSuccess(resBaseModel: Resps<List<ArticlebBean>>) {
                        refreshList(resBaseModel.data, isAdd)
                    }

                    override fun onFailed(response: Resps<List<ArticlebBean>>) {
                        // Undo the increment only if no later load-more has moved pageNum on, so
                        // the same failed page is requested again next time.
                        if (isAdd && pageNum == nomallPost.page) {
                            pageNum--
                        }
                        refreshList(null, isAdd)
                    }

                    override fun onFailure(call: Call<Resps<List<ArticlebBean>>>?, t: Throwable?) {
                        super.onFailure(call, t)
                        if (isAdd && pageNum == nomallPost.page) {
                            pageNum--
                        }
                        refreshList(null, isAdd)
                    }

                    // A non-numeric ext is ignored and the previous total is kept.
                    override fun onExt(ext: String?) {
                        ext?.apply {
                            try {
                                mEXT = ext.toInt()
                            } catch (e: Exception) {
                            }
                        }
                    }
                })
    }

    /**
     * The GIF is stopped on pause and when hidden, and released through destory only here.
     */
    override fun onDestroy() {
        super.onDestroy()
        gifUtil?.destory()
    }

    override fun onPause() {
        super.onPause()
        gifUtil?.stop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            gifUtil?.stop()
        }

    }

    /**
     * Called with null on failure and at startup, which leaves the current items in place but
     * still ends the refresh and load-more indicators and stops the GIF.
     */
    private fun refreshList(mlist: List<ArticlebBean>?, isAdd: Boolean) {
        val tag = loggerTag
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, "refreshList${mlist.toString()}")
        }
        refreshLayout?.finishLoadmore(1000)
        refreshLayout?.finishRefresh(1000)
        gifUtil?.stop()
        // Load-more appends the new page; a refresh replaces the whole list.
        if (isAdd && mlist != null) {
            infoList.addAll(mlist)
        } else if (mlist != null) {
            infoList.clear()
            infoList.addAll(mlist)
        }
        if (infoList.size == 0) {
            emtry?.visibility = View.VISIBLE
        } else {
            emtry?.visibility = View.GONE
        }
        // infoList is never reassigned and the adapter is built from it only once, so every later
        // call just notifies the change.
        listAdapter?.apply {
            notifyDataSetChanged()
        } ?: let {
            listAdapter = ArticlebAdapter(infoList)
            listAdapter?.setOnItemClickListener {
                // The detail URL is the configured web base followed by id= and the article id.
                getShareInfo(it.article_id,"article", PropertyUtils.getPropertiesWeb() + "id=" + it.article_id)
            }
            infoRecycler?.apply {
                adapter = listAdapter
            }
        }
    }

    //获取分享详情并打开对应页面
    private fun getShareInfo(objId: String, objType: String, url: String) {
        // The request result supplies the share data; the url passed in overwrites its link before
        // the page opens.
        ApiService.getInstance().getShareInfo(objId, objType)
                .enqueue(object : BaseCallBack<Resps<ShareInfoVo>>() {
                    override fun onSuccess(response: Resps<ShareInfoVo>) {
                        super.onSuccess(response)
                        response.data.apply {
                            this.link = url
                            // Any other objType opens nothing; this fragment passes only
                            // "article".
                            when (objType) {
                                "banner" -> {
                                    AppManager.getInstance().post(this)
                                    startActivity(Intent(activity, AdActivity::class.java))
                                }
                                "article" -> {
                                    startActivity(Intent(activity, ArticleDetailActivity::class.java).putExtra("bean", this))
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<Resps<ShareInfoVo>>?, t: Throwable?) {
                        super.onFailure(call, t)
                        TToast("获取详情失败,请稍后重试")
                    }
                })

    }

}

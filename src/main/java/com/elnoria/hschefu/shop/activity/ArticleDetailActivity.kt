/*
 * Shows one article, passed in as a ShareInfoVo extra, in a WebView, with a share button and a
 * list of three recommended articles below it. A 10-second timeout Runnable marks the page as
 * failed unless the WebView reaches 100% progress first. When it does, the timeout is cancelled
 * and the message area appears after a 500 ms delay. Tapping a recommendation fetches that
 * article's share info, opens a new instance of this activity with it and finishes the current
 * one. Page scripts can change the toolbar title through the bridge object registered as "hscf".
 */
package com.elnoria.hschefu.shop.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.ArticlebAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.ArticlebBean
import com.elnoria.hschefu.shop.bean.NomallPost
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.ShareInfoVo
import com.elnoria.hschefu.shop.util.PropertyUtils
import com.elnoria.hschefu.shop.util.WebUtils
import com.elnoria.hschefu.shop.widget.ShareDialog
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.act_article_detail.*
import retrofit2.Call

class ArticleDetailActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.act_article_detail
    }

    var listAdapter: ArticlebAdapter? = null
    val infoList: MutableList<ArticlebBean> =  mutableListOf<ArticlebBean>()

    var shareInfoVo: ShareInfoVo? = ShareInfoVo()

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title_label.text = "资讯详情"
        toolbar_back.setOnClickListener { onBackPressed() }
        // This replaces the default ShareInfoVo with the intent extra. If no "bean" extra was
        // supplied, the field becomes null and the link loaded below is null as well.
        shareInfoVo = intent.getSerializableExtra("bean") as ShareInfoVo?
        btnRight.visibility = View.GONE
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener {
            // A missing image is passed to the share dialog as an empty string rather than null.
            val url = if (shareInfoVo?.img != null) shareInfoVo!!.img else ""
            ShareDialog.Builder(this!!)
                    .setShareParams(ShareDialog.ShareParams().apply {
                        title = shareInfoVo?.title
                        text = shareInfoVo?.content
                        this.url = shareInfoVo?.link
                        imgUrl = url
                        type = 0
                    })
                    .create().show()
        }
        web_view.settings.javaScriptEnabled = true
        web_view.settings.pluginsEnabled = true
        //启用DOM存储
        web_view.settings.setDomStorageEnabled(true)

        msg_zone.visibility = View.GONE
        web_view.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Full progress cancels the pending timeout. The message area is then revealed 500
                // ms later.
                if (newProgress == 100) {
                    handler.removeCallbacks(runable)
                    //网页已经加载完成.在此执行相关操作
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                msg_zone.visibility = View.VISIBLE
                                loadingComplete()
                            }
                        }, 500)
                }
            }
        })
        // Appends ";hscf" to the existing user agent so the loaded page can tell it is running
        // inside this app.
        web_view.settings.userAgentString = "${web_view.settings.userAgentString};hscf"
        Log.e("userAgentNew", web_view.settings.userAgentString);
        // Pages can call window.hscf.changeTitle(...) through this bridge.
        web_view.addJavascriptInterface(ScriptObject(), "hscf")//注册供js调用的接口

        if (WebUtils.isNetworkConnected(this)) {
            loadingStart()
            web_view.loadUrl(shareInfoVo?.link)
        } else {
            loadingFailed()
        }

        // Reloading restarts the 10-second timeout. The old callback is removed first so that only
        // one timeout is pending at a time.
        setReloadListener(View.OnClickListener {
            loadingStart()
            web_view.loadUrl(shareInfoVo?.link)
            handler.removeCallbacks(runable)
            handler.postDelayed(runable, 10000)
        })

        handler.postDelayed(runable, 10000)
        setBackListener(View.OnClickListener { v -> finish() })

        //推荐的显示
        listAdapter = ArticlebAdapter(infoList)

        listAdapter?.setOnItemClickListener {
            // The share link is built locally from the web base property plus the article id. It
            // overwrites whatever link the server returns in getShareInfo.
            getShareInfo(it.article_id, "article", PropertyUtils.getPropertiesWeb() + "id=" + it.article_id)
        }

        tj_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //设置Adapter
        tj_recycler?.adapter = listAdapter
        getInfoList()
    }

    /**
     * Timeout action: shows the failure state and stops the WebView. Every path that starts a load
     * posts this with a 10000 ms delay, and only 100% progress removes it.
     */
    var runable: Runnable = object : Runnable {
        override fun run() {
            loadingFailed()
            web_view.stopLoading()
        }
    }

    /**
     * 获取分享信息
     */
    private fun getShareInfo(objId: String, objType: String, url: String) {
        ApiService.getInstance().getShareInfo(objId, objType)
                .enqueue(object : BaseCallBack<Resps<ShareInfoVo>>() {
                    override fun onSuccess(response: Resps<ShareInfoVo>) {
                        super.onSuccess(response)
                        val shareVo = response.data
                        shareVo.link = url
                        // Only "banner" and "article" are handled; any other objType leaves the
                        // response unused. This activity only ever passes "article".
                        when (objType) {
                            "banner" -> {
                                // For "banner" the share info reaches AdActivity through
                                // AppManager's post call, not through the intent.
                                AppManager.getInstance().post(shareVo)
                                startActivity(Intent(this@ArticleDetailActivity, AdActivity::class.java))
                            }
                            "article" -> {
                                startActivity(Intent(this@ArticleDetailActivity,
                                        ArticleDetailActivity::class.java).putExtra("bean", shareVo))

                                // Finishing makes the new article replace this screen, so moving
                                // between recommendations does not keep adding pages to the back
                                // stack.
                                finish()
                            }
                        }
                    }

                    override fun onFailure(call: Call<Resps<ShareInfoVo>>?, t: Throwable?) {
                        super.onFailure(call, t)
                        TToast(this@ArticleDetailActivity, "获取详情失败,请稍后重试")
                    }
                })
    }

    private fun getInfoList(isAdd: Boolean=false) {
        val post = NomallPost()
        // Always requests the first page with three items, which fills the recommendation list.
        post.size = 3
        post.page = 1
        ApiService.getInstance().getArticle(post).enqueue(object : BaseCallBack<Resps<List<ArticlebBean>>>() {
            override fun onSuccess(resBaseModel: Resps<List<ArticlebBean>>) {
                // Passing false makes refreshList replace the current items instead of appending
                // to them.
                refreshList(resBaseModel.data, false)
            }

            override fun onExt(ext: String?) {
            }
        })
    }

    /**
     * With isAdd the items are appended; otherwise the list is cleared and refilled. A null list
     * leaves infoList unchanged, but the adapter is still notified.
     */
    private fun refreshList(mlist: List<ArticlebBean>?, isAdd: Boolean =false) {
        val tag = loggerTag
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, "refreshList" + mlist?.toString())
        }
        if (isAdd && mlist != null) {
            infoList.addAll( mlist)
        } else if (mlist != null) {
            infoList.clear()
            infoList.addAll(mlist)
        }
        if (listAdapter != null) {
            listAdapter?.notifyDataSetChanged()
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * JavaScript bridge methods run off the main thread. changeTitle therefore posts the view
     * update with runOnUiThread.
     */
    inner class ScriptObject {
        @JavascriptInterface
        fun changeTitle(title: String) {
            runOnUiThread { title_label.text = title }
        }
    }
}

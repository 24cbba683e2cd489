/*
 * Starts WeChat authorization through UMUtils as soon as the view is set up, then shows the
 * returned nickname and avatar and waits for the user to confirm. On confirm, a logged-in user has
 * the openid bound to the current mobile through Api.bindWechat; otherwise Api.isBindWechat
 * decides between MainActivity and PerfectingInformationActivity. Results go into the PreUtil keys
 * credential, wechat, isBindWeChat and identifer for later screens. Callers enter through
 * customStartActivity, which keeps an OperateResult in the companion so back handling can cancel
 * it.
 */
package com.tellalix.finance.function.login.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseAuthActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.OperateResult
import com.tellalix.finance.utils.UMUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.StaticUserInfo
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.dialog_wechat_auth.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@Route(path = "/login/auhh")
class AuthActivity : BaseAuthActivity(R.layout.dialog_wechat_auth) {
    /**
     * Starts at 1 and becomes 0 only once authorization completes.
     */
    var flag: Int? = 1

    override fun getPageName(): String {
        return getString(R.string.wechat_auth)
    }

    override fun registerSwipeBackHelper(): Boolean {
        return false
    }

    /**
     * 初始化沉浸式状态栏
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.c_4680FA)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init()
    }

    override fun initView() {
        Log.e("pp", "==initView=====")
        val enterIntent = intent.getIntExtra(ENTER_INTENT, -1)
        // Exactly one of onComplete, onError or onCancel runs when the WeChat authorization result
        // comes back through onActivityResult.
        UMUtils.umAuth(this, SHARE_MEDIA.WEIXIN, object : UMUtils.AuthCallBack() {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                flag = 0
                Log.e("pp", "====onComplete======" + Gson().toJson(data))
                // getValue throws if the map lacks the key or is null-free but missing it, whereas
                // get returns null, so these two lines need openid and name present in the result.
                PreUtil.setValue("credential", data?.getValue("openid"))
                PreUtil.setValue("wechat", data?.getValue("name"))
                tv_nickname.text = data?.get("name")
                tv_left_view.onClick { finish() }
                Glide.with(this@AuthActivity).load(data?.get("iconurl")).into(iv_wxtouxiang)
                // The confirm button drives the network step; until it is tapped nothing is sent
                // to the server.
                tv_right_view.onClick {
                    // The default is null, so only a stored true counts as logged in.
                    val islogin = PreUtil.getValue<Boolean>("is_login", null)
                    if (islogin == true) {
                        request(Api.bindWechat(data?.getValue("openid"), data?.get("name"), 2, 1, StaticUserInfo.mobile, "2", "", ""),
                                this@AuthActivity, {
                            it!!.apply {
                                UserInfoUtil.saveUserInfo(it)
                                PreUtil.setValue("credential", (data?.getValue("openid")))
                                PreUtil.setValue("wechat", data?.get("name"))
                                // When the server returns auth entries, its first entry replaces
                                // the credential and nickname just written from the local WeChat
                                // data.
                                if (it.userAuthVos != null) {
                                    PreUtil.setValue("isBindWeChat", true)
                                    PreUtil.setValue("credential", it.userAuthVos?.get(0)?.credential)
                                    PreUtil.setValue("wechat", it.userAuthVos?.get(0)?.identifier)
                                }
                                UserInfoUtil.saveOtherLoginInfo(it)
                                Log.e("pp", "1111111=====" + PreUtil.getValue<String>("wechat", null))
                                if (it.userAuthVos != null) {
                                    // At this point wechat holds either the server identifier from
                                    // above or the WeChat nickname, so identifer follows the same
                                    // choice.
                                    PreUtil.setValue("identifer", PreUtil.getValue<String>("wechat", null))
                                } else {
                                    PreUtil.setValue("identifer", "未绑定")
                                }

                                startActivity<MainActivity>()
                                finish()
                            }
                        }, {
                            ToastUtil.toast(this@AuthActivity, it.message)

                        })
                    } else {
                        request(Api.isBindWechat(data?.get("openid"), 2), this@AuthActivity, {
                            Log.e("pp", "==已经绑定微信=====")
                            // A non-null userAuthVos is taken as proof the openid is already bound
                            // to an account, so the user is logged straight in.
                            if (it?.userAuthVos != null) {
                                PreUtil.setValue("isBindWeChat", true)
                                UserInfoUtil.saveUserInfo(it!!)
                                UserInfoUtil.saveOtherLoginInfo(it!!)
                                Log.e("pp", "1111111=====" + PreUtil.getValue<String>("wechat", null))
                                if (it.userAuthVos != null) {
                                    PreUtil.setValue("identifer", PreUtil.getValue<String>("wechat", null))
                                } else {
                                    PreUtil.setValue("identifer", "未绑定")
                                }
                                startActivity<MainActivity>()
                            } else {
                                // Unbound users continue registration with the openid and
                                // nickname; toString turns a missing openid into the text "null".
                                startActivity<PerfectingInformationActivity>("openid" to data?.get("openid").toString(), "name" to data?.get("name"))
                            }
                        })
                    }
                }
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                // Hides any loading dialog that may still be showing from the authorization step.
                LoadingDialog.hideLoadingDialog()
                ToastUtil.toast(this@AuthActivity, t?.message)
                Log.e("pp", "==onError=====")
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                super.onCancel(platform, action)
                Log.e("pp", "onCancel")
                // Cancelling authorization leaves nothing to show, so the screen closes at once.
                finish()
                ToastUtil.toast(this@AuthActivity, "授权取消")
            }
        })

    }


    private fun showDialog() {
        TODO("not implemented")
    }

    /**
     * 友盟回调，不要删除
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The UMeng SDK receives the WeChat result only through this forward; without it none of
        // the callbacks above would fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val enterIntent: Int = intent.getIntExtra(ENTER_INTENT, -1)
        // A missing extra gives -1 and falls to the else branch; values 7 and 8 quit the whole
        // app, 9 tells the waiting caller the login was cancelled before closing.
        when (enterIntent) {
            in 7..8 -> {
                AppUtils.exitApp()
            }
            9 -> {
                AuthActivity.operateResult?.cancel()
                finish()
            }
            else -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered again on every resume so the left button closes the screen even when
        // authorization never completed.
        tv_left_view.onClick { finish() }
        // Page statistics are started for every page name except the home page name.
        if (!TextUtils.equals("首页", getPageName())) {
            MobclickAgent.onPageStart(getPageName())
        }

    }


    companion object {
        const val ENTER_INTENT = "loginType"
        const val LOGIN_SUCCESS = 0
        const val LOGIN_CANCLE = 1
        /**
         * Shared across instances, so each customStartActivity call replaces the callback left by
         * the previous one.
         */
        private var operateResult: OperateResult? = null
        /**
         * enterIntent is passed as the loginType extra and later selects the back-button
         * behaviour.
         */
        fun customStartActivity(context: Context, enterIntent: Int, operateResult: OperateResult) {
            this.operateResult = operateResult
            context.startActivity<AuthActivity>(ENTER_INTENT to enterIntent)
        }
    }
}

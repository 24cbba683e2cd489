/*
 * Wraps the BrAgent SDK around the user data kept in StaticUserInfo. brInit starts the SDK with an
 * api code and then calls getGid; both callbacks parse a gid out of the response's JSON data and
 * store it in StaticUserInfo. brEventTypeLend reports a lend event for the stored user id, and on
 * success sends the stored gid and user id through Api.fennonoLog. That event is sent only when
 * StaticUserInfo.apiCode is already set.
 */
package com.tellalix.finance.utils

import android.app.Activity
import android.content.Context
import com.android.tools.build.jetifier.core.utils.Log
import com.fennono.mobile.BrAgent
import com.fennono.mobile.BrEventType
import com.fennono.mobile.BrResponse
import com.fennono.mobile.CallBack
import com.google.gson.Gson
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.network.Api
import com.tellalix.model.StaticUserInfo
import org.json.JSONException
import org.json.JSONObject

object BrAgentUtils {

    @Throws(JSONException::class)
    fun brEventTypeLend(mContext: Context,rxManager: RxManager,callBack: CallBack){
        // With no stored api code, no event is sent and callBack is never invoked.
        if (StaticUserInfo.apiCode.isNullOrEmpty()){
            return
        }

        val userinfo = JSONObject()
        userinfo.put("user_id", StaticUserInfo.userId)

        BrAgent.brEvent(mContext, BrEventType.BrEventTypeLend,userinfo,object :
            CallBack {
            override fun message(it: BrResponse) {
                // Callers get the same BrResponse(0, "", 0, 0) on both branches; on success it is
                // sent from the fennonoLog request's callback instead of right away.
                if (it.code== 0){
                    Api.fennonoLog(StaticUserInfo.gid,StaticUserInfo.userId).request(rxManager) {
                        callBack.message(BrResponse(0,"",0,0))
                    }
                }else{
                    callBack.message(BrResponse(0,"",0,0))
                }
            }
        })
    }

    fun getApiCode(ac: Activity,rxManager: RxManager){
    }

    fun brInit(mContext: Context,apiCode: String?){
        // A null or empty apiCode shows a toast and skips init, so getGid is never reached.
        if (apiCode.isNullOrEmpty()){
            ToastUtil.toast(mContext,"获取百融sdk apiCode 出错")
            return
        }
        BrAgent.brInit(mContext, apiCode, object : CallBack {
            override fun message(it: BrResponse) {
                Log.e("br", Gson().toJson(it))
                if (it.code == 0) {
                    val data = it.data
                    //data 是包含 gid 字段的 JSON 字符串, 直接取出 gid 字段
                    val gid = JSONObject(data).optString("gid")
                    StaticUserInfo.gid = gid
                }

                // This runs whether or not init succeeded, so the gid stored above is replaced by
                // the gid getGid returns when it succeeds.
                getGid(mContext)
            }
        })
    }

    fun getGid(mContext: Context){
        BrAgent.brGetDeviceGidCompletion(mContext, object : CallBack {
            override fun message(it: BrResponse) {
                // On a non-zero code, StaticUserInfo.gid keeps whatever value brInit stored.
                if (it.code == 0) {
                    val data = it.data
                    //data 是包含 gid 字段的 JSON 字符串, 直接取出 gid 字段
                    val gid = JSONObject(data).optString("gid")
                    StaticUserInfo.gid = gid
                }
            }
        })
    }
}

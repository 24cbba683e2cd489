/*
 * Keeps a most-recent-first list of strings and saves it as JSON in preferences under the key
 * history. getHistory must run first, because it sets the lateinit hislist that
 * insertHistory(String), saveHistory and eliHistory then use. insertHistory(list) writes a given
 * list straight to storage.
 */
package com.tellalix.car.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellalix.common.utils.PreUtil

//历史记录保存
class HistoryUtil {
    lateinit var hislist: ArrayList<String>
    /**
     * 添加历史记录
     */
    fun insertHistory(his: String) {
        // A repeated entry moves to the front instead of appearing twice, so [b, a] plus a gives
        // [a, b].
        if (hislist.contains(his)) {
            hislist.remove(his)
            hislist.add(0, his)
        } else {
            hislist.add(0, his)
        }
        Log.e("000", "---$his")
        Log.e("000", "==${Gson().toJson(hislist)}")
        PreUtil.setValue("history", Gson().toJson(hislist))
    }

    /**
     * 保存
     */
    fun saveHistory() {
        PreUtil.setValue("history", Gson().toJson(hislist))
    }

    /**
     * 清除历史记录
     */
    fun eliHistory() {
        hislist.clear()
        PreUtil.setValue("history", "")
    }

    /**
     * 添加历史记录
     */
    fun insertHistory(list: ArrayList<String>) {
        PreUtil.setValue("history", Gson().toJson(list))
    }

    /**
     * 返回历史记录
     */
    fun getHistory(): ArrayList<String> {
        val hi = PreUtil.getValue<String>("history", null)
        hislist = ArrayList<String>()
        // eliHistory stores an empty string, and this check turns that back into an empty list.
        if (hi != null && !hi.isEmpty()) {
            val type = object : TypeToken<List<String?>?>() {}.type
            hislist = Gson().fromJson(hi, type)
        }
        return hislist
    }
}

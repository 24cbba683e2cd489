/*
 * Turns a resource path into a full URL. A null or empty value gives an empty string, a value
 * starting with http is kept, and anything else is prefixed with EnvironmentHelper.resUrl.
 */
package com.tellalix.common.utils

import android.text.TextUtils
import com.tellalix.common.network.env.EnvironmentHelper

object CheckUtil {
    fun checkResUrl(url:String?):String{
        if(TextUtils.isEmpty(url)){
            return "";
        }
        if(url!!.startsWith("http")){
            return url;
        };
        return EnvironmentHelper.resUrl + url;
    }
}

/*
 * Reads settings from per-environment properties files bundled as app assets, one public getter
 * per key. Each getter passes a fixed key to getProperty, which opens "<envPath>/conf.properties"
 * through BaseApplication.instance, loads it, and returns the value as a String. The separate
 * properties getter instead loads a single conf.properties from the class loader, without choosing
 * an environment.
 */
package com.tellalix.common.network.env

import com.tellalix.common.base.BaseApplication
import java.io.IOException
import java.io.InputStream
import java.util.Properties

/**
 * 配置分离工具
 */
object PropertyHelper {

    fun getApiUrl(env: Environment): String {
        return getProperty(env, "api.url")
    }

    fun getAllPayPage(env: Environment): String {
        return getProperty(env, "allpay.pager")
    }

    fun getResUrl(env: Environment): String {
        return getProperty(env, "res.url")
    }

    fun getShareUrl(env: Environment): String {
        return getProperty(env, "share.url")
    }

    fun getWebUrl(env: Environment): String {
        return getProperty(env, "web.url")
    }

    fun getMsgUrl(env: Environment): String {
        return getProperty(env, "msg.url")
    }

    fun getProtocol(env: Environment): String {
        return getProperty(env, "protocol.url")
    }

    fun getSearchUrl(env: Environment): String {
        return getProperty(env, "search.url")
    }

    fun getOss(env: Environment): String {
        return getProperty(env, "oss.url")
    }

    fun getOssBucket(env: Environment): String {
        return getProperty(env, "oss.bucket")
    }

    fun getOssEndPoint(env: Environment): String {
        return getProperty(env, "oss.endpoint")
    }

    fun getOssRes(env: Environment): String {
        return getProperty(env, "oss.res")
    }

    fun getHrSignHost(env: Environment): Int {
        // An empty or non-numeric value makes toInt throw a NumberFormatException, which is not
        // caught here.
        return getProperty(env, "hr.signHost").toInt()
    }

    fun getEnvironment(env: Environment): String {
        return getProperty(env, "environment")
    }

    /**
     * Reopens and parses the file on each call, so changes to the environment apply immediately
     * but nothing is cached.
     */
    private fun getProperty(env: Environment, key: String): String {
        var fileName = ""
        var url = ""
        var inputStream: InputStream? = null
        try {
            // The file is picked by envPath, not by the enum name, so IVT reads
            // "ivt/conf.properties".
            fileName = env.envPath + "/conf.properties"
            inputStream = BaseApplication.instance.assets.open(fileName)
            val properties = Properties()
            properties.load(inputStream)
            url = properties.getProperty(key)
        } catch (e: Exception) {
            // A missing asset, a read error, or any other exception in the try block leaves url at
            // its empty starting value.
            e.printStackTrace()
        } finally {

            try {
                if (inputStream != null) {
                    // Closed in finally, so the stream is released whether loading worked or
                    // failed.
                    inputStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // The caller gets "" instead of an exception when the lookup fails, and so cannot
        // distinguish an absent value from an empty one.
        return url
    }

    val properties: Properties
        get() {
            var inputStream: InputStream? = null
            val properties = Properties()
            try {
                // If getResourceAsStream finds nothing it returns null, Properties.load then
                // throws, and the exception is caught.
                inputStream = PropertyHelper::class.java.classLoader.getResourceAsStream("conf.properties")
                properties.load(inputStream)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            // Returns a new Properties object on each access, and it is empty whenever loading
            // failed.
            return properties
        }
}

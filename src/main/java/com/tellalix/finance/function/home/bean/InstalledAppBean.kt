/*
 * Records one app's name, version and package name, all nullable, set at construction.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class InstalledAppBean(var appName: String?, var appVersion: String?, var packageName: String?) :
        BaseBean()

package com.tellalix.finance.utils

/**
 * 类的作用 用来聚合非同一组的 Activity 跳转路劲,为了方便跟踪和修改
 */
object ActivityGropPath {
    /**
     * 设置模块跳转组
     */
    const val setting = "Setting"
}

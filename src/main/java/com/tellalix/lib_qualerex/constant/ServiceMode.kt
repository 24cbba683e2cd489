package com.tellalix.lib_qualerex.constant

/**
 *  服务模式
 */
enum class ServiceMode {
    // 远程坐席
    REMOTE_REC,

    // 集中录像
    LINGUI_REC,

    // 自助录像
    SELFHELP_REC,
}

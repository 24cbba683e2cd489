package com.tellalix.common.network.env

/** @constructor 环境的枚举配置
 * @param envPath 环境的配置字符串
 */
enum class Environment(val envPath: String ) {
    /**
     * envPath names the assets folder holding this environment's conf.properties.
     */
    DEV("dev"),//开发环境
    IVT("ivt"),//测试环境
    MOCK("mock"),
    PROD("prod");//线上环境

}

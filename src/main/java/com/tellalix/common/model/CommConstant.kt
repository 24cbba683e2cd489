/*
 * Shared paging defaults, where pages start at 1 with 20 items each, and request parameter key
 * names.
 */
package com.tellalix.common.model

object CommConstant {

    /***
     * 分页默认起始页
     */
    val PAGE_START = 1
    /***
     * 默认每页条数
     */
    val PAGE_SIZE = 20

    val PARAM_TITLE : String = "title"

    val PARAM_NAME : String = "name"

    val PARAM_ID : String = "id"

    val PARAM_OBJ : String = "obj"
}

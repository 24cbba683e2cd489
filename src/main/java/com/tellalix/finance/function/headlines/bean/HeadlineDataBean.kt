/*
 * Response bean extending BaseBean that holds a nullable list of articles; each ArticlesBean is a
 * MultiItemEntity, so a multi-type adapter can choose its layout from getItemType.
 */
package com.tellalix.finance.function.headlines.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tellalix.common.network.BaseBean

class HeadlineDataBean : BaseBean() {

        var articles: List<ArticlesBean>? = null

        class ArticlesBean: MultiItemEntity {

            var advName: String? = null
            var author: String? = null
            var content: String? = null
            var createTime: String? = null
            var deleted: Int = 0
            var editor: String? = null
            var hits: Int = 0
            var id: Int = 0
            var keyWords: String? = null
            var mainPicUrl: String? = null
            var onTop: Int = 0
            var recommend: Int = 0
            var title: String? = null
            var typeId: Int = 0
            var updateTime: String? = null
            var videoUrl: String? = null

            /**
             * Returns 1 when videoUrl has any text, and 0 when it is null or an empty string.
             */
            override fun getItemType(): Int {
                return if (videoUrl.isNullOrEmpty()) {
                    0
                } else {
                    1
                }
            }
        }


}

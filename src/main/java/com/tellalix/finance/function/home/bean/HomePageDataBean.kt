/*
 * Holds one set of home-page data: two picture values of unspecified type and three nullable lists
 * of nested item classes, each list reached only through its paired get and set functions. The
 * lists stay null until a setter runs, and the setters take only non-null lists, so a set list
 * cannot be cleared back to null.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class HomePageDataBean : BaseBean() {

    var topPicUrl: Any? = null
    var bottomPicUrl: Any? = null
    /**
     * Private, so getHeadLines and setHeadLines below are the only access; the getter returns null
     * if nothing was set.
     */
    private var headLines: List<HeadLinesBean>? = null
    private var knowledgeLecture: List<KnowledgeLectureBean>? = null
    private var videos: List<VideosBean>? = null

    fun getHeadLines(): List<HeadLinesBean>? {
        return headLines
    }

    fun setHeadLines(headLines: List<HeadLinesBean>) {
        this.headLines = headLines
    }

    fun getKnowledgeLecture(): List<KnowledgeLectureBean>? {
        return knowledgeLecture
    }

    fun setKnowledgeLecture(knowledgeLecture: List<KnowledgeLectureBean>) {
        this.knowledgeLecture = knowledgeLecture
    }

    fun setVideos(videos: List<VideosBean>) {
        this.videos = videos
    }

    fun getVideos(): List<VideosBean>? {
        return videos
    }

    class HeadLinesBean {
        var title: String? = null
        var content: String? = null
        var picUrl: String? = null
        /**
         * Defaults to 0, unlike VideosBean.id, so an absent id reads as 0 here.
         */
        var id: Int? = 0
        var tag: String? = null
        var date: String? = null
    }

    class KnowledgeLectureBean {
        var title: String? = null
        var content: String? = null
        var tag: String? = null
        var id: Int = 0
        var date: String? = null
    }

    class VideosBean {
        /**
         * Typed Any?, so readers must check or cast the runtime type before use.
         */
        var typeId: Any? = null
        var author: Any? = null
        var editor: Any? = null
        var keyWords: Any? = null
        var onTop: Any? = null
        var recommend: Any? = null
        var hide: Any? = null
        var deleted: Any? = null
        var content: Any? = null
        var updateTime: Any? = null
        var sequence: Any? = null
        var title: String? = null
        var mainPicUrl: String? = null
        var videoUrl: String? = null
        var id: Int? = null

    }
}

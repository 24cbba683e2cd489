/*
 * Checks the recommendations on ArticleDetailActivity. Opened with a ShareInfoVo extra, it
 * requests page 1 with size 3 and lists the articles. Tapping one fetches that article's share
 * info, starts a new ArticleDetailActivity with it and finishes the current page.
 */
package com.elnoria.hschefu.shop.info

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.ArticleDetailActivity
import com.elnoria.hschefu.shop.bean.ShareInfoVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ArticleDetailTest {

    /** The article page lists three recommended articles; tapping one opens that article in its place. */
    @Test
    fun recommendationsOpenAnotherArticle() {
        val server = StandInServer.start()
        val bean = ShareInfoVo().apply { title = "二手车怎么验车"; link = "http://127.0.0.1:18080/shop/web?id=1" }
        val article = Robolectric.buildActivity(ArticleDetailActivity::class.java, Intent().putExtra("bean", bean)).setup().get()
        val more = article.findViewById<RecyclerView>(R.id.tj_recycler)
        Await.until { more.adapter?.itemCount == 3 }
        // Reads size and page from the last article/list request and expects 3 and 1.
        assertEquals(listOf("3", "1"), listOf("size", "page").map { server.last("shop/article/list").param(it) })

        shadowOf(Looper.getMainLooper()).idle()
        more.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The next page starts only after the share-info request returns, so the test waits for
        // the current page to finish.
        Await.until { article.isFinishing }
        assertEquals("1", server.last("shop/share/info").param("objId"))
        val next = shadowOf(article).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, next.component!!.className)
        // The share info for object 1 carries a link ending in id=1.
        assertTrue((next.getSerializableExtra("bean") as ShareInfoVo).link!!.endsWith("id=1"))
    }
}

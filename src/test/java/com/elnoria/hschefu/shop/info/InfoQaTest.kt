/*
 * Checks the InfoActivity tabs. The news tab requests 10 articles and lists what the server
 * returns. Tapping an article fetches its share info before starting ArticleDetailActivity with
 * it. Switching to radio3 shows a Q&A fragment that asks qa/list for type 2 and lists one answer.
 */
package com.elnoria.hschefu.shop.info

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.ArticleDetailActivity
import com.elnoria.hschefu.shop.activity.InfoActivity
import com.elnoria.hschefu.shop.bean.ShareInfoVo
import com.elnoria.hschefu.shop.widget.IndicatorsRadioButton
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
class InfoQaTest {

    /** The news tab lists the server's articles, an article opens the article page with its share info, and a Q&A tab lists its type's answers. */
    @Test
    fun newsOpensArticleAndQaTabListsAnswers() {
        val server = StandInServer.start()
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val news = info.findViewById<RecyclerView>(R.id.info_recycler)
        // Three rows although size 10 was asked, because the list shows only what the server
        // returned.
        Await.until { news.adapter?.itemCount == 3 }
        assertEquals("10", server.last("shop/article/list").param("size"))
        shadowOf(Looper.getMainLooper()).idle()
        news.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity below
        // still gets it.
        Await.until { shadowOf(info).peekNextStartedActivity() != null }
        // The article at position 1 has id 2.
        assertEquals("2", server.last("shop/share/info").param("objId"))
        val toArticle = shadowOf(info).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, toArticle.component!!.className)
        val bean = toArticle.getSerializableExtra("bean") as ShareInfoVo
        assertTrue(bean.link!!.endsWith("id=2"))

        info.findViewById<IndicatorsRadioButton>(R.id.radio3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Await.until { server.calls.any { it.path.endsWith("qa/list") } }
        assertEquals("2", server.last("shop/qa/list").param("type"))
        // The Q&A list is reached through the visible fragment that holds a list view, and single
        // fails if more than one such fragment exists.
        val qa = info.supportFragmentManager.fragments.single { it.isVisible && it.view?.findViewById<RecyclerView>(R.id.list) != null }
        val answers = qa.view!!.findViewById<RecyclerView>(R.id.list)
        Await.until { answers.adapter?.itemCount == 1 }
    }
}

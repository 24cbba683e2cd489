/*
 * A pager adapter that makes one centre-cropped ImageView per ADBean, labelled by ad_title and
 * loaded from ad_img, and adds it to the pager container. The view itself serves as the page key.
 */
package com.elnoria.hschefu.shop.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.elnoria.hschefu.shop.bean.ADBean
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.widget.rollviewpager.RollPagerView

/** The home banner's pages: one image per ad. */
class RollBannerAdapter(val view: RollPagerView?, val list: List<ADBean>?) : PagerAdapter() {

    /**
     * A null list gives zero pages, so instantiateItem is never reached with a null list.
     */
    override fun getCount() = list?.size ?: 0

    /**
     * The key returned by instantiateItem is the ImageView itself, so an identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(container.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.contentDescription = list!![position].ad_title
        ImageUtil.loadIma(container.context, list[position].ad_img, image, ImageUtil.TYPE_1_5)
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast works because the key is the very view that instantiateItem added.
        container.removeView(obj as View)
    }
}

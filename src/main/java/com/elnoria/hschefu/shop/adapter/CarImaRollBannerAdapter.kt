/*
 * Pages through car images in a ViewPager, building one full-size, center-cropped ImageView per
 * page. Each URL gets a resize suffix based on the screen width before it is loaded. The view
 * returned by instantiateItem also serves as the page key, which destroyItem and isViewFromObject
 * rely on. A tap on a page reports its position to lister.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elnoria.hschefu.shop.bean.CarImgBean
import com.elnoria.hschefu.shop.util.DensityUtils
import com.elnoria.hschefu.shop.util.ImageUtil

class CarImaRollBannerAdapter(private val list: List<CarImgBean>) : PagerAdapter() {
    var lister: ((Int) -> Unit)? = null

    fun setOnItemListener(lister: (Int) -> Unit) {
        this.lister = lister
    }

    /**
     * The cast holds because instantiateItem returns the ImageView itself as the key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val imageView = ImageView(container.context)
        var url=list.get(position).img
        // With a 1080-pixel screen width this appends "/resize,m_lfit,w_1080" to the stored URL.
        url=url+"/resize,m_lfit,w_${DensityUtils.getScreenW()}"
        ImageUtil.loadIma(container.context,url, imageView, ImageUtil.TYPE_1_5)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(imageView)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (lister != null) {
                    lister?.invoke(position)
                }
            }
        })
        return imageView

    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * The key object is the page view, so plain equality identifies the page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view==obj
    }

}

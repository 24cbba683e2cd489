/*
 * Pages a list of ImageViews in a ViewPager, reporting two more pages than there are views and
 * mapping positions back onto the list by remainder.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView

class BannerAdapter(var viewlist:List<ImageView>):PagerAdapter() {
     override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {

     }

     override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        // With 3 views, positions 3 and 4 map to indexes 0 and 1, and -1 gives 3 + -1 = 2.
        var index = position%viewlist.size
        if (position < 0 )
            index = viewlist.size + position
        var view = viewlist[index]
        // A view can have only one parent, so it is detached before being added here.
        var vp :ViewParent ?= view.parent
        if (vp != null){
            var parent = vp as ViewGroup
            parent.removeView(view)
        }
         container?.addView(view)
         return view
     }

     override fun isViewFromObject(view: View?, obj: Any?): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return viewlist.size + 2
    }
}

/*
 * Shows four full-screen guide images in a ViewPager, and tapping the last image opens
 * MainActivity. The ImageViews are built once in onCreate, and the adapter hands out those same
 * instances for every page instead of creating new views.
 */
package com.elnoria.hschefu.shop.activity

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elnoria.hschefu.shop.R

class GuideActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

    private var images: ArrayList<ImageView> = ArrayList()
    private val imageIds: List<Int> = mutableListOf(R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4)


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        for (i in imageIds.indices) {
            val imageView = ImageView(this)
            images.add(imageView)

            imageView.setBackgroundResource(imageIds[i])
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // Index 3 is the last entry of imageIds. NEW_TASK with CLEAR_TASK empties the task, so
            // pressing back in MainActivity does not return to the guide.
            if (i == 3) {
                imageView.setOnClickListener {
                    startActivity(Intent(this@GuideActivity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
            }
        }
        findViewById<ViewPager>(R.id.guide_pager).adapter = MyAdapter()
        findViewById<ViewPager>(R.id.guide_pager).setOnPageChangeListener(this)
    }

    inner class MyAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return images.size
        }

        /**
         * instantiateItem returns the page's ImageView itself as the key object, so an identity
         * check is the match.
         */
        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        override fun destroyItem(container: View, position: Int, `object`: Any) {
            (container as ViewPager).removeView(images[position])
        }


        override fun instantiateItem(container: View, position: Int): Any {
            // A reused ImageView may still be attached from an earlier instantiation. A view that
            // already has a parent cannot be added again, so it is detached first.
            if (images[position].parent != null) {
                (images[position].parent as ViewGroup).removeView(images[position])

            }
            (container as ViewPager).addView(images[position], 0)
            return images[position % images.size]
        }

    }
}

/*
 * Glide target that sets the loaded drawable as the background of the row's homepage_video_rl1
 * RelativeLayout instead of an ImageView.
 */
package com.tellalix.finance.function.headlines.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tellalix.finance.R

internal class HomepageVideoBackgroundTarget(var withView: View) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Throws if the row lacks that layout.
        val layout = withView.findViewById<RelativeLayout>(R.id.homepage_video_rl1)!!
        layout.background = resource
    }
}

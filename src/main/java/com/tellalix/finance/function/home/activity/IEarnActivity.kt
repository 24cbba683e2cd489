/*
 * Sets up a scrolling screen: initView wires the back button, loads the background, fills the
 * flipper with three generated banner rows and links buttons to other screens or an
 * invitation-code dialog. A scroll listener fades a header view in over the first 130 dp and
 * switches the title, back icon and status-bar font as it passes half opacity. initImmersionBar
 * makes the layout full screen with transparent bars.
 */
package com.tellalix.finance.function.home.activity

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.AssetsCenterActivity
import com.tellalix.finance.widget.InvitationCodeDialog
import kotlinx.android.synthetic.main.activity_i_earn.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class IEarnActivity : BaseActivity(R.layout.activity_i_earn) {

    /**
     * Scroll distance in pixels over which the header background goes from transparent to fully
     * opaque.
     */
    private val dp130 = ScreenUtil.dp2px(130)

    override fun getPageName(): String = "我赚他省"

    override fun initView() {
        tv_back.onClick { finish() }
        Glide.with(this).load(R.drawable.bg_i_earn)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        ll_i_earn.setBackgroundResource(R.drawable.bg_i_earn)
                    }
                })

        val inflator = LayoutInflater.from(this)
        for (i in 1..3) {
            // Not attached to the flipper here because addView below adds each row.
            val view = inflator.inflate(R.layout.item_i_earn_banner, vf_i_earn, false)
            // Concatenates the digits, so i = 1 gives "123****1223" and i = 3 gives "163****1623";
            // the amount is i × 256, giving 256, 512 and 768 元.
            view.findViewById<TextView>(R.id.tv_earn_name).text = "1" + i * 2 + "3****1" + i * 2 + "23"
            view.findViewById<TextView>(R.id.tv_earn_money).text = "${i * 256}元"
            vf_i_earn.addView(view)
        }

        val back = resources.getDrawable(R.drawable.ic_back)
        val back_white = resources.getDrawable(R.drawable.ic_back_white)
        sv_i_earn.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            v_bg.alpha = scrollY.toFloat() / dp130
            if (v_bg.alpha > 0.5) {
                tv_back.text = "我赚他省"
                tv_back.setCompoundDrawablesWithIntrinsicBounds(back, null, null, null)
                // Resets before rebuilding so the new statusBarDarkFont choice replaces the
                // previous one; this runs on every scroll event.
                ImmersionBar.with(this).reset()
                ImmersionBar.with(this)
                        .transparentBar()
                        .navigationBarEnable(false)
                        .statusBarDarkFont(true).init()
            } else {
                tv_back.text = ""
                tv_back.setCompoundDrawablesWithIntrinsicBounds(back_white, null, null, null)
                ImmersionBar.with(this).reset()
                ImmersionBar.with(this)
                        .transparentBar()
                        .navigationBarEnable(false)
                        .statusBarDarkFont(false).init()
            }
        })

        vf_i_earn.setAutoStart(true)

        btn_eran_stategy.onClick {
            println("滑动${iv_earn_strategy.height}......${iv_earn_strategy.top}")
            // Subtracting 66 dp leaves the strategy image's top that far below the visible top.
            sv_i_earn.scrollTo(0, iv_earn_strategy.top - ScreenUtil.dp2px(66))
        }

        btn_earn_rols.onClick {
            startActivity<EarnGuideActivity>()
        }

        btn_my_assets.onClick {
            startActivity<AssetsCenterActivity>()
        }

        tv_invitation_code.onClick {
            InvitationCodeDialog().show(supportFragmentManager, "dialog")
        }
    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        window.decorView.apply {
            // Lays content out behind the status bar so the transparent bar shows the page under
            // it.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        mImmersionBar = ImmersionBar.with(this)
                .transparentBar()
                .navigationBarEnable(false);
        mImmersionBar?.init();
    }
}

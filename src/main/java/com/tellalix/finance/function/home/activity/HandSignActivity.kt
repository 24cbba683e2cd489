/*
 * Shows a full-screen landscape signing page where the user picks a pen and then continues to
 * LastStepActivity. The bottom pen view toggles a layout of pen choices. Picking a pen copies its
 * index to the bottom pen, moves the selected highlight and hides the layout. Back first closes
 * the pen layout if it is open, and leaves the page only otherwise.
 */
package com.tellalix.finance.function.home.activity

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.widget.HandSignPenView
import com.tellalix.finance.widget.HandSignPensLayout
import java.io.ByteArrayOutputStream
import kotlinx.android.synthetic.main.activity_hand_sign.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class HandSignActivity : BaseActivity(R.layout.activity_hand_sign) {
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pensLayout: HandSignPensLayout

    override fun getPageName(): String {
        return "手写签名"
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun screenOrientation(): Int {
        //横屏
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun initView() {
        pensLayout = findViewById<View>(R.id.layout_pens) as HandSignPensLayout
        findViewById<ImageView>(R.id.iv_back).onClick{
            finish()
        }
        findViewById<TextView>(R.id.tv_sure).onClick{
            sure()
        }


        findViewById<HandSignPenView>(R.id.bottom_pen).onClick{
            togglePens()
        }
        // Every child gets the same handler, so each child must be a HandSignPenView or the cast
        // in onPenChoosed fails.
        val size = pensLayout.childCount
        for (i in 0 until size){
            val child =pensLayout.getChildAt(i)
            child.onClick{
                onPenChoosed(it)
            }
        }
        // Starts hidden, so the picker appears only after the bottom pen is tapped.
        closePens()

    }

    override fun onResume() {
        super.onResume()
        // Passing bottom_pen to itself keeps its index but re-marks the matching child as
        // selected, restoring the highlight on each resume.
        updatePen(bottom_pen)
    }

    override fun onBackPressed() {
        try{
            if (isPensOpen()){
                closePens()
                return
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        super.onBackPressed()
    }

    /**
     * 笔的单击事件
     */
    private fun onPenChoosed(view:View?){
        updatePen(view as HandSignPenView)
        closePens()
    }

    /**
     * 更新笔
     */
    private fun updatePen(penView:HandSignPenView){
        // Deselecting the old child before selecting the new one means that, when both indexes are
        // equal, the child ends selected. penIndex is used as a child position, so it must lie in
        // 0 until childCount.
        val oldIndex =bottom_pen.penIndex
        bottom_pen.penIndex =penView.penIndex
        pensLayout.getChildAt(oldIndex).isSelected =false
        pensLayout.getChildAt(penView.penIndex).isSelected =true
    }

    private fun isPensOpen():Boolean{
        return pensLayout.visibility ==View.VISIBLE
    }

    private fun openPens(){
        pensLayout.visibility =View.VISIBLE
    }

    private fun closePens(){
        pensLayout.visibility =View.GONE
    }

    private fun togglePens(){
        if (isPensOpen()){
            closePens()
        }else{
            openPens()
        }
    }

    /**
     * 确认签名并进入最后一步
     */
    private fun sure(){
        val out =ByteArrayOutputStream()
        out.toByteArray()
        out.close()
        startActivity<LastStepActivity>()
    }

    /**
     * 创建一个非透明区域和原始笔迹区域一致的新图，其他地方使用背景色color填充
     * @param bitmap 原始笔迹
     * @return 填充背景后的签名图
     */
    private fun wrapBackground(bitmap:Bitmap,@ColorInt color:Int,recycle: Boolean):Bitmap{
        // For example, a 300x100 stroke bitmap yields a 300x100 copy filled with color, with the
        // strokes drawn on top at the same place because the source and destination rects are
        // equal.
        val backBitmap =Bitmap.createBitmap(bitmap.width,bitmap.height,bitmap.config)
        val width =backBitmap.width
        val height =backBitmap.height
        val srcRect =Rect(0,0,width,height)

        backBitmap.eraseColor(color)

        val canvas =Canvas(backBitmap)
        //再绘制原始笔迹
        canvas.drawBitmap(bitmap,srcRect,srcRect,null)

        // When recycle is true the input is freed, so the caller must not use it afterwards.
        if (recycle){
            bitmap.recycle()
        }
        return backBitmap
    }
}

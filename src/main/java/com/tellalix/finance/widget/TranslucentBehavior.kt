/*
 * Fades in a white Toolbar background as a sibling TextView moves inside a CoordinatorLayout,
 * mapping the TextView's y position to background alpha.
 */
package com.tellalix.finance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.tellalix.finance.R

class TranslucentBehavior constructor (context: Context,attrs: AttributeSet) : CoordinatorLayout.Behavior<Toolbar>(context, attrs) {

    //设置高度
    private var mToolbarHeight =0

    /**
     * View 改变时候调用的回调.
     * <p>
     * 第二个参数 dependency 就是 我们正在依赖的View.比如我们包含了上面的紫色高度，
     * 那onDependentViewChanged 方法参数的第二个参数dependency 就是代表紫色部分
     *
     *
     *
     * 该方法返回值代表 当我们正在依赖的View 发生改变的时候 ,child 这里是toolbar是否需要作出相应的改变。
     * 如果返回结果为true ，表示我们需要作出相应的改变。如果false则不需要做任何改变
     */

    override fun layoutDependsOn(parent: CoordinatorLayout, child: Toolbar, dependency: View): Boolean {
        return dependency is TextView
    }
  override  fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: Toolbar,
        dependency: View
    ): Boolean {
        if(mToolbarHeight == 0){
            // The reference height is fixed on the first callback as twice the toolbar's bottom.
            mToolbarHeight = child.bottom *2
        }
        var percent = dependency.y / mToolbarHeight
        val alpha:Int
        // Capped at 1 so alpha stays at most 255; e.g. bottom 100 gives 200, and y 50 yields 0.25
        // and alpha 63.
        percent = if(percent >= 1) 1f else percent
        alpha = (255*percent).toInt()
        child.setBackgroundResource(R.color.white)
        // mutate keeps this alpha change off other users of the same color drawable.
        child.background?.mutate()?.alpha = alpha
        return true
    }
}

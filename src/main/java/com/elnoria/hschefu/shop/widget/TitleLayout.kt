/*
 * A title row view that inflates widget_title_layout, fills its title, unit and content texts from
 * TitleLayout XML attributes, and can switch an icon between two drawables. Only the two-argument
 * constructor inflates the layout and reads attributes. With the other constructors the view
 * fields stay null, so every method's null-checked call does nothing.
 */
package com.elnoria.hschefu.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.R.id as ViewIds

class TitleLayout : LinearLayout {
    private var title: TextView? = null
    private var unit: TextView? = null
    private var content: TextView? = null
    private var ima: ImageView? = null
    private var imaUp = 0
    private var imaDown = 0
    private var ima_visibi = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = inflate(getContext(), R.layout.widget_title_layout, this)
        title = rootView.findViewById<View>(ViewIds.title) as TextView
        unit = rootView.findViewById<View>(ViewIds.unit) as TextView
        content = rootView.findViewById<View>(ViewIds.content) as TextView
        ima = rootView.findViewById(ViewIds.ima)
        // Attributes are read by index within the TitleLayout styleable: 0 is the title, 1 the
        // unit, 2 the content, 3 the icon flag, and 4 and 5 the up and down icons.
        val t = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout)
        val str_title = t.getString(0)
        val str_unit = t.getString(1)
        val str_content = t.getString(2)
        imaUp = t.getResourceId(4, R.mipmap.top_s_up)
        imaDown = t.getResourceId(5, R.mipmap.top_s_down)
        ima_visibi = t.getBoolean(3, false)
        t.recycle()
        title?.text = str_title
        unit?.text = str_unit
        content?.text = str_content
        // Sets the starting icon to imaUp. If the flag is false, the ImageView is left as the
        // layout defines it.
        if (ima_visibi) {
            imaChange(false)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 改变图标样式
     */
    fun imaChange(isChange: Boolean) {
        // Without the flag the icon never changes; false shows imaUp, true shows imaDown.
        if (ima_visibi) {
            if (isChange) {
                ima?.setImageResource(imaDown)
            } else {
                ima?.setImageResource(imaUp)
            }
        }
    }

    /**
     * Replaces only the content text. The title and unit keep their XML values.
     */
    fun changeContent(string: String) {
        content?.text = string
    }

    fun changeContentColor(color: Int) {
        content?.setTextColor(color)
    }
}

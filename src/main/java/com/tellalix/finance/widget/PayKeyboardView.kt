/*
 * Shows a payment keypad loaded from the keyboard_pay layout and forwards key presses to
 * keyboardClickListener as a text digit or a delete event. The view is its own action listener, so
 * every press lands in onKey, which ignores blank keys. After the standard keys are drawn, onDraw
 * paints blank and delete keys with mDeleteBackgroundColor and centres mDeleteDrawable on the
 * delete key. The icon's bounds are worked out once and cached in mDeleteDrawRect.
 */
package com.tellalix.finance.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet

import com.tellalix.finance.R

class PayKeyboardView(
        context: Context, attrs: AttributeSet
) : KeyboardView(context, attrs), KeyboardView.OnKeyboardActionListener {

    /**
     * Code given to blank keys in the layout: onKey sends no event for it, and onDraw gives it the
     * delete key's background.
     */
    val KEYCODE_EMPTY = -10
    var keyboardClickListener: IKeyboardClickListener? = null
    /**
     * Used for both blank and delete keys; the default 0 is a fully transparent ARGB colour.
     */
    var mDeleteBackgroundColor = 0
    /**
     * Filled on the first draw of a delete key and reused afterwards; set it to null or an empty
     * Rect to have it measured again.
     */
    var mDeleteDrawRect: Rect? = null
    var mDeleteDrawable: Drawable? = null

    init {
        val keyboard = Keyboard(getContext(), R.xml.keyboard_pay)
        setKeyboard(keyboard)
        isPreviewEnabled = false
        // Routes presses to this view's own onKey.
        setOnKeyboardActionListener(this)
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {//回退
            keyboardClickListener?.onDeleteClickEvent()
        } else if (primaryCode != KEYCODE_EMPTY) {
            // The key code is treated as a character code, so a key with code 49 sends "1".
            keyboardClickListener?.onKeyClickEvent(primaryCode.toChar().toString())
        }
    }

    override fun onPress(primaryCode: Int) {}
    override fun onRelease(primaryCode: Int) {}
    override fun onText(text: CharSequence?) {}
    override fun swipeDown() {
        super.swipeDown()
    }

    override fun swipeLeft() {
        super.swipeLeft()
    }

    override fun swipeRight() {
        super.swipeRight()
    }

    override fun swipeUp() {
        super.swipeUp()
    }

    override fun onDraw(canvas: Canvas?) {
        // The default keys are drawn first so the custom backgrounds and icon paint over them.
        super.onDraw(canvas)
        val keyboard = getKeyboard()
        val keys = keyboard.keys
        for (key in keys) {
            if (key.codes[0] == KEYCODE_EMPTY) {
                //绘制空白键的背景色
                drawKeyBackground(key, canvas!!, mDeleteBackgroundColor)
            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                //绘制删除键背景色
                drawKeyBackground(key, canvas!!, mDeleteBackgroundColor)
                drawDeleteButton(key, canvas!!)
            }
        }
    }

    private fun drawKeyBackground(key: Keyboard.Key, canvas: Canvas, color: Int) {
        val colorDrawable = ColorDrawable(color)
        colorDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height)
        colorDrawable.draw(canvas)
    }

    private fun drawDeleteButton(key: Keyboard.Key, canvas: Canvas) {
        // Without a drawable the delete key gets only its background colour.
        var deleteDrawable: Drawable = mDeleteDrawable ?: return
        if (mDeleteDrawRect == null || mDeleteDrawRect!!.isEmpty) {
            //如果要绘制的大小没有初始化
            val originWidth = deleteDrawable.intrinsicWidth
            val originHeight = deleteDrawable.intrinsicHeight
            var iconWidth = originWidth
            var iconHeight = originHeight
            // Shrinks the icon to fit while keeping its aspect ratio: an 80x60 icon on a 60x100
            // key becomes 60x45 (60*60/80), and top is y+27, which centres it.
            if (iconWidth > key.width) {
                iconHeight = key.width * originHeight / originWidth
                iconWidth = key.width
            }
            if (iconHeight > key.height) {
                iconWidth = key.height * originWidth / originHeight
                iconHeight = key.height
            }
            val left = key.x + (key.width - iconWidth) / 2
            val top = key.y + (key.height - iconHeight) / 2
            mDeleteDrawRect = Rect(left, top, left + iconWidth, top + iconHeight)
        }
        // If the drawable reports zero or negative size, the Rect is still empty, so nothing is
        // drawn.
        if (mDeleteDrawRect == null || mDeleteDrawRect!!.isEmpty) {
            return
        }
        deleteDrawable.setBounds(mDeleteDrawRect!!.left, mDeleteDrawRect!!.top, mDeleteDrawRect!!.right, mDeleteDrawRect!!.bottom)
        deleteDrawable.draw(canvas)
    }

    interface IKeyboardClickListener {
        fun onDeleteClickEvent()
        fun onKeyClickEvent(key: String)
    }

}

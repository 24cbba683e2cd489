/*
 * Builds a one-line search box in code as a horizontal row of three children. The EditText gets a
 * single text watcher, focus listener and editor-action listener in the constructor. Those fan out
 * to the two listener lists and the one search slot. The add and set methods only fill those lists
 * and that slot, so they can be called at any time after construction.
 */
package com.tellalix.common.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * 搜索框：放大镜图标、输入框和清除按钮排成一行。
 * Text and focus changes go to every added listener; the keyboard's search key (or Enter) hands
 * the typed text to the search listener.
 */
class SearchView : LinearLayout {

    private val editText: EditText
    private val clearView: ImageView

    private val textChangedListeners = mutableListOf<OnTextChangedListener>()
    private val focusChangeListeners = mutableListOf<OnFocusChangeListener>()
    private var searchClickListener: OnSearchClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Converts dp to pixels. On a density-2.0 screen, padding is 16 px and the icons are 40
        // px; toInt drops any fraction.
        val padding = (8 * resources.displayMetrics.density).toInt()
        val iconSize = (20 * resources.displayMetrics.density).toInt()

        val searchIcon = ImageView(context)
        searchIcon.setImageResource(android.R.drawable.ic_menu_search)
        addView(searchIcon, LayoutParams(iconSize, iconSize).apply { leftMargin = padding })

        editText = EditText(context)
        editText.background = null
        editText.setSingleLine()
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.hint = "搜索"
        editText.setHintTextColor(Color.parseColor("#999999"))
        editText.textSize = 14f
        editText.setPadding(padding, padding, padding, padding)
        // Width 0 with weight 1 gives the EditText all the width left after the two fixed-size
        // icons.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        // The clear button only shows while there is text; tapping it empties the box, which the
        // text listeners see as a change to "".
        clearView = ImageView(context)
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        clearView.visibility = View.GONE
        clearView.setOnClickListener { editText.setText("") }
        addView(clearView, LayoutParams(iconSize, iconSize).apply { rightMargin = padding })

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs for every change, including setText called from code, so the button tracks
                // the text.
                clearView.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                val text: CharSequence = s ?: ""
                // Iterates over a copy, so a listener may add listeners during the call without a
                // ConcurrentModificationException. A null text is passed on as "".
                textChangedListeners.toList().forEach { it.onTextChanged(text, start, before, count) }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        editText.setOnFocusChangeListener { v, hasFocus ->
            focusChangeListeners.toList().forEach { it.onFocusChange(v, hasFocus) }
        }
        editText.setOnEditorActionListener { v, actionId, event ->
            val enter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                searchClickListener?.onSearchClick(v, editText.text.toString())
                // Returning true marks the action as consumed.
                true
            } else {
                false
            }
        }
    }

    fun addOnTextChangedListener(listener: OnTextChangedListener) {
        textChangedListeners.add(listener)
    }

    fun addOnFocusChangeListener(listener: OnFocusChangeListener) {
        focusChangeListeners.add(listener)
    }

    fun setOnSearchClickListener(listener: OnSearchClickListener) {
        searchClickListener = listener
    }

    /**
     * Replaces the text (the text listeners are told) and puts the cursor at its end.
     */
    fun setText(text: String) {
        editText.setText(text)
        // The length is read back from the EditText rather than from text, so it stays in range
        // even if an input filter changed the text.
        editText.setSelection(editText.text.length)
    }

    interface OnTextChangedListener {
        fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
    }

    interface OnFocusChangeListener {
        fun onFocusChange(v: View?, hasFocus: Boolean)
    }

    interface OnSearchClickListener {
        /**
         * keyWord is the whole typed text at the moment of the action, untrimmed.
         */
        fun onSearchClick(view: View?, keyWord: String?)
    }
}

/*
 * Fills the dialog_finance_notice layout under this view: sets the title, the content and both
 * button texts, and connects each button to its callback. The content and the left button are
 * hidden when their text is null or empty.
 */
package com.tellalix.finance.widget

import android.view.View
import android.widget.TextView
import com.tellalix.finance.R

/**
 * 填好提示框布局 dialog_finance_notice：标题、说明（空则隐藏）、左右按钮（左边文字为空则隐藏）。
 */
internal fun View.showNotice(
    title: String?, content: String?,
    leftText: String?, onLeft: () -> Unit,
    rightText: String, onRight: () -> Unit
) {
    findViewById<TextView>(R.id.tv_notice_title).text = title
    findViewById<TextView>(R.id.tv_notice_content).apply {
        text = content
        visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    findViewById<TextView>(R.id.tv_notice_left).apply {
        text = leftText
        visibility = if (leftText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The listener is attached even when the button is hidden, so it takes effect whenever a
        // non-empty left text shows the button.
        setOnClickListener { onLeft() }
    }
    findViewById<TextView>(R.id.tv_notice_right).apply {
        // The right button's visibility is never changed here, so it stays as the layout defines
        // it.
        text = rightText
        setOnClickListener { onRight() }
    }
}

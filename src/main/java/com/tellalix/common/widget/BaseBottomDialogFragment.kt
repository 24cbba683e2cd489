/*
 * Subclasses supply a layout id and an init() hook. onCreate drops the title bar, onCreateView
 * inflates attachLayout(), and onStart restyles the dialog window each time the dialog starts.
 */
package com.tellalix.common.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * 底部弹出的对话框基类：子类给出布局，并在 init() 里找控件、设监听。
 * The dialog sits at the bottom of the screen at full width; init() runs once the view exists, so
 * requireView() is safe there.
 */
abstract class BaseBottomDialogFragment : DialogFragment() {

    /**
     * 对话框的布局
     */
    abstract fun attachLayout(): Int

    /**
     * 视图创建后调用
     */
    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme, so only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0)
    }

    /**
     * attachToRoot is false because the DialogFragment adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(attachLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onStart() {
        super.onStart()
        // With no dialog or window, nothing is changed. The transparent background lets the
        // layout's own background replace the theme's frame.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back is what applies the edited params to the window.
            window.attributes = params
        }
    }
}

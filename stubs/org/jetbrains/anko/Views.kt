// Stand-in for Anko 0.9/0.10 commons (not served): the view and context helpers this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

/** Anko 0.9's plain click listener. */
fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener { l(it) }

inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

inline val Activity.act: Activity
    get() = this

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

/** Write-only, as in anko: the resource id can't be read back from the view. */
var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(value) = setImageResource(value)

/** Write-only, as in anko: the resource id can't be read back from the view. */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource has no getter")
    @Suppress("DEPRECATION") set(value) = setTextColor(resources.getColor(value))

/** A list dialog of [items]; [onClick] gets the dialog and the tapped index. */
fun Context.selector(title: CharSequence? = null, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
        .show()
}

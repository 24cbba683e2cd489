// Stand-in for an Anko-style helper this app imports from org.jetbrains.anko (in no anko release): text colour from a resource.
package org.jetbrains.anko

import android.widget.TextView

@Suppress("DEPRECATION")
fun TextView.setTextColorResource(colorRes: Int) = setTextColor(resources.getColor(colorRes))

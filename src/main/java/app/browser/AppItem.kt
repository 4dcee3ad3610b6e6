/*
 * Holds one app's package name, label and optional icon as a list row of type 1, with a mutable
 * selection flag.
 */
package app.browser

import android.graphics.drawable.Drawable

import app.core4.Countable

class AppItem(val packageName: String, val appName: String, val icon: Drawable?) : Countable{
    var selected = false
    override fun count() = itemType
    val itemType = 1
}

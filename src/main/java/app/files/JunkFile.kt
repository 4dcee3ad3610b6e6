/*
 * Holds one scanned file's path, size, app details, icon and selection state; every field has a
 * default.
 */
package app.files

import android.graphics.drawable.Drawable

data class JunkFile(

	var mimeType: String = "",
	val type: Int = 0,
	val title: String = "",
	var path: String = "",
	var size: Long = 0,
	var fileName: String = "",
	var pkgName: String = "",
	var appName: String = "",
	var appVersionName: String = "",
	var drawable: Drawable? = null,
	var time: Long = 0,
	var isSelected: Boolean = false,
	val isChecked: Boolean = false,
	var childTotalSize: Long = 0,

	) {
	/**
	 * Returns an empty string, so logs and string templates show nothing for a JunkFile.
	 */
	override fun toString(): String {
		return ""
	}
}

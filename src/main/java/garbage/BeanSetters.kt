package garbage

import app.files.TrashItem
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import com.x.secret.browser.ui.garbage.bean.TrasjChildDetails

// The scan steps fill the result beans through setter calls; these are those setters.

fun GarbageGroup.setHasSelected(value: Boolean) { hasSelected = value }
fun GarbageGroup.setSelected(value: Boolean) { isSelected = value }

fun GarbageChild.setSelected(value: Boolean) { isSelected = value }
fun GarbageChild.setDetails(value: MutableList<TrasjChildDetails>?) { details = value }

fun TrasjChildDetails.setDir(value: Boolean) { isDir = value }
fun TrasjChildDetails.setType(value: String?) { type = value }
fun TrasjChildDetails.setPath(value: String?) { path = value }
fun TrasjChildDetails.setCount(value: Int) { count = value }
fun TrasjChildDetails.setSubPaths(value: MutableList<String>?) { subPaths = value }
fun TrasjChildDetails.setHash(value: ByteArray?) { hash = value }

/** The shown name of a trash item's cache type. */
val TrashItem.displayName: String get() = trashTypeName

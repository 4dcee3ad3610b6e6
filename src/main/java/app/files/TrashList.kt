/*
 * Holds TrashItems with a running byte total. removeByPath keeps the total in step by subtracting
 * the size of the item it removes.
 */
package app.files

import android.text.TextUtils

class TrashList : ItemStore() {
    var items: MutableList<TrashItem>? = null
    var totalSize: Long = 0

    // 根据路径移除第一个匹配的文件
    fun removeByPath(list: List<String?>) {
        val current = items
        if ((current == null || current.isEmpty() || list.isEmpty())) {
            return
        }
        for (removePath: String? in list) {
            val iterator = items?.iterator() ?: continue
            while (iterator.hasNext()) {
                val rubbishImageBean: TrashItem = iterator.next()
                if (TextUtils.equals(removePath, rubbishImageBean.path)) {
                    totalSize -= rubbishImageBean.size
                    iterator.remove()
                    // This returns from the whole method, so at most one item goes per call. With
                    // paths ["a","b"], a match on "a" leaves any "b" item in place.
                    return
                }
            }
        }
    }
}

package app.sparse

import app.util.ViewGroupUtils

/**
 * Int keys to values, the keys kept sorted in [keys] (the first [size] slots are in use) with
 * their values at the same index of [values].
 */
class IntKeyedArray {
    var keys = IntArray(10)
        private set
    var values = arrayOfNulls<Any?>(10)
        private set
    var size = 0
        private set

    fun put(key: Int, value: Any?) {
        var index = ViewGroupUtils.binarySearch(size, key, keys)
        if (index >= 0) {
            values[index] = value
            return
        }
        index = index.inv()
        if (size == keys.size) {
            keys = keys.copyOf(size * 2)
            values = values.copyOf(size * 2)
        }
        System.arraycopy(keys, index, keys, index + 1, size - index)
        System.arraycopy(values, index, values, index + 1, size - index)
        keys[index] = key
        values[index] = value
        size++
    }
}

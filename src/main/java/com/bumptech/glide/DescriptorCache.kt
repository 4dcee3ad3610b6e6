/*
 * Looks up values in two levels: the outer map is keyed by Descriptor, and each entry is an inner
 * map keyed by DescriptorKey.
 */
package com.bumptech.glide

import keys.DescriptorKey
import schema.Descriptor

import java.util.AbstractMap
import java.util.concurrent.ConcurrentHashMap

class DescriptorCache(mode: Int) {
    val map: AbstractMap<Any?, Any?>

    init {
        // Mode 1 is backed by a ConcurrentHashMap, any other mode by a HashMap.
        if (mode != 1) {
            map = HashMap()
        } else {
            map = ConcurrentHashMap(16)
        }
    }

    /**
     * Returns null when either the descriptor or the key is absent. An outer value that is not a
     * Map throws ClassCastException.
     */
    fun get(descriptor: Descriptor, key: DescriptorKey): Any? {
        val methodMap: Map<Any?, Any?>? = map.get(descriptor) as Map<Any?, Any?>?
        var value: Any? = null
        if (methodMap != null) {
            value = methodMap.get(key)
        }
        return value ?: null;
    }
}

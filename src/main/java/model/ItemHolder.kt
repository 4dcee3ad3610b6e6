/*
 * Exposes the passed ArrayList itself as items, typed as a read-only List.
 */
package model

class ItemHolder(data: ArrayList<*>) {
    val items: List<*> = data
}

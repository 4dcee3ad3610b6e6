package app.tabs

/** Holds an index together with a map. */
class IndexedMap(val index: Int, val map: Map<String, Any?>)

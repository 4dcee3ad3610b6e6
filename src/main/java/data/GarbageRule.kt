package data

import app.core4.GarbageModel

/**
 * One junk rule of the cleaner: a row of AggregationGarbageModel as GarbageCleaner reads it back
 * (path completed, cacheTypeName localized).
 */
typealias GarbageRule = GarbageModel

/** The name shown for the rule: its localized cache type. */
val GarbageModel.label: String? get() = cacheTypeName

/** The cache type key the rule belongs to. */
val GarbageModel.description: String? get() = cacheType

val GarbageModel.filePath: String? get() = path

/** Ad-junk categories are keyed (and their icon looked up) by the ad company, the cacheType. */
val GarbageModel.icon: String? get() = cacheType

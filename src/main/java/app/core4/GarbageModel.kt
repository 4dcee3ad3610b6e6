package app.core4

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of AggregationGarbageModel: one junk path of an app (type 1, pkgNameOrType the package) or
 * of an ad SDK (type 2), grouped by cacheType.
 */
@Entity(tableName = "AggregationGarbageModel")
class GarbageModel {
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
    var cacheType: String? = null
    var cacheTypeName: String? = null
    var path: String? = null
    var pkgNameOrType: String? = null
    var type: Int = 0
}

package com.x.secret.browser.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of navi: one shortcut on the home page of user uin, shown in new_index order. */
@Entity(tableName = "navi")
class Navi {
    @PrimaryKey(autoGenerate = true)
    var index: Int = 0
    var id: String? = null
    @ColumnInfo(name = "icon_url")
    var iconUrl: String? = null
    var name: String? = null
    var url: String? = null
    var desc: String? = null
    var type: String? = null
    var userLocalIconPath: String? = null
    var userIconType: Int = 0
    var backgroundColorType: Int = 0
    var uin: Long = 0
    var uploadStatus: Int = 0
    @ColumnInfo(name = "delete_flag")
    var deleteFlag: Int = 0
    @ColumnInfo(name = "new_index")
    var newIndex: Int = 0
}
